/*
 * Dagger factory that builds a NetworkConnectivityInterceptor around a NetworkStatusTracker. It
 * carries empty scope and qualifier metadata, so the tracker is requested by its type alone. get()
 * reads the tracker provider and passes it to newInstance.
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
public final class ConnectivityMonitorFactory implements Factory<NetworkConnectivityInterceptor> {
  private final Provider<NetworkStatusTracker> networkStatusTracker;

  public ConnectivityMonitorFactory(Provider<NetworkStatusTracker> networkStatusTracker) {
    this.networkStatusTracker = networkStatusTracker;
  }

  @Override
  public NetworkConnectivityInterceptor get() {
    // Each call builds a new interceptor, and the tracker it receives is whatever that provider
    // returns at that moment.
    return newInstance(networkStatusTracker.get());
  }

  public static ConnectivityMonitorFactory create(
      Provider<NetworkStatusTracker> networkStatusTracker) {
    return new ConnectivityMonitorFactory(networkStatusTracker);
  }

  public static ConnectivityMonitorFactory create(
      javax.inject.Provider<NetworkStatusTracker> networkStatusTracker) {
    return new ConnectivityMonitorFactory(Providers.asDaggerProvider(networkStatusTracker));
  }

  public static NetworkConnectivityInterceptor newInstance(
      NetworkStatusTracker networkStatusTracker) {
    return new NetworkConnectivityInterceptor(networkStatusTracker);
  }
}
