/*
 * Dagger factory that builds a SettingsRepositoryImpl from a NetworkDataSource, a
 * CoroutineDispatcher and UserPreferences. The three providers are stored at construction. get
 * reads each one once and passes the results straight to newInstance, so it builds a new instance
 * per call. The metadata marks the binding as Singleton and records the IoDispatcher qualifier.
 * get itself keeps no instance between calls, so reuse depends on whatever caches its output.
 */
package co.garvolio.squid.data.settings;

import co.garvolio.squid.data.UserPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("co.garvolio.squid.di.IoDispatcher")
@DaggerGenerated
public final class SettingsRepositoryFactory implements Factory<SettingsRepositoryImpl> {
  private final Provider<NetworkDataSource> networkDataSourceProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<UserPreferences> userInfoManagerProvider;

  public SettingsRepositoryFactory(Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<UserPreferences> userInfoManagerProvider) {
    this.networkDataSourceProvider = networkDataSourceProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.userInfoManagerProvider = userInfoManagerProvider;
  }

  @Override
  public SettingsRepositoryImpl get() {
    // Reads the providers in the same order as newInstance's parameters: network source,
    // dispatcher, then preferences.
    return newInstance(networkDataSourceProvider.get(), dispatcherProvider.get(), userInfoManagerProvider.get());
  }

  public static SettingsRepositoryFactory create(
      Provider<NetworkDataSource> networkDataSourceProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<UserPreferences> userInfoManagerProvider) {
    return new SettingsRepositoryFactory(networkDataSourceProvider, dispatcherProvider, userInfoManagerProvider);
  }

  public static SettingsRepositoryFactory createWithJavaxProviders(
      javax.inject.Provider<NetworkDataSource> networkDataSourceProvider,
      javax.inject.Provider<CoroutineDispatcher> dispatcherProvider,
      javax.inject.Provider<UserPreferences> userInfoManagerProvider) {
    // Adapts each javax.inject provider separately with Providers.asDaggerProvider and keeps the
    // argument order of the main constructor.
    return new SettingsRepositoryFactory(Providers.asDaggerProvider(networkDataSourceProvider), Providers.asDaggerProvider(dispatcherProvider), Providers.asDaggerProvider(userInfoManagerProvider));
  }

  public static SettingsRepositoryImpl newInstance(NetworkDataSource networkDataSource,
      CoroutineDispatcher dispatcher, UserPreferences userInfoManager) {
    // Static, so code outside the graph can build the repository directly from instances, without
    // providers.
    return new SettingsRepositoryImpl(networkDataSource, dispatcher, userInfoManager);
  }
}
