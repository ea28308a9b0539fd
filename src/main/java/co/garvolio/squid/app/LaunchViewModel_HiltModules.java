/*
 * Registers LaunchViewModel with Hilt through two modules that use the same class key. One adds it
 * to the key set at activity-retained scope. The other binds the instance into the view model map
 * inside the view model component.
 */
package co.garvolio.squid.app;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = LaunchViewModel.class
)
public final class LaunchViewModel_HiltModules {
  private LaunchViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value carries no meaning; the entry only marks LaunchViewModel as one the injected
     * factory may create.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LaunchViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class LaunchViewModelBindingModule {
    private LaunchViewModelBindingModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LaunchViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(LaunchViewModel viewModel);
  }
}
