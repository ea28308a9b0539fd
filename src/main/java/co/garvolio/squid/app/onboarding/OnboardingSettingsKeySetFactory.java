/*
 * Supplies the Boolean key-set entry for OnboardingViewModel, taken from
 * OnboardingViewModel_HiltModules.KeyModule.provide(). The factory has no fields, so a single
 * lazily created instance is shared by all callers.
 */
package co.garvolio.squid.app.onboarding;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class OnboardingSettingsKeySetFactory implements Factory<Boolean> {
  /**
   * Loaded only when getInstance first runs, which gives thread-safe lazy creation through class
   * initialization.
   */
  private static final class InstanceHolder {
    static final OnboardingSettingsKeySetFactory INSTANCE = new OnboardingSettingsKeySetFactory();
  }

  @Override
  public Boolean get() {
    // Autoboxes the primitive result.
    return getKeySetValue();
  }

  public static OnboardingSettingsKeySetFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean getKeySetValue() {
    return OnboardingViewModel_HiltModules.KeyModule.provide();
  }
}
