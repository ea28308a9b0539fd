/*
 * Builds DeeplinkViewModel instances for injection: get() takes a UserPreferences from the stored
 * provider and passes it to newInstance, which calls the view model constructor. The two create
 * overloads end in the same constructor and differ only in the provider type they accept.
 */
package co.garvolio.squid.deeplink;

import co.garvolio.squid.data.UserPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeeplinkViewModel_Factory implements Factory<DeeplinkViewModel> {
  /**
   * Read on every get(), so each view model receives whatever UserPreferences the provider returns
   * at that moment.
   */
  private final Provider<UserPreferences> userInfoManagerProvider;

  public DeeplinkViewModel_Factory(Provider<UserPreferences> userInfoManagerProvider) {
    this.userInfoManagerProvider = userInfoManagerProvider;
  }

  @Override
  public DeeplinkViewModel get() {
    return newInstance(userInfoManagerProvider.get());
  }

  /**
   * The javax.inject provider is wrapped by Providers.asDaggerProvider so both overloads store the
   * same type.
   */
  public static DeeplinkViewModel_Factory create(
      javax.inject.Provider<UserPreferences> userInfoManagerProvider) {
    return new DeeplinkViewModel_Factory(Providers.asDaggerProvider(userInfoManagerProvider));
  }

  public static DeeplinkViewModel_Factory create(
      Provider<UserPreferences> userInfoManagerProvider) {
    return new DeeplinkViewModel_Factory(userInfoManagerProvider);
  }

  public static DeeplinkViewModel newInstance(UserPreferences userInfoManager) {
    return new DeeplinkViewModel(userInfoManager);
  }
}
