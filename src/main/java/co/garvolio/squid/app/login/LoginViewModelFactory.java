/*
 * Supplies LoginViewModel instances to Dagger. get pulls a UserPreferences from the stored
 * provider and passes it to newInstance, which is the single place the constructor is called.
 */
package co.garvolio.squid.app.login;

import co.garvolio.squid.data.UserPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Builds LoginViewModel from a preferences object drawn from the provider each time get is called.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LoginViewModelFactory implements Factory<LoginViewModel> {
  private final Provider<UserPreferences> userInfoManagerProvider;

  public LoginViewModelFactory(Provider<UserPreferences> userInfoManagerProvider) {
    this.userInfoManagerProvider = userInfoManagerProvider;
  }

  @Override
  public LoginViewModel get() {
    // Nothing is cached, so two get calls build two separate view models.
    return newInstance(userInfoManagerProvider.get());
  }

  public static LoginViewModelFactory create(Provider<UserPreferences> userInfoManagerProvider) {
    return new LoginViewModelFactory(userInfoManagerProvider);
  }

  /**
   * Accepts a javax.inject provider and adapts it to Dagger's Provider before storing it.
   */
  public static LoginViewModelFactory createFromJavax(
      javax.inject.Provider<UserPreferences> userInfoManagerProvider) {
    return new LoginViewModelFactory(Providers.asDaggerProvider(userInfoManagerProvider));
  }

  /**
   * Builds the view model from a value already in hand, without touching any provider.
   */
  public static LoginViewModel newInstance(UserPreferences userInfoManager) {
    return new LoginViewModel(userInfoManager);
  }
}
