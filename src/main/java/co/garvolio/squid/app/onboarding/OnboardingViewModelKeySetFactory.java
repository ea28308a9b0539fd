/*
 * Supplies the Boolean key-set entry for OnboardingViewModel2 by calling
 * OnboardingViewModelModule.OnboardingViewModelKeySetModule.provideKeySetEntry(), which returns
 * true. The factory has no state, so one lazily created instance is shared.
 */
package co.garvolio.squid.app.onboarding;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class OnboardingViewModelKeySetFactory implements Factory<Boolean> {
  /**
   * Initialized only on the first getInstance call, which gives thread-safe lazy creation through
   * class loading.
   */
  private static final class InstanceHolder {
    static final OnboardingViewModelKeySetFactory INSTANCE = new OnboardingViewModelKeySetFactory();
  }

  @Override
  public Boolean get() {
    // Autoboxes the primitive true.
    return getKeySetValue();
  }

  public static OnboardingViewModelKeySetFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean getKeySetValue() {
    return OnboardingViewModelModule.OnboardingViewModelKeySetModule.provideKeySetEntry();
  }
}
