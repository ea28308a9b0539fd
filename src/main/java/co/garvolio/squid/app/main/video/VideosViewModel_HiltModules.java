/*
 * Registers VideosViewModel with Hilt through two nested modules keyed by the same lazy class key:
 * the binding module, in the view model component, puts the injected instance into the view model
 * map, and KeyModule adds the key to the activity-retained key set.
 */
package co.garvolio.squid.app.main.video;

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
    topLevelClass = VideosViewModel.class
)
public final class VideosViewModel_HiltModules {
  /**
   * Never instantiated; the class only groups the modules.
   */
  private VideosViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class VideoViewModelBindingModule {
    private VideoViewModelBindingModule() {
    }

    /**
     * Puts VideosViewModel into Hilt's view model map, keyed by its class, inside the view model
     * component.
     */
    @Binds
    @IntoMap
    @LazyClassKey(VideosViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(VideosViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Constant true; only the key's presence in the key set counts.
     */
    @Provides
    @IntoMap
    @LazyClassKey(VideosViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
