/*
 * Dagger factory that builds a SquidRepository directly from an ApiService and carries no scope or
 * qualifier metadata. get() reads the ApiService provider and hands the value to newInstance.
 */
package co.garvolio.squid.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RemoteDataSourceImplFactory implements Factory<SquidRepository> {
  private final Provider<ApiService> apiService;

  public RemoteDataSourceImplFactory(Provider<ApiService> apiService) {
    this.apiService = apiService;
  }

  @Override
  public SquidRepository get() {
    // A new SquidRepository is built on every call, taking its ApiService from the provider each
    // time.
    return newInstance(apiService.get());
  }

  public static RemoteDataSourceImplFactory create(Provider<ApiService> apiService) {
    return new RemoteDataSourceImplFactory(apiService);
  }

  public static RemoteDataSourceImplFactory create(
      javax.inject.Provider<ApiService> apiService) {
    return new RemoteDataSourceImplFactory(Providers.asDaggerProvider(apiService));
  }

  public static SquidRepository newInstance(ApiService apiService) {
    return new SquidRepository(apiService);
  }
}
