/*
 * Supplies AppPreferences by passing an ApplicationContext-qualified Context to
 * StorageModule.provideDeviceStore and returning its non-null result. The module method name
 * differs from providePreferences, so trace the binding through provideDeviceStore. Singleton
 * scope is recorded as metadata, while get() itself builds through the module each time.
 */
package co.garvolio.squid.di;

import android.content.Context;

import co.garvolio.squid.data.AppPreferences;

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
public final class LocalPreferencesFactory implements Factory<AppPreferences> {
  /**
   * Read only inside get(), so the Context is resolved at the moment preferences are requested.
   */
  private final Provider<Context> contextProvider;

  public LocalPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppPreferences get() {
    return providePreferences(contextProvider.get());
  }

  public static LocalPreferencesFactory create(javax.inject.Provider<Context> contextProvider) {
    return new LocalPreferencesFactory(Providers.asDaggerProvider(contextProvider));
  }

  public static LocalPreferencesFactory create(Provider<Context> contextProvider) {
    return new LocalPreferencesFactory(contextProvider);
  }

  public static AppPreferences providePreferences(Context context) {
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideDeviceStore(context));
  }
}
