/*
 * Builds ArticleViewModel instances for Dagger from five providers. The constructor only stores
 * the providers, so no dependency is resolved until get is called. Each get then asks every
 * provider for one value and passes the values to newInstance, which constructs a new view model.
 * The two static create methods are the ways to build the factory: one takes Dagger providers and
 * one takes javax.inject providers.
 */
package co.garvolio.squid.app.article;

import co.garvolio.squid.data.AppPreferences;
import co.garvolio.squid.data.SquidRepository2;
import co.garvolio.squid.data.UserPreferences;
import co.garvolio.squid.data.local.AnalyticsUploadRepository;
import co.garvolio.squid.data.settings.LocalSettingsDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NewsViewModelFactory implements Factory<ArticleViewModel> {
  /**
   * The five provider fields are read only in get, one value each per call.
   */
  private final Provider<LocalSettingsDataSource> settingsRepositoryProvider;

  private final Provider<AnalyticsUploadRepository> analyticsRepositoryProvider;

  private final Provider<SquidRepository2> mainRepositoryProvider;

  private final Provider<UserPreferences> userInfoManagerProvider;

  private final Provider<AppPreferences> appPreferencesManagerProvider;

  public NewsViewModelFactory(Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      Provider<AnalyticsUploadRepository> analyticsRepositoryProvider,
      Provider<SquidRepository2> mainRepositoryProvider,
      Provider<UserPreferences> userInfoManagerProvider,
      Provider<AppPreferences> appPreferencesManagerProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.mainRepositoryProvider = mainRepositoryProvider;
    this.userInfoManagerProvider = userInfoManagerProvider;
    this.appPreferencesManagerProvider = appPreferencesManagerProvider;
  }

  @Override
  public ArticleViewModel get() {
    // Java evaluates arguments left to right, so the providers are queried in this order:
    // settings, analytics, main repository, user preferences, app preferences.
    return newInstance(settingsRepositoryProvider.get(), analyticsRepositoryProvider.get(), mainRepositoryProvider.get(), userInfoManagerProvider.get(), appPreferencesManagerProvider.get());
  }

  public static NewsViewModelFactory create(
      Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      Provider<AnalyticsUploadRepository> analyticsRepositoryProvider,
      Provider<SquidRepository2> mainRepositoryProvider,
      Provider<UserPreferences> userInfoManagerProvider,
      Provider<AppPreferences> appPreferencesManagerProvider) {
    // Keeps the constructor's parameter order; each provider lands in the field declared with the
    // same type.
    return new NewsViewModelFactory(settingsRepositoryProvider, analyticsRepositoryProvider, mainRepositoryProvider, userInfoManagerProvider, appPreferencesManagerProvider);
  }

  public static NewsViewModelFactory createFromJavax(
      javax.inject.Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      javax.inject.Provider<AnalyticsUploadRepository> analyticsRepositoryProvider,
      javax.inject.Provider<SquidRepository2> mainRepositoryProvider,
      javax.inject.Provider<UserPreferences> userInfoManagerProvider,
      javax.inject.Provider<AppPreferences> appPreferencesManagerProvider) {
    // Each javax.inject provider is adapted with Providers.asDaggerProvider before it reaches the
    // same constructor, so the rest of the factory only deals with Dagger providers.
    return new NewsViewModelFactory(Providers.asDaggerProvider(settingsRepositoryProvider), Providers.asDaggerProvider(analyticsRepositoryProvider), Providers.asDaggerProvider(mainRepositoryProvider), Providers.asDaggerProvider(userInfoManagerProvider), Providers.asDaggerProvider(appPreferencesManagerProvider));
  }

  public static ArticleViewModel newInstance(LocalSettingsDataSource settingsRepository,
      AnalyticsUploadRepository analyticsRepository, SquidRepository2 mainRepository,
      UserPreferences userInfoManager, AppPreferences appPreferencesManager) {
    // Constructs a fresh ArticleViewModel on every call, with no caching, and can be used directly
    // without a factory instance.
    return new ArticleViewModel(settingsRepository, analyticsRepository, mainRepository, userInfoManager, appPreferencesManager);
  }
}
