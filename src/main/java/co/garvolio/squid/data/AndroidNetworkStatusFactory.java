/*
 * Dagger factory that turns an injected application Context into a ConnectivityStatusTracker.
 * Either create overload yields the factory, and get() then reads the Context provider and passes
 * the value to newInstance.
 */
package co.garvolio.squid.data;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AndroidNetworkStatusFactory implements Factory<ConnectivityStatusTracker> {
  private final Provider<Context> context;

  public AndroidNetworkStatusFactory(Provider<Context> context) {
    this.context = context;
  }

  @Override
  public ConnectivityStatusTracker get() {
    // Builds a new tracker on every call, because the factory itself caches nothing.
    return newInstance(context.get());
  }

  public static AndroidNetworkStatusFactory create(Provider<Context> context) {
    return new AndroidNetworkStatusFactory(context);
  }

  public static AndroidNetworkStatusFactory create(
      javax.inject.Provider<Context> context) {
    return new AndroidNetworkStatusFactory(Providers.asDaggerProvider(context));
  }

  public static ConnectivityStatusTracker newInstance(Context context) {
    return new ConnectivityStatusTracker(context);
  }
}
