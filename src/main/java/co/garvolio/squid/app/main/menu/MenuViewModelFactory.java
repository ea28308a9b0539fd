/*
 * Builds MenuViewModel instances for Dagger from three providers, which supply a local settings
 * source, the main repository and user preferences. A factory comes from the constructor, create
 * or createFromJavaxProviders. Its get() asks each provider for a value and passes the results to
 * newInstance, which calls the view model constructor.
 */
package co.garvolio.squid.app.main.menu;

import co.garvolio.squid.data.SquidRepository2;
import co.garvolio.squid.data.UserPreferences;
import co.garvolio.squid.data.settings.LocalSettingsDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Creates a new MenuViewModel on every get() and asks each provider once per call, so any reuse depends on
 * the providers.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MenuViewModelFactory implements Factory<MenuViewModel> {
  /**
   * Field names differ from their types: this field supplies a LocalSettingsDataSource, the next a
   * SquidRepository2 and the last UserPreferences.
   */
  private final Provider<LocalSettingsDataSource> settingsRepositoryProvider;

  private final Provider<SquidRepository2> mainRepositoryProvider;

  private final Provider<UserPreferences> userInfoManagerProvider;

  /**
   * Only stores the providers; none is asked for a value until get() runs.
   */
  public MenuViewModelFactory(Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      Provider<SquidRepository2> mainRepositoryProvider,
      Provider<UserPreferences> userInfoManagerProvider) {this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.mainRepositoryProvider = mainRepositoryProvider;
    this.userInfoManagerProvider = userInfoManagerProvider;
  }

  @Override
  public MenuViewModel get() {
    // Arguments must stay in MenuViewModel's constructor order: settings source, main repository, user
    // preferences.
    return newInstance(settingsRepositoryProvider.get(), mainRepositoryProvider.get(), userInfoManagerProvider.get());
  }

  /**
   * Same as calling the constructor with the same three providers.
   */
  public static MenuViewModelFactory create(Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      Provider<SquidRepository2> mainRepositoryProvider,
      Provider<UserPreferences> userInfoManagerProvider) {return new MenuViewModelFactory(settingsRepositoryProvider, mainRepositoryProvider, userInfoManagerProvider);}

  /**
   * Adapts each javax.inject provider with Providers.asDaggerProvider, so the result behaves like
   * a factory built from Dagger providers.
   */
  public static MenuViewModelFactory createFromJavaxProviders(
      javax.inject.Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      javax.inject.Provider<SquidRepository2> mainRepositoryProvider,
      javax.inject.Provider<UserPreferences> userInfoManagerProvider) {return new MenuViewModelFactory(Providers.
        asDaggerProvider(settingsRepositoryProvider), Providers.
        asDaggerProvider(mainRepositoryProvider), Providers.
        asDaggerProvider(userInfoManagerProvider));}

  /**
   * Builds MenuViewModel directly from given instances, with no providers involved.
   */
  public static MenuViewModel newInstance(LocalSettingsDataSource settingsRepository,
      SquidRepository2 mainRepository, UserPreferences userInfoManager) {return new MenuViewModel(settingsRepository, mainRepository, userInfoManager);}
}
