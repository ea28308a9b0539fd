package co.garvolio.squid.app.onboarding;

import co.garvolio.squid.data.MainRepository;
import co.garvolio.squid.data.UserPreferences;
import co.garvolio.squid.data.settings.LocalSettingsDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Creates OnboardingViewModel3 from settings, the main repository and user preferences, asking
 * each provider on every get().
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OnboardingAgainViewModelFactory implements Factory<OnboardingViewModel3> {
  private final Provider<LocalSettingsDataSource> settingsRepositoryProvider;

  private final Provider<MainRepository> mainRepositoryProvider;

  private final Provider<UserPreferences> userInfoManagerProvider;

  public OnboardingAgainViewModelFactory(
      Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      Provider<MainRepository> mainRepositoryProvider,
      Provider<UserPreferences> userInfoManagerProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.mainRepositoryProvider = mainRepositoryProvider;
    this.userInfoManagerProvider = userInfoManagerProvider;
  }

  @Override
  public OnboardingViewModel3 get() {
    // Providers are read left to right. If one throws, the later ones are never asked, and no view
    // model is built.
    return newInstance(settingsRepositoryProvider.get(), mainRepositoryProvider.get(), userInfoManagerProvider.get());
  }

  public static OnboardingAgainViewModelFactory create(
      Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      Provider<MainRepository> mainRepositoryProvider,
      Provider<UserPreferences> userInfoManagerProvider) {
    return new OnboardingAgainViewModelFactory(settingsRepositoryProvider, mainRepositoryProvider, userInfoManagerProvider);
  }

  public static OnboardingAgainViewModelFactory createFromJavax(
      javax.inject.Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      javax.inject.Provider<MainRepository> mainRepositoryProvider,
      javax.inject.Provider<UserPreferences> userInfoManagerProvider) {
    // Each javax.inject provider is wrapped separately, in the same order as the main constructor.
    return new OnboardingAgainViewModelFactory(Providers.asDaggerProvider(settingsRepositoryProvider), Providers.asDaggerProvider(mainRepositoryProvider), Providers.asDaggerProvider(userInfoManagerProvider));
  }

  public static OnboardingViewModel3 newInstance(LocalSettingsDataSource settingsRepository,
      MainRepository mainRepository, UserPreferences userInfoManager) {
    // Parameter order must match the OnboardingViewModel3 constructor, because the three arguments
    // pass by position.
    return new OnboardingViewModel3(settingsRepository, mainRepository, userInfoManager);
  }
}
