/*
 * Contributes a Boolean under Hilt's view-model key-set qualifier through a Factory whose get
 * boxes the result of provideValue. create always returns one lazily created instance held by
 * InstanceHolder.
 */
package co.garvolio.squid.app.main.video;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class VideoViewModelKeySetFactory implements Factory<Boolean> {
  /**
   * Autoboxing goes through Boolean.valueOf, which returns the shared TRUE or FALSE constant, so
   * get allocates nothing.
   */
  @Override
  public Boolean get() {
    return provideValue();
  }

  public static VideoViewModelKeySetFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates to VideosViewModel_HiltModules's key-set module, not to VideoViewModel_HiltModules.
   */
  public static boolean provideValue() {
    return VideosViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final VideoViewModelKeySetFactory INSTANCE = new VideoViewModelKeySetFactory();
  }
}
