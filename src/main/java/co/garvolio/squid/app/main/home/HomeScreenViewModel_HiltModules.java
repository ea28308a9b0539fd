/*
 * Registers HomeScreenViewModel with Hilt through two nested modules that share one lazy class
 * key. BindsModule puts the view model itself into the ViewModel component's map, and KeyModule
 * adds that key to the activity-retained key set, so both annotations must name the same class.
 */
package co.garvolio.squid.app.main.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = HomeScreenViewModel.class
)
public final class HomeScreenViewModel_HiltModules {
  /**
   * Private, since only the nested modules are used.
   */
  private HomeScreenViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract, because Dagger supplies the injected HomeScreenViewModel as the map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(HomeScreenViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(HomeScreenViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key matters: it lists HomeScreenViewModel in the view-model key set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(HomeScreenViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
