/*
 * Builds OnboardingViewModel2 for Dagger from a settings source, the main repository and user
 * preferences. get() takes one value from each provider and passes them to newInstance, which
 * calls the constructor. OnboardingViewModelModule binds the resulting OnboardingViewModel2 into
 * the Hilt view model map. createFromJavax adapts javax.inject providers before building the same
 * factory that create builds.
 */
package co.garvolio.squid.app.onboarding;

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
public final class OnboardingViewModelFactory implements Factory<OnboardingViewModel2> {
  /**
   * Supplies the first constructor argument.
   */
  private final Provider<LocalSettingsDataSource> settingsRepositoryProvider;

  /**
   * Supplies the second constructor argument.
   */
  private final Provider<SquidRepository2> mainRepositoryProvider;

  /**
   * Supplies the third constructor argument.
   */
  private final Provider<UserPreferences> userInfoManagerProvider;

  public OnboardingViewModelFactory(Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      Provider<SquidRepository2> mainRepositoryProvider,
      Provider<UserPreferences> userInfoManagerProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.mainRepositoryProvider = mainRepositoryProvider;
    this.userInfoManagerProvider = userInfoManagerProvider;
  }

  @Override
  public OnboardingViewModel2 get() {
    // Providers are read in order settings, repository, preferences, and each call returns a fresh
    // view model.
    return newInstance(settingsRepositoryProvider.get(), mainRepositoryProvider.get(), userInfoManagerProvider.get());
  }

  public static OnboardingViewModelFactory create(
      Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      Provider<SquidRepository2> mainRepositoryProvider,
      Provider<UserPreferences> userInfoManagerProvider) {
    return new OnboardingViewModelFactory(settingsRepositoryProvider, mainRepositoryProvider, userInfoManagerProvider);
  }

  public static OnboardingViewModelFactory createFromJavax(
      javax.inject.Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      javax.inject.Provider<SquidRepository2> mainRepositoryProvider,
      javax.inject.Provider<UserPreferences> userInfoManagerProvider) {
    // Wraps each javax provider on its own, keeping the same argument order as create.
    return new OnboardingViewModelFactory(Providers.asDaggerProvider(settingsRepositoryProvider), Providers.asDaggerProvider(mainRepositoryProvider), Providers.asDaggerProvider(userInfoManagerProvider));
  }

  public static OnboardingViewModel2 newInstance(LocalSettingsDataSource settingsRepository,
      SquidRepository2 mainRepository, UserPreferences userInfoManager) {
    // The arguments pass by position, so their order must match the OnboardingViewModel2
    // constructor.
    return new OnboardingViewModel2(settingsRepository, mainRepository, userInfoManager);
  }
}
