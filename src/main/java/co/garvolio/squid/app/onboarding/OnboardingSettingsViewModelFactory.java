/*
 * Builds OnboardingViewModel from a settings source and user preferences. get() reads both
 * providers and passes their values to newInstance, which calls the constructor. create takes
 * Dagger providers directly, and createFromJavax adapts javax.inject providers first.
 */
package co.garvolio.squid.app.onboarding;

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
public final class OnboardingSettingsViewModelFactory implements Factory<OnboardingViewModel> {
  /**
   * Supplies the first constructor argument.
   */
  private final Provider<LocalSettingsDataSource> settingsRepositoryProvider;

  /**
   * Supplies the second constructor argument.
   */
  private final Provider<UserPreferences> userInfoManagerProvider;

  public OnboardingSettingsViewModelFactory(
      Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      Provider<UserPreferences> userInfoManagerProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.userInfoManagerProvider = userInfoManagerProvider;
  }

  @Override
  public OnboardingViewModel get() {
    // The settings provider is read before preferences, and every call produces a new view model.
    return newInstance(settingsRepositoryProvider.get(), userInfoManagerProvider.get());
  }

  public static OnboardingSettingsViewModelFactory create(
      Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      Provider<UserPreferences> userInfoManagerProvider) {
    return new OnboardingSettingsViewModelFactory(settingsRepositoryProvider, userInfoManagerProvider);
  }

  public static OnboardingSettingsViewModelFactory createFromJavax(
      javax.inject.Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      javax.inject.Provider<UserPreferences> userInfoManagerProvider) {
    // Each javax provider is adapted separately, with the same ordering as create.
    return new OnboardingSettingsViewModelFactory(Providers.asDaggerProvider(settingsRepositoryProvider), Providers.asDaggerProvider(userInfoManagerProvider));
  }

  public static OnboardingViewModel newInstance(LocalSettingsDataSource settingsRepository,
      UserPreferences userInfoManager) {
    // The argument order must match the OnboardingViewModel constructor, because the arguments
    // pass by position.
    return new OnboardingViewModel(settingsRepository, userInfoManager);
  }
}
