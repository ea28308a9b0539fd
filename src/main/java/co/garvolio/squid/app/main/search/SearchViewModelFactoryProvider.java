/*
 * Turns a runtime AdHelper plus four graph-supplied dependencies into a SearchViewModel. The
 * injection setup builds one instance through create or createFromJavax, and
 * SearchViewModelFactory_Impl calls newViewModel on it for each assisted request. newViewModel
 * pulls each dependency from its provider at call time and hands everything to newInstance. The
 * positional call in newInstance is the one place that has to track SearchViewModel's constructor.
 */
package co.garvolio.squid.app.main.search;

import co.garvolio.squid.ads.AdHelper;
import co.garvolio.squid.data.AppPreferences;
import co.garvolio.squid.data.SquidRepository2;
import co.garvolio.squid.data.UserPreferences;
import co.garvolio.squid.data.local.AnalyticsUploadRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Holds providers for the four injected dependencies and builds a new SearchViewModel on each request. The
 * AdHelper is supplied by the caller, not by the graph.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SearchViewModelFactoryProvider {
  /**
   * Queried once per newViewModel call, so whether successive view models share one repository
   * depends on how the binding is scoped, not on this class.
   */
  private final Provider<AnalyticsUploadRepository> analyticsRepositoryProvider;

  private final Provider<SquidRepository2> mainRepositoryProvider;

  private final Provider<UserPreferences> userInfoManagerProvider;

  private final Provider<AppPreferences> appPreferencesManagerProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until the first view
   * model is requested.
   */
  public SearchViewModelFactoryProvider(
      Provider<AnalyticsUploadRepository> analyticsRepositoryProvider,
      Provider<SquidRepository2> mainRepositoryProvider,
      Provider<UserPreferences> userInfoManagerProvider,
      Provider<AppPreferences> appPreferencesManagerProvider) {
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.mainRepositoryProvider = mainRepositoryProvider;
    this.userInfoManagerProvider = userInfoManagerProvider;
    this.appPreferencesManagerProvider = appPreferencesManagerProvider;
  }

  /**
   * A fresh view model is built on every call and nothing is cached here, so two calls with the
   * same AdHelper still give two instances.
   */
  public SearchViewModel newViewModel(AdHelper adHelper) {
    return newInstance(adHelper, analyticsRepositoryProvider.get(), mainRepositoryProvider.get(), userInfoManagerProvider.get(), appPreferencesManagerProvider.get());
  }

  public static SearchViewModelFactoryProvider create(
      Provider<AnalyticsUploadRepository> analyticsRepositoryProvider,
      Provider<SquidRepository2> mainRepositoryProvider,
      Provider<UserPreferences> userInfoManagerProvider,
      Provider<AppPreferences> appPreferencesManagerProvider) {
    return new SearchViewModelFactoryProvider(analyticsRepositoryProvider, mainRepositoryProvider, userInfoManagerProvider, appPreferencesManagerProvider);
  }

  /**
   * Adapts each javax.inject provider with Providers.asDaggerProvider so callers holding the older
   * provider type reach the same constructor. The wrapped providers are still read lazily.
   */
  public static SearchViewModelFactoryProvider createFromJavax(
      javax.inject.Provider<AnalyticsUploadRepository> analyticsRepositoryProvider,
      javax.inject.Provider<SquidRepository2> mainRepositoryProvider,
      javax.inject.Provider<UserPreferences> userInfoManagerProvider,
      javax.inject.Provider<AppPreferences> appPreferencesManagerProvider) {
    return new SearchViewModelFactoryProvider(Providers.asDaggerProvider(analyticsRepositoryProvider), Providers.asDaggerProvider(mainRepositoryProvider), Providers.asDaggerProvider(userInfoManagerProvider), Providers.asDaggerProvider(appPreferencesManagerProvider));
  }

  /**
   * Positional construction: adHelper, analytics, main repository, user preferences, app
   * preferences. If SearchViewModel's parameter order changes, this call must change with it.
   */
  public static SearchViewModel newInstance(AdHelper adHelper,
      AnalyticsUploadRepository analyticsRepository, SquidRepository2 mainRepository,
      UserPreferences userInfoManager, AppPreferences appPreferencesManager) {
    return new SearchViewModel(adHelper, analyticsRepository, mainRepository, userInfoManager, appPreferencesManager);
  }
}
