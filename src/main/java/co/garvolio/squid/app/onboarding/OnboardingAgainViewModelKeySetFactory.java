/*
 * Supplies the Boolean key-set entry that marks OnboardingAgainViewModel as a Hilt view model,
 * taken from OnboardingAgainViewModel_HiltModules.KeyModule.provide(). The factory holds no state,
 * so one shared instance serves every caller.
 */
package co.garvolio.squid.app.onboarding;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class OnboardingAgainViewModelKeySetFactory implements Factory<Boolean> {
  /**
   * The holder class is initialized only on the first getInstance call, and JVM class
   * initialization makes that lazy creation thread-safe.
   */
  private static final class InstanceHolder {
    static final OnboardingAgainViewModelKeySetFactory INSTANCE = new OnboardingAgainViewModelKeySetFactory();
  }

  @Override
  public Boolean get() {
    // Autoboxes the primitive result.
    return getKeySetValue();
  }

  public static OnboardingAgainViewModelKeySetFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean getKeySetValue() {
    return OnboardingAgainViewModel_HiltModules.KeyModule.provide();
  }
}
