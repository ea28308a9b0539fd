/*
 * Builds AnalyticsLocalStoreImpl for a dependency graph. It holds one Provider per constructor
 * argument: a Context, the AnalyticsDao, a RemoteDataSource, a CoroutineDispatcher,
 * UserPreferences and AppPreferences. The scope metadata marks the binding as a singleton, and the
 * qualifier metadata names the application-context and IO-dispatcher qualifiers. This class itself
 * stores no instance: each get asks every provider once and calls the constructor anew.
 */
package co.garvolio.squid.data.local;

import android.content.Context;

import co.garvolio.squid.data.AppPreferences;
import co.garvolio.squid.data.RemoteDataSource;
import co.garvolio.squid.data.UserPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "dagger.hilt.android.qualifiers.ApplicationContext",
    "co.garvolio.squid.di.IoDispatcher"
})
@DaggerGenerated
public final class AnalyticsRepositoryFactory implements Factory<AnalyticsLocalStoreImpl> {
  private final Provider<Context> contextProvider;

  // Supplies the AnalyticsDao that the store receives as its second argument.
  private final Provider<AnalyticsDao> analyticsDataSourceProvider;

  private final Provider<RemoteDataSource> remoteDataSourceProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<UserPreferences> userInfoManagerProvider;

  private final Provider<AppPreferences> appPreferencesManagerProvider;

  public AnalyticsRepositoryFactory(Provider<Context> contextProvider,
      Provider<AnalyticsDao> analyticsDataSourceProvider,
      Provider<RemoteDataSource> remoteDataSourceProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<UserPreferences> userInfoManagerProvider,
      Provider<AppPreferences> appPreferencesManagerProvider) {
    this.contextProvider = contextProvider;
    this.analyticsDataSourceProvider = analyticsDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.userInfoManagerProvider = userInfoManagerProvider;
    this.appPreferencesManagerProvider = appPreferencesManagerProvider;
  }

  // Each call pulls a fresh value from all six providers in constructor order, so calling get
  // twice builds two separate stores.
  @Override
  public AnalyticsLocalStoreImpl get() {
    return newInstance(contextProvider.get(), analyticsDataSourceProvider.get(), remoteDataSourceProvider.get(), dispatcherProvider.get(), userInfoManagerProvider.get(), appPreferencesManagerProvider.get());
  }

  // Static entry point taking Dagger providers. It only wraps them and resolves nothing until get
  // runs.
  public static AnalyticsRepositoryFactory create(Provider<Context> contextProvider,
      Provider<AnalyticsDao> analyticsDataSourceProvider,
      Provider<RemoteDataSource> remoteDataSourceProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<UserPreferences> userInfoManagerProvider,
      Provider<AppPreferences> appPreferencesManagerProvider) {
    return new AnalyticsRepositoryFactory(contextProvider, analyticsDataSourceProvider, remoteDataSourceProvider, dispatcherProvider, userInfoManagerProvider, appPreferencesManagerProvider);
  }

  // Converts each javax.inject.Provider with Providers.asDaggerProvider and then builds the same
  // factory as create.
  public static AnalyticsRepositoryFactory createFromJavaxProviders(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AnalyticsDao> analyticsDataSourceProvider,
      javax.inject.Provider<RemoteDataSource> remoteDataSourceProvider,
      javax.inject.Provider<CoroutineDispatcher> dispatcherProvider,
      javax.inject.Provider<UserPreferences> userInfoManagerProvider,
      javax.inject.Provider<AppPreferences> appPreferencesManagerProvider) {
    return new AnalyticsRepositoryFactory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(analyticsDataSourceProvider), Providers.asDaggerProvider(remoteDataSourceProvider), Providers.asDaggerProvider(dispatcherProvider), Providers.asDaggerProvider(userInfoManagerProvider), Providers.asDaggerProvider(appPreferencesManagerProvider));
  }

  // Builds a store directly from ready values. get relies on this, so argument order here must
  // match the store's constructor.
  public static AnalyticsLocalStoreImpl newInstance(Context context,
      AnalyticsDao analyticsDataSource, RemoteDataSource remoteDataSource,
      CoroutineDispatcher dispatcher, UserPreferences userInfoManager,
      AppPreferences appPreferencesManager) {
    return new AnalyticsLocalStoreImpl(context, analyticsDataSource, remoteDataSource, dispatcher, userInfoManager, appPreferencesManager);
  }
}
