/*
 * Registers BookmarkViewModel with Hilt in two modules: one binds the instance into the view-model
 * map, and the other lists the same class key in the key set.
 */
package co.garvolio.squid.app.main.bookmark;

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
    topLevelClass = BookmarkViewModel.class
)
public final class BookmarkViewModel_HiltModules {
  /**
   * Holder only; never instantiated.
   */
  private BookmarkViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract binding: the injected BookmarkViewModel is supplied as ViewModel under the key that
     * the key set uses.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BookmarkViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BookmarkViewModel vm);
  }

  /**
   * Activity-retained scope makes the key set known before any view model component exists.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key matters: it lists BookmarkViewModel in the view-model key set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(BookmarkViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
