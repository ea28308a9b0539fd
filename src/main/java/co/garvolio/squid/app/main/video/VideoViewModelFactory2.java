package co.garvolio.squid.app.main.video;

import co.garvolio.squid.data.UserPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Makes VideosViewModel instances for Hilt. Each get() asks the provider again, so the provider's
 * scoping decides whether UserPreferences is shared.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class VideoViewModelFactory2 implements Factory<VideosViewModel> {
  private final Provider<UserPreferences> userInfoManagerProvider;

  public VideoViewModelFactory2(Provider<UserPreferences> userInfoManagerProvider) {
    this.userInfoManagerProvider = userInfoManagerProvider;
  }

  @Override
  public VideosViewModel get() {
    // Never cached: every call builds a new VideosViewModel.
    return newInstance(userInfoManagerProvider.get());
  }

  public static VideoViewModelFactory2 create(
      Provider<UserPreferences> userInfoManagerProvider) {
    return new VideoViewModelFactory2(userInfoManagerProvider);
  }

  public static VideoViewModelFactory2 createFromJavax(
      javax.inject.Provider<UserPreferences> userInfoManagerProvider) {
    // Wraps the javax.inject provider so it fits the Dagger Provider constructor.
    return new VideoViewModelFactory2(Providers.asDaggerProvider(userInfoManagerProvider));
  }

  public static VideosViewModel newInstance(UserPreferences userInfoManager) {
    return new VideosViewModel(userInfoManager);
  }
}
