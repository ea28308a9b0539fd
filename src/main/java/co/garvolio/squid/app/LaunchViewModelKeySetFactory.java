/*
 * Dagger factory for the Boolean bound under the HiltViewModelMap.KeySet qualifier. The value
 * always comes from LaunchViewModel_HiltModules.KeyModule.provide, and getInstance returns one
 * shared instance.
 */
package co.garvolio.squid.app;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class LaunchViewModelKeySetFactory implements Factory<Boolean> {
  public static LaunchViewModelKeySetFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean getKeySetValue() {
    return LaunchViewModel_HiltModules.KeyModule.provide();
  }

  @Override
  public Boolean get() {
    return getKeySetValue();
  }

  /**
   * The instance is created when getInstance first loads this holder class. The JVM's class
   * initialization ensures that only one instance is ever made.
   */
  private static final class InstanceHolder {
    static final LaunchViewModelKeySetFactory INSTANCE = new LaunchViewModelKeySetFactory();
  }
}
