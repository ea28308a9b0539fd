package co.garvolio.squid.app.onboarding;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Holds the same key string as OnboardingAgainViewModel_HiltModules_BindsModule_Binds_LazyMapKey, so both must follow any rename
 * together.
 */
@IdentifierNameString
@DaggerGenerated
public final class OnboardingAgainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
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
