package co.garvolio.squid.app;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Factory for the key-set entry. It holds no state, so one shared instance is enough.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class HomeViewModelKeySetFactory implements Factory<Boolean> {
  public static HomeViewModelKeySetFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean getKeySetValue() {
    return HomeViewModelHiltModules.HomeViewModelKeySetModule.provideKeySetEntry();
  }

  @Override
  public Boolean get() {
    // Boxes the key-set value, which is always true.
    return getKeySetValue();
  }

  /**
   * The holder class creates the instance on first getInstance call, and class initialization
   * makes that thread-safe.
   */
  private static final class InstanceHolder {
    static final HomeViewModelKeySetFactory INSTANCE = new HomeViewModelKeySetFactory();
  }
}
