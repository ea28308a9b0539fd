/*
 * Dagger factory that builds a SettingsRepositoryImpl2 from an ApiService. On each call, get pulls
 * one ApiService from the provider and hands it to newInstance, so every call yields a new
 * instance. The scope metadata records no scope.
 */
package co.garvolio.squid.data.settings;

import co.garvolio.squid.data.ApiService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SettingsApiDataSourceFactory implements Factory<SettingsRepositoryImpl2> {
  private final Provider<ApiService> apiServiceProvider;

  public SettingsApiDataSourceFactory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public SettingsRepositoryImpl2 get() {
    return newInstance(apiServiceProvider.get());
  }

  public static SettingsApiDataSourceFactory create(Provider<ApiService> apiServiceProvider) {
    return new SettingsApiDataSourceFactory(apiServiceProvider);
  }

  public static SettingsApiDataSourceFactory createWithJavaxProvider(
      javax.inject.Provider<ApiService> apiServiceProvider) {
    // Wraps the javax.inject provider with Providers.asDaggerProvider, so both creation paths go
    // through the one constructor.
    return new SettingsApiDataSourceFactory(Providers.asDaggerProvider(apiServiceProvider));
  }

  public static SettingsRepositoryImpl2 newInstance(ApiService apiService) {
    return new SettingsRepositoryImpl2(apiService);
  }
}
