/*
 * Supplies NetworkStatusTracker by sending an ApplicationContext-qualified Context through
 * provideLocalDataStore to NetworkModule.provideSettingsStore. Neither method name matches the
 * type returned, so trace this binding by NetworkStatusTracker. Singleton scope is recorded only
 * as metadata.
 */
package co.garvolio.squid.di;

import android.content.Context;

import co.garvolio.squid.data.NetworkStatusTracker;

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
public final class UserInfoManagerFactory implements Factory<NetworkStatusTracker> {
  private final Provider<Context> contextProvider;

  public UserInfoManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Each get() reads the Context provider and calls the module again, so sharing one tracker
   * relies on the component caching this factory.
   */
  @Override
  public NetworkStatusTracker get() {
    return provideLocalDataStore(contextProvider.get());
  }

  public static UserInfoManagerFactory create(javax.inject.Provider<Context> contextProvider) {
    return new UserInfoManagerFactory(Providers.asDaggerProvider(contextProvider));
  }

  public static UserInfoManagerFactory create(Provider<Context> contextProvider) {
    return new UserInfoManagerFactory(contextProvider);
  }

  public static NetworkStatusTracker provideLocalDataStore(Context context) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSettingsStore(context));
  }
}
