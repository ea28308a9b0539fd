/*
 * Wires an activity into Hilt. The constructor registers a listener that injects fields once the
 * context is available, and componentManager lazily builds the ActivityComponentManager that
 * supplies the component. onCreate and onDestroy set up and release the SavedStateHandleHolder.
 * Injection casts the component to NewsActivityEntryPoint and passes this activity as a
 * NewsActivity, so the concrete subclass must be one. View models obtained through the default
 * factory go through Hilt's activity factory.
 */
package co.garvolio.squid.app.article;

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
 * Dagger Hilt InjectableActivity for Hilt integration
 * Handles dependency injection and ViewModel factory setup
 */
public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentManagerHolder {

    /**
     * Volatile so that the double-checked lazy initialisation in componentManager publishes a
     * fully built manager to other threads.
     */
    private volatile ActivityComponentManager componentManager;
    private SavedStateHandleHolder savedStateHandleHolder;

    private final Object lock = new Object();
    /**
     * Makes inject run its body at most once, even if the context listener fires again.
     */
    private boolean injected = false;

    InjectableActivity() {
        registerContextListener();
    }
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initSavedStateHandle() {
        // The holder is only set up when the application is a GeneratedComponentManager. Otherwise
        // it stays null, and onDestroy skips clearing it.
        if (getApplication() instanceof GeneratedComponentManager) {
            savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            // Extras are supplied only when isInvalid returns true, so a holder that already has
            // them keeps them.
            if (savedStateHandleHolder.isInvalid()) {
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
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

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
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

    protected void inject() {
        if (!injected) {
            injected = true;
            ((NewsActivityEntryPoint) generatedComponent()).injectNewsActivity(
                    UnsafeCasts.<NewsActivity>unsafeCast(this));
        }
    }
}
