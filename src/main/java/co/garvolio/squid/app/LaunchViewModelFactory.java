/*
 * Dagger factory that builds LaunchViewModel. It keeps one provider for each constructor
 * dependency: settings source, repository, user preferences and app preferences. get asks each
 * provider for a value in that order and passes the four values to newInstance. create wraps
 * Dagger providers directly, and createWithJavaxProviders first adapts javax.inject providers with
 * Providers.asDaggerProvider, so both end in the same constructor.
 */
package co.garvolio.squid.app;

import co.garvolio.squid.data.AppPreferences;
import co.garvolio.squid.data.SquidRepository2;
import co.garvolio.squid.data.UserPreferences;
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
public final class LaunchViewModelFactory implements Factory<LaunchViewModel> {
  /**
   * Field names follow the constructor parameters, not the provided types. The settingsRepository
   * provider, for example, supplies a LocalSettingsDataSource. The argument order must stay in
   * step with newInstance.
   */
  private final Provider<LocalSettingsDataSource> settingsRepositoryProvider;

  private final Provider<SquidRepository2> mainRepositoryProvider;

  private final Provider<UserPreferences> userInfoManagerProvider;

  private final Provider<AppPreferences> appPreferencesManagerProvider;

  public LaunchViewModelFactory(Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      Provider<SquidRepository2> mainRepositoryProvider,
      Provider<UserPreferences> userInfoManagerProvider,
      Provider<AppPreferences> appPreferencesManagerProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.mainRepositoryProvider = mainRepositoryProvider;
    this.userInfoManagerProvider = userInfoManagerProvider;
    this.appPreferencesManagerProvider = appPreferencesManagerProvider;
  }

  @Override
  public LaunchViewModel get() {
    // Nothing is cached here. Each call constructs a new LaunchViewModel from whatever the four
    // providers return at that moment.
    return newInstance(settingsRepositoryProvider.get(), mainRepositoryProvider.get(), userInfoManagerProvider.get(), appPreferencesManagerProvider.get());
  }

  public static LaunchViewModelFactory create(
      Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      Provider<SquidRepository2> mainRepositoryProvider,
      Provider<UserPreferences> userInfoManagerProvider,
      Provider<AppPreferences> appPreferencesManagerProvider) {
    return new LaunchViewModelFactory(settingsRepositoryProvider, mainRepositoryProvider, userInfoManagerProvider, appPreferencesManagerProvider);
  }

  public static LaunchViewModelFactory createWithJavaxProviders(
      javax.inject.Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      javax.inject.Provider<SquidRepository2> mainRepositoryProvider,
      javax.inject.Provider<UserPreferences> userInfoManagerProvider,
      javax.inject.Provider<AppPreferences> appPreferencesManagerProvider) {
    // Each javax provider is wrapped on its own, so the same private fields and get logic serve
    // both provider kinds.
    return new LaunchViewModelFactory(Providers.asDaggerProvider(settingsRepositoryProvider), Providers.asDaggerProvider(mainRepositoryProvider), Providers.asDaggerProvider(userInfoManagerProvider), Providers.asDaggerProvider(appPreferencesManagerProvider));
  }

  public static LaunchViewModel newInstance(LocalSettingsDataSource settingsRepository,
      SquidRepository2 mainRepository, UserPreferences userInfoManager,
      AppPreferences appPreferencesManager) {
    // Can be called directly with dependencies already built, bypassing the providers entirely.
    return new LaunchViewModel(settingsRepository, mainRepository, userInfoManager, appPreferencesManager);
  }
}
