/*
 * Supplies the OkHttpClient that RetrofitFactory combines with the Gson converter, built by
 * NetworkModule with no inputs. The factory is stateless and shared through create(), and a null
 * from the module throws.
 */
package co.garvolio.squid.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.OkHttpClient;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class OkHttpClientProvider implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideOkHttpClient();
  }

  public static OkHttpClientProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideOkHttpClient() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient());
  }

  /**
   * Holder idiom: INSTANCE is created once, on the first create() call.
   */
  private static final class InstanceHolder {
    static final OkHttpClientProvider INSTANCE = new OkHttpClientProvider();
  }
}
