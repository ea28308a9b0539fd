/*
 * Dagger factory for SquidRepositoryImpl, which needs a RemoteDataSource, a CoroutineDispatcher
 * qualified as the IO dispatcher, and two preference stores. The four providers are held until
 * get() is called. At that point each provider is read once, and the values go to newInstance in
 * the order the SquidRepositoryImpl constructor expects. Either create overload builds the
 * factory; the javax.inject overload first adapts each provider.
 */
package co.garvolio.squid.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@QualifierMetadata("co.garvolio.squid.di.IoDispatcher")
@ScopeMetadata("javax.inject.Singleton")
@DaggerGenerated
public final class ArticleRepositoryFactory implements Factory<SquidRepositoryImpl> {
  /**
   * These fields hold providers rather than instances, so no dependency is created before get()
   * runs.
   */
  private final Provider<RemoteDataSource> remoteDataSource;

  private final Provider<CoroutineDispatcher> dispatcher;

  private final Provider<UserPreferences> userInfoManager;

  private final Provider<AppPreferences> appPreferencesManager;

  public ArticleRepositoryFactory(Provider<RemoteDataSource> remoteDataSource,
      Provider<CoroutineDispatcher> dispatcher, Provider<UserPreferences> userInfoManager,
      Provider<AppPreferences> appPreferencesManager) {
    this.remoteDataSource = remoteDataSource;
    this.dispatcher = dispatcher;
    this.userInfoManager = userInfoManager;
    this.appPreferencesManager = appPreferencesManager;
  }

  @Override
  public SquidRepositoryImpl get() {
    // A new SquidRepositoryImpl is built on each call, because nothing is cached here.
    return newInstance(remoteDataSource.get(), dispatcher.get(), userInfoManager.get(), appPreferencesManager.get());
  }

  public static ArticleRepositoryFactory create(
      Provider<RemoteDataSource> remoteDataSource, Provider<CoroutineDispatcher> dispatcher,
      Provider<UserPreferences> userInfoManager, Provider<AppPreferences> appPreferencesManager) {
    return new ArticleRepositoryFactory(remoteDataSource, dispatcher, userInfoManager, appPreferencesManager);
  }

  public static ArticleRepositoryFactory create(
      javax.inject.Provider<RemoteDataSource> remoteDataSource,
      javax.inject.Provider<CoroutineDispatcher> dispatcher,
      javax.inject.Provider<UserPreferences> userInfoManager,
      javax.inject.Provider<AppPreferences> appPreferencesManager) {
    // Each javax.inject provider is adapted with Providers.asDaggerProvider so it can be stored in
    // the Dagger provider fields.
    return new ArticleRepositoryFactory(Providers.asDaggerProvider(remoteDataSource), Providers.asDaggerProvider(dispatcher), Providers.asDaggerProvider(userInfoManager), Providers.asDaggerProvider(appPreferencesManager));
  }

  public static SquidRepositoryImpl newInstance(RemoteDataSource remoteDataSource,
      CoroutineDispatcher dispatcher, UserPreferences userInfoManager,
      AppPreferences appPreferencesManager) {
    return new SquidRepositoryImpl(remoteDataSource, dispatcher, userInfoManager, appPreferencesManager);
  }
}
