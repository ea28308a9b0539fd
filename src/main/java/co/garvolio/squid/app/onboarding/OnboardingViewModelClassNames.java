package co.garvolio.squid.app.onboarding;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * IdentifierNameString lets the shrinker rewrite this key string whenever the class is renamed.
 */
@IdentifierNameString
@DaggerGenerated
public final class OnboardingViewModelClassNames {
  /**
   * Keeps a typed reference to the view model class.
   */
  @KeepFieldType
  static OnboardingViewModel2 keptType;

  /**
   * Fully qualified name of the view model class, used for lookup.
   */
  public static String classNameString = "co.garvolio.squid.app.onboarding.OnboardingViewModel2";
}
