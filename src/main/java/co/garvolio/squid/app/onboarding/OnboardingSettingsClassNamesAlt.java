package co.garvolio.squid.app.onboarding;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Holds the same key string as OnboardingSettingsClassNames, so both must follow any rename
 * together.
 */
@IdentifierNameString
@DaggerGenerated
public final class OnboardingSettingsClassNamesAlt {
  /**
   * Keeps a typed reference to the view model class.
   */
  @KeepFieldType
  static OnboardingViewModel keptType;

  /**
   * Fully qualified name of the view model class, used for lookup.
   */
  public static String classNameString = "co.garvolio.squid.app.onboarding.A";
}
