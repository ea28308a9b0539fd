/*
 * Assembles Retrofit from an OkHttpClient and a GsonConverterFactory. Each comes from its own
 * provider inside get() and is passed to NetworkModule.provideRetrofit. It is the middle link of
 * the network chain: OkHttpClientProvider and GsonConverterFactoryProvider feed it, and
 * ApiServiceFactory consumes its result. The Singleton scope is only recorded here, so caching is
 * left to the component.
 */
package co.garvolio.squid.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  public RetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // The client is resolved before the converter; both are fetched on every call, so nothing is
    // held between calls.
    return provideRetrofit(okHttpClientProvider.get(), gsonConverterFactoryProvider.get());
  }

  public static RetrofitFactory create(javax.inject.Provider<OkHttpClient> okHttpClientProvider,
      javax.inject.Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    return new RetrofitFactory(Providers.asDaggerProvider(okHttpClientProvider), Providers.asDaggerProvider(gsonConverterFactoryProvider));
  }

  public static RetrofitFactory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    return new RetrofitFactory(okHttpClientProvider, gsonConverterFactoryProvider);
  }

  /**
   * A null from the module throws through checkNotNullFromProvides.
   */
  public static Retrofit provideRetrofit(OkHttpClient okHttpClient,
      GsonConverterFactory gsonConverterFactory) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(okHttpClient, gsonConverterFactory));
  }
}
