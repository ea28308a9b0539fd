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

/**
 * Groups the two modules that register HomeViewModel with Hilt. The private constructor prevents
 * instances.
 */
@OriginatingElement(
    topLevelClass = HomeViewModel.class
)
public final class HomeViewModelHiltModules {
  private HomeViewModelHiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class HomeViewModelKeySetModule {
    private HomeViewModelKeySetModule() {
    }

    /**
     * Installed at activity-retained scope, so Hilt knows HomeViewModel is injectable before any
     * ViewModelComponent exists. The key marks the class, and the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(HomeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provideKeySetEntry() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class HomeViewModelBindingModule {
    private HomeViewModelBindingModule() {
    }

    /**
     * Binds into the per-ViewModelComponent map. With LazyClassKey the instance is built only when
     * that class key is requested.
     */
    @Binds
    @IntoMap
    @LazyClassKey(HomeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(HomeViewModel viewModel);
  }
}
