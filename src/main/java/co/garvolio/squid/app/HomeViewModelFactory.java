package co.garvolio.squid.app;

import co.garvolio.squid.data.AppPreferences;
import co.garvolio.squid.data.UserPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Builds HomeViewModel from two providers. With no scope, each get call returns a new instance.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomeViewModelFactory implements Factory<HomeViewModel> {
  private final Provider<UserPreferences> userInfoManagerProvider;

  private final Provider<AppPreferences> appPreferencesManagerProvider;

  public HomeViewModelFactory(Provider<UserPreferences> userInfoManagerProvider,
      Provider<AppPreferences> appPreferencesManagerProvider) {
    this.userInfoManagerProvider = userInfoManagerProvider;
    this.appPreferencesManagerProvider = appPreferencesManagerProvider;
  }

  @Override
  public HomeViewModel get() {
    // Providers are queried on every get. Argument order must match the HomeViewModel constructor.
    return newInstance(userInfoManagerProvider.get(), appPreferencesManagerProvider.get());
  }

  public static HomeViewModelFactory create(
      Provider<UserPreferences> userInfoManagerProvider,
      Provider<AppPreferences> appPreferencesManagerProvider) {
    return new HomeViewModelFactory(userInfoManagerProvider, appPreferencesManagerProvider);
  }

  /**
   * Adapts javax.inject providers to Dagger's Provider type.
   */
  public static HomeViewModelFactory createWithJavaxProviders(
      javax.inject.Provider<UserPreferences> userInfoManagerProvider,
      javax.inject.Provider<AppPreferences> appPreferencesManagerProvider) {
    return new HomeViewModelFactory(Providers.asDaggerProvider(userInfoManagerProvider), Providers.asDaggerProvider(appPreferencesManagerProvider));
  }

  public static HomeViewModel newInstance(UserPreferences userInfoManager,
      AppPreferences appPreferencesManager) {
    return new HomeViewModel(userInfoManager, appPreferencesManager);
  }
}
