/*
 * Builds VideoViewModel objects from a caller-supplied video id plus app and user preferences
 * taken from the graph. VideoViewModelFactory_Impl owns one instance and calls newViewModel per
 * request. Each call resolves both providers afresh and passes everything to newInstance. create
 * and createFromJavax are the two ways the graph constructs it, and they differ only in provider
 * type.
 */
package co.garvolio.squid.app.main.video;

import co.garvolio.squid.data.AppPreferences;
import co.garvolio.squid.data.UserPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Builds a new VideoViewModel per request from the caller's videoId plus injected app and user preferences.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class VideoViewModelFactoryProvider {
  /**
   * Read only inside newViewModel, so constructing this class never resolves preferences; sharing
   * across view models follows the binding's scope.
   */
  private final Provider<AppPreferences> appPreferencesManagerProvider;

  private final Provider<UserPreferences> userInfoManagerProvider;

  public VideoViewModelFactoryProvider(Provider<AppPreferences> appPreferencesManagerProvider,
      Provider<UserPreferences> userInfoManagerProvider) {
    this.appPreferencesManagerProvider = appPreferencesManagerProvider;
    this.userInfoManagerProvider = userInfoManagerProvider;
  }

  /**
   * No check is made on videoId and nothing is cached, so two calls with the same id produce two
   * view models.
   */
  public VideoViewModel newViewModel(String videoId) {
    return newInstance(videoId, appPreferencesManagerProvider.get(), userInfoManagerProvider.get());
  }

  public static VideoViewModelFactoryProvider create(
      Provider<AppPreferences> appPreferencesManagerProvider,
      Provider<UserPreferences> userInfoManagerProvider) {
    return new VideoViewModelFactoryProvider(appPreferencesManagerProvider, userInfoManagerProvider);
  }

  public static VideoViewModelFactoryProvider createFromJavax(
      javax.inject.Provider<AppPreferences> appPreferencesManagerProvider,
      javax.inject.Provider<UserPreferences> userInfoManagerProvider) {
    return new VideoViewModelFactoryProvider(Providers.asDaggerProvider(appPreferencesManagerProvider), Providers.asDaggerProvider(userInfoManagerProvider));
  }

  public static VideoViewModel newInstance(String videoId, AppPreferences appPreferencesManager,
      UserPreferences userInfoManager) {
    // Order is videoId, app preferences, user preferences, and must match VideoViewModel's constructor.
    return new VideoViewModel(videoId, appPreferencesManager, userInfoManager);
  }
}
