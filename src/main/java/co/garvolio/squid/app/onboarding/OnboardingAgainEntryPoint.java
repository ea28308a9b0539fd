package co.garvolio.squid.app.onboarding;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = OnboardingAgainActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface OnboardingAgainEntryPoint {
  /**
   * OnboardingAgainBaseActivity casts its component to this interface and calls it at most once
   * per instance.
   */
  void injectOnboardingAgain(OnboardingAgainActivity onboardingAgainActivity);
}
