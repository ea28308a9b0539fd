package co.garvolio.squid.app.onboarding;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * IdentifierNameString lets the shrinker rewrite this key string whenever the class is renamed.
 */
@IdentifierNameString
@DaggerGenerated
public final class OnboardingAgainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Keeps a typed reference to the view model class.
   */
  @KeepFieldType
  static OnboardingAgainViewModel keptType;

  /**
   * Fully qualified name of the view model class, used for lookup.
   */
  public static String lazyClassKeyName = "co.garvolio.squid.app.onboarding.OnboardingAgainViewModel";
}
