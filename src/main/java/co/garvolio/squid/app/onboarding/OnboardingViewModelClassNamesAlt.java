package co.garvolio.squid.app.onboarding;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Holds the same key string as OnboardingViewModelClassNames, so both must follow any rename
 * together.
 */
@IdentifierNameString
@DaggerGenerated
public final class OnboardingViewModelClassNamesAlt {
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
