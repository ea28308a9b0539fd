package co.garvolio.squid.app.onboarding;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = OnboardingActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface OnboardingActivityEntryPoint {
  /**
   * OnboardingActivityBase casts its component to this interface and calls it at most once
   * per instance.
   */
  void injectOnboardingActivity(OnboardingActivity onboardingActivity);
}
