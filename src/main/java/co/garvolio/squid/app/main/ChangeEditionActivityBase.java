/*
 * Connects the change edition activity to Hilt's activity component. A context listener added in
 * the constructor triggers inject, which asks the lazily built component manager for the component
 * and injects the activity at most once. onCreate fetches the saved state holder from the same
 * manager, and onDestroy clears it. View model lookups go through Hilt's activity factory, with
 * the superclass factory as delegate.
 */
package co.garvolio.squid.app.main;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import co.garvolio.squid.app.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of {@link ChangeEditionActivity} that wires it into Hilt's activity component.
 */
public abstract class ChangeEditionActivityBase extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Assigned only in initSavedStateHandle, and only when the application is a
   * GeneratedComponentManager; otherwise it remains null and onDestroy skips it.
   */
  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Volatile because componentManager reads it once outside the lock.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set on the first inject, so later calls do nothing.
   */
  private boolean injected = false;

  ChangeEditionActivityBase() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Injection cannot run in the constructor itself, since the activity gets its base context
    // only after construction.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  // Hands the view model creation extras to the saved state holder when it has none yet.
  private void initSavedStateHandle() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * Uses Hilt's factory so that injected view models can be created.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this,
        super.getDefaultViewModelProviderFactory());
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: only the thread that still finds the field null under the lock calls
    // createComponentManager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // Marked before the call is made; the unchecked cast requires this object to be a
      // ChangeEditionActivity.
      injected = true;
      ((ChangeEditionActivityInjector) generatedComponent()).inject(
        UnsafeCasts.<ChangeEditionActivity>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
