package co.garvolio.squid.app.main.video;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Supplies VideoViewModel's key-set value, which is always true, through one shared instance.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class VideoViewModelKeySetFactory2 implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideValue();
  }

  public static VideoViewModelKeySetFactory2 create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideValue() {
    // Reads VideoViewModel_HiltModules; the video screen's module is served by a different key-set
    // factory.
    return VideoViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final VideoViewModelKeySetFactory2 INSTANCE = new VideoViewModelKeySetFactory2();
  }
}
