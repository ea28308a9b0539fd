/*
 * Pairs a caller-supplied topic id with two graph-supplied dependencies to build TopicsViewModel
 * objects. TopicsViewModelFactory_Impl holds one instance and calls newViewModel for each request.
 * The providers are read only at that point, and newInstance performs the positional constructor
 * call.
 */
package co.garvolio.squid.app.main.topics;

import co.garvolio.squid.data.UserPreferences;
import co.garvolio.squid.data.settings.LocalSettingsDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Builds a new TopicsViewModel per request from the caller's highlightedTopicId plus injected settings and user
 * preferences.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TopicsViewModelFactoryProvider {
  /**
   * Resolved on each newViewModel call rather than at construction, so the injection graph decides
   * whether view models share one settings source.
   */
  private final Provider<LocalSettingsDataSource> settingsRepositoryProvider;

  private final Provider<UserPreferences> userInfoManagerProvider;

  public TopicsViewModelFactoryProvider(
      Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      Provider<UserPreferences> userInfoManagerProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.userInfoManagerProvider = userInfoManagerProvider;
  }

  /**
   * Performs no check on the id, and a new view model results from every call, even for a repeated
   * id.
   */
  public TopicsViewModel newViewModel(String highlightedTopicId) {
    return newInstance(highlightedTopicId, settingsRepositoryProvider.get(), userInfoManagerProvider.get());
  }

  public static TopicsViewModelFactoryProvider create(
      Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      Provider<UserPreferences> userInfoManagerProvider) {
    return new TopicsViewModelFactoryProvider(settingsRepositoryProvider, userInfoManagerProvider);
  }

  /**
   * Wraps both javax.inject providers with Providers.asDaggerProvider; they are still not read
   * until newViewModel runs.
   */
  public static TopicsViewModelFactoryProvider createFromJavax(
      javax.inject.Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      javax.inject.Provider<UserPreferences> userInfoManagerProvider) {
    return new TopicsViewModelFactoryProvider(Providers.asDaggerProvider(settingsRepositoryProvider), Providers.asDaggerProvider(userInfoManagerProvider));
  }

  /**
   * Argument order must match TopicsViewModel's constructor: topic id, settings source, user preferences.
   */
  public static TopicsViewModel newInstance(String highlightedTopicId,
      LocalSettingsDataSource settingsRepository, UserPreferences userInfoManager) {
    return new TopicsViewModel(highlightedTopicId, settingsRepository, userInfoManager);
  }
}
