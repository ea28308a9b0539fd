/*
 * Creates MainViewModel for the dependency graph: get pulls one UserPreferences and one
 * AppPreferences from the stored providers and hands them to newInstance, which calls the
 * constructor. The static create methods wrap the providers into a factory.
 */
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
 * Builds MainViewModel from two providers. With no scope, each get call returns a new instance.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MainViewModelFactory implements Factory<MainViewModel> {
  /**
   * Source of the first constructor argument, read again on every get.
   */
  private final Provider<UserPreferences> userInfoManagerProvider;

  /**
   * Source of the second constructor argument.
   */
  private final Provider<AppPreferences> appPreferencesManagerProvider;

  /**
   * Only stores the providers; nothing is resolved until get.
   */
  public MainViewModelFactory(Provider<UserPreferences> userInfoManagerProvider,
      Provider<AppPreferences> appPreferencesManagerProvider) {
    this.userInfoManagerProvider = userInfoManagerProvider;
    this.appPreferencesManagerProvider = appPreferencesManagerProvider;
  }

  @Override
  public MainViewModel get() {
    // Providers are queried on every get. Argument order must match the MainViewModel constructor.
    return newInstance(userInfoManagerProvider.get(), appPreferencesManagerProvider.get());
  }

  /**
   * Static equivalent of the constructor.
   */
  public static MainViewModelFactory create(
      Provider<UserPreferences> userInfoManagerProvider,
      Provider<AppPreferences> appPreferencesManagerProvider) {
    return new MainViewModelFactory(userInfoManagerProvider, appPreferencesManagerProvider);
  }

  /**
   * Adapts javax.inject providers to Dagger's Provider type.
   */
  public static MainViewModelFactory createWithJavaxProviders(
      javax.inject.Provider<UserPreferences> userInfoManagerProvider,
      javax.inject.Provider<AppPreferences> appPreferencesManagerProvider) {
    // Each javax provider is wrapped on its own, and the argument order is kept.
    return new MainViewModelFactory(Providers.asDaggerProvider(userInfoManagerProvider), Providers.asDaggerProvider(appPreferencesManagerProvider));
  }

  /**
   * Skips the providers: callers pass both arguments directly, in constructor order.
   */
  public static MainViewModel newInstance(UserPreferences userInfoManager,
      AppPreferences appPreferencesManager) {
    return new MainViewModel(userInfoManager, appPreferencesManager);
  }
}
