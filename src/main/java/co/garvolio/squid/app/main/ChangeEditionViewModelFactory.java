/*
 * Supplies EditionViewModel instances to Dagger. The three providers are held for the factory's
 * lifetime. get draws one value from each and hands them to newInstance, which is the single place
 * the constructor is called. The static create and createFromJavax methods build the factory from
 * Dagger providers or javax.inject providers.
 */
package co.garvolio.squid.app.main;

import co.garvolio.squid.data.AppPreferences;
import co.garvolio.squid.data.UserPreferences;
import co.garvolio.squid.data.settings.LocalSettingsDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Builds EditionViewModel from three dependencies, each fetched from its own provider on every get call.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ChangeEditionViewModelFactory implements Factory<EditionViewModel> {
  /**
   * Source of the LocalSettingsDataSource passed as the view model's first argument.
   */
  private final Provider<LocalSettingsDataSource> settingsRepositoryProvider;

  /**
   * Source of the UserPreferences passed second.
   */
  private final Provider<UserPreferences> userInfoManagerProvider;

  /**
   * Source of the AppPreferences passed third.
   */
  private final Provider<AppPreferences> appPreferencesManagerProvider;

  public ChangeEditionViewModelFactory(Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      Provider<UserPreferences> userInfoManagerProvider,
      Provider<AppPreferences> appPreferencesManagerProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.userInfoManagerProvider = userInfoManagerProvider;
    this.appPreferencesManagerProvider = appPreferencesManagerProvider;
  }

  @Override
  public EditionViewModel get() {
    // The providers are asked in parameter order, so any side effects of their get calls happen in
    // that order. Each call yields a new EditionViewModel.
    return newInstance(settingsRepositoryProvider.get(), userInfoManagerProvider.get(), appPreferencesManagerProvider.get());
  }

  /**
   * Same as the constructor; the arguments must come in the order settings, user preferences, app
   * preferences.
   */
  public static ChangeEditionViewModelFactory create(
      Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      Provider<UserPreferences> userInfoManagerProvider,
      Provider<AppPreferences> appPreferencesManagerProvider) {
    return new ChangeEditionViewModelFactory(settingsRepositoryProvider, userInfoManagerProvider, appPreferencesManagerProvider);
  }

  public static ChangeEditionViewModelFactory createFromJavax(
          javax.inject.Provider<LocalSettingsDataSource> settingsRepositoryProvider,
          javax.inject.Provider<UserPreferences> userInfoManagerProvider,
          javax.inject.Provider<AppPreferences> appPreferencesManagerProvider) {
    // Each javax.inject provider is wrapped separately, so the fields keep the same order as the
    // parameters.
    return new ChangeEditionViewModelFactory(Providers.asDaggerProvider(settingsRepositoryProvider)
            , Providers.asDaggerProvider(userInfoManagerProvider), Providers.asDaggerProvider(appPreferencesManagerProvider));
  }

  /**
   * Builds the view model from values already in hand, without consulting any provider; the
   * argument order is the constructor's.
   */
  public static EditionViewModel newInstance(LocalSettingsDataSource settingsRepository, UserPreferences userInfoManager, AppPreferences appPreferencesManager) {
    return new EditionViewModel(settingsRepository, userInfoManager, appPreferencesManager);
  }
}
