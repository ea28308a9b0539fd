/*
 * Supplies the GsonConverterFactory that RetrofitFactory feeds into Retrofit, taken from
 * NetworkModule with no inputs. Having no state, the factory is shared as the single instance
 * returned by create(); its Singleton scope is only metadata for the component.
 */
package co.garvolio.squid.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import retrofit2.converter.gson.GsonConverterFactory;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class GsonConverterFactoryProvider implements Factory<GsonConverterFactory> {
  @Override
  public GsonConverterFactory get() {
    return provideGsonConverterFactory();
  }

  public static GsonConverterFactoryProvider create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * A null from the module throws here instead of reaching Retrofit.
   */
  public static GsonConverterFactory provideGsonConverterFactory() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGsonConverterFactory());
  }

  private static final class InstanceHolder {
    static final GsonConverterFactoryProvider INSTANCE = new GsonConverterFactoryProvider();
  }
}
