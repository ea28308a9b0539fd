/*
 * Supplies the application component to Hilt and fills the application's injected fields once, at
 * the start of onCreate.
 */
package co.garvolio.squid;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for SquidApplication. It builds the application component on first use and injects the
 * application before SquidApplication2.onCreate runs, so workerFactory is set by then.
 */
public abstract class HiltSquidApplication extends SquidApplication2 implements GeneratedComponentManagerHolder {
  /**
   * Set before injecting, so a second call to inject, from a subclass or from onCreate, does
   * nothing.
   */
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // The context module wraps this application, so every binding to the application context
      // resolves to this instance.
      return SquidComponent.newBuilder()
          .setContextModule(new ApplicationContextModule(HiltSquidApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Must stay ahead of super.onCreate; reordering would leave workerFactory unset for the whole
    // of SquidApplication2.onCreate.
    inject();
    super.onCreate();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((SquidApplication_GeneratedInjector) generatedComponent()).injectApplication(UnsafeCasts.<SquidApplication>unsafeCast(this));
    }
  }
}
