/*
 * Factory that yields MainViewModel's key-set entry by calling KeyModule.provide, so get always
 * returns true.
 */
package co.garvolio.squid.app;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MainViewModelKeySetFactory implements Factory<Boolean> {
  /**
   * One shared instance, created by the holder class on first use; the factory has no fields, so
   * sharing it is harmless.
   */
  public static MainViewModelKeySetFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean getKeySetValue() {
    return MainViewModel_HiltModules.KeyModule.provide();
  }

  @Override
  public Boolean get() {
    return getKeySetValue();
  }

  private static final class InstanceHolder {
    static final MainViewModelKeySetFactory INSTANCE = new MainViewModelKeySetFactory();
  }
}
