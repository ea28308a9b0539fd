/*
 * Builds OnboardingAgainViewModel for Dagger from a settings source, the main repository and user
 * preferences. get() takes one value from each stored provider and hands them to newInstance,
 * which calls the constructor. create wraps Dagger providers directly, and createFromJavax first
 * adapts javax.inject providers with Providers.asDaggerProvider.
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

/**
 * Creates OnboardingAgainViewModel from settings, the main repository and user preferences, asking
 * each provider on every get().
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OnboardingAgainViewModelFactory implements Factory<OnboardingAgainViewModel> {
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

  public OnboardingAgainViewModelFactory(
      Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      Provider<SquidRepository2> mainRepositoryProvider,
      Provider<UserPreferences> userInfoManagerProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.mainRepositoryProvider = mainRepositoryProvider;
    this.userInfoManagerProvider = userInfoManagerProvider;
  }

  @Override
  public OnboardingAgainViewModel get() {
    // Providers are read left to right (settings, repository, preferences). Each call yields a new
    // view model, and whether its dependencies are shared depends on each provider's scoping.
    return newInstance(settingsRepositoryProvider.get(), mainRepositoryProvider.get(), userInfoManagerProvider.get());
  }

  public static OnboardingAgainViewModelFactory create(
      Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      Provider<SquidRepository2> mainRepositoryProvider,
      Provider<UserPreferences> userInfoManagerProvider) {
    return new OnboardingAgainViewModelFactory(settingsRepositoryProvider, mainRepositoryProvider, userInfoManagerProvider);
  }

  public static OnboardingAgainViewModelFactory createFromJavax(
      javax.inject.Provider<LocalSettingsDataSource> settingsRepositoryProvider,
      javax.inject.Provider<SquidRepository2> mainRepositoryProvider,
      javax.inject.Provider<UserPreferences> userInfoManagerProvider) {
    // Each javax provider is wrapped on its own, so the result behaves the same as a factory built
    // by create.
    return new OnboardingAgainViewModelFactory(Providers.asDaggerProvider(settingsRepositoryProvider), Providers.asDaggerProvider(mainRepositoryProvider), Providers.asDaggerProvider(userInfoManagerProvider));
  }

  public static OnboardingAgainViewModel newInstance(LocalSettingsDataSource settingsRepository,
      SquidRepository2 mainRepository, UserPreferences userInfoManager) {
    // Parameter order must match the OnboardingAgainViewModel constructor, because the three arguments
    // pass by position.
    return new OnboardingAgainViewModel(settingsRepository, mainRepository, userInfoManager);
  }
}
