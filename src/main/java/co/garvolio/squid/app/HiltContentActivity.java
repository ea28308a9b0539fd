/*
 * Base for a ComponentActivity whose members Hilt injects. The constructor registers a
 * context-available listener that calls inject. inject gets the activity component from a lazily
 * built ActivityComponentManager and passes this activity, cast to LaunchActivity, to
 * LaunchActivityEntryPoint. onCreate then takes the component's SavedStateHandleHolder and gives
 * it the default creation extras when it is invalid, and onDestroy clears it. The injected flag
 * stops injection from running twice on one instance.
 */
package co.garvolio.squid.app;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltContentActivity extends ComponentActivity
    implements GeneratedComponentManagerHolder {
  /**
   * Created on the first call to componentManager. It is volatile so the double-checked locking
   * there sees a fully built manager, and lock guards the creation step.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object lock = new Object();

  private SavedStateHandleHolder savedStateHandleHolder;

  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it. Both constructors register the
   * injection listener, so injection runs once the context is attached.
   */
  HiltContentActivity() {
    this.registerInjectionListener();
  }

  HiltContentActivity(int contentLayoutId) {
    super(contentLayoutId);
    this.registerInjectionListener();
  }

  private void registerInjectionListener() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    // Skipped when the application holds no generated component. The holder then stays null, and
    // onDestroy checks for null before clearing it.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }

    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((LaunchActivityEntryPoint) generatedComponent()).injectLaunchActivity((LaunchActivity) UnsafeCasts.<LaunchActivity>unsafeCast(this));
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
