/*
 * Implements VideoViewModelFactory by handing each videoId to a VideoViewModelFactoryProvider and
 * returning the view model it builds. Each static helper wraps one new Impl in an InstanceFactory,
 * so every lookup through the returned provider yields that same factory instance.
 */
package co.garvolio.squid.app.main.video;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class VideoViewModelFactory_Impl implements VideoViewModelFactory {
  private final VideoViewModelFactoryProvider delegateFactory;

  VideoViewModelFactory_Impl(VideoViewModelFactoryProvider delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public VideoViewModel create(String videoId) {
    return delegateFactory.newViewModel(videoId);
  }

  public static Provider<VideoViewModelFactory> createProvider(
      VideoViewModelFactoryProvider delegateFactory) {
    return InstanceFactory.create(new VideoViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Same as createProvider, but typed as Dagger's own Provider.
   */
  public static dagger.internal.Provider<VideoViewModelFactory> createDaggerProvider(
      VideoViewModelFactoryProvider delegateFactory) {
    return InstanceFactory.create(new VideoViewModelFactory_Impl(delegateFactory));
  }
}
