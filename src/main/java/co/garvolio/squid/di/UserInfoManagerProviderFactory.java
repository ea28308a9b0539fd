/*
 * Supplies UserPreferences, the type DeeplinkViewModel_Factory needs, by passing an
 * ApplicationContext-qualified Context to StorageModule.provideUserInfoManager. The two create
 * overloads differ only in wrapping a javax.inject provider with Providers.asDaggerProvider.
 * Singleton scope is metadata here, and get() itself builds through the module each time.
 */
package co.garvolio.squid.di;

import android.content.Context;

import co.garvolio.squid.data.UserPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class UserInfoManagerProviderFactory implements Factory<UserPreferences> {
  private final Provider<Context> contextProvider;

  public UserInfoManagerProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserPreferences get() {
    return provideUserInfoManager(contextProvider.get());
  }

  public static UserInfoManagerProviderFactory create(javax.inject.Provider<Context> contextProvider) {
    return new UserInfoManagerProviderFactory(Providers.asDaggerProvider(contextProvider));
  }

  public static UserInfoManagerProviderFactory create(Provider<Context> contextProvider) {
    return new UserInfoManagerProviderFactory(contextProvider);
  }

  /**
   * checkNotNullFromProvides throws on a null module result, so a view model never receives null
   * preferences from this path.
   */
  public static UserPreferences provideUserInfoManager(Context context) {
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideUserInfoManager(context));
  }
}
