package co.garvolio.squid.app.onboarding;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class OnboardingStepsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal OnboardingStepsViewModel's fully qualified name: the lazy class key names it by string.
   */
  public static String lazyClassKeyName = "co.garvolio.squid.app.onboarding.OnboardingStepsViewModel";

  @KeepFieldType
  static OnboardingStepsViewModel keepFieldType;
}
