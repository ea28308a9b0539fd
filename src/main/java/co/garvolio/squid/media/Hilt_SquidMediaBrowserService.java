/*
 * Base service that builds a Hilt component manager on first use and injects the service's fields
 * once, before the browser service's own creation logic runs. onCreate calls inject, which casts
 * the generated component to the injector interface and passes this instance to it.
 * componentManager uses double-checked locking so that at most one manager is created even under
 * concurrent calls.
 */
package co.garvolio.squid.media;

import androidx.annotation.CallSuper;
import androidx.media.MediaBrowserServiceCompat;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SquidMediaBrowserService extends MediaBrowserServiceCompat implements GeneratedComponentManagerHolder {

  /**
   * Volatile so a manager assigned inside the lock is seen fully built by threads that read it
   * without the lock.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    // Guards against a second injection if inject is called again.
    if (!injected) {
      injected = true;
      ((SquidMediaBrowserService_GeneratedInjector) generatedComponent()).injectSquidMediaBrowserService(UnsafeCasts.<SquidMediaBrowserService>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate() {
    // Injection must come before super.onCreate so the fields are already set when superclass
    // setup runs.
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
