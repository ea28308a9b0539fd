/*
 * Firebase messaging service base that injects its own dependencies when created. onCreate calls
 * injectIfNeeded before the Firebase setup. That lazily builds one ServiceComponentManager, takes
 * its generated component, casts it to FcmListenerServiceInjector and injects this object. The
 * cast assumes the runtime instance is a MyFcmListenerService.
 */
package co.garvolio.squid.push;

import androidx.annotation.CallSuper;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltFcmListenerService extends FirebaseMessagingService
        implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that a thread reading it non-null outside the lock also sees a fully built
   * manager.
   */
  private volatile ServiceComponentManager serviceComponentManager;
  private final Object lock = new Object();

  private boolean injected = false;

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked locking: the second null test inside the lock stops two threads that both
    // passed the first test from each building a manager.
    if (serviceComponentManager == null) {
      synchronized (lock) {
        if (serviceComponentManager == null) {
          serviceComponentManager = createComponentManager();
        }
      }
    }
    return serviceComponentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // The flag is set before injecting, so each instance is injected at most once.
      injected = true;
      ((FcmListenerServiceInjector) generatedComponent())
              .inject(UnsafeCasts.<MyFcmListenerService>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Runs before super.onCreate so the injected fields are already set when the Firebase service
    // starts.
    injectIfNeeded();
    super.onCreate();
  }
}
