package co.garvolio.squid.app.main.search;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Container tied to SearchViewModel that holds the two nested modules. It has no bindings of its own, and its
 * private constructor keeps it from being instantiated.
 */
@OriginatingElement(
    topLevelClass = SearchViewModel.class
)
public final class SearchViewModel_HiltModules {
  private SearchViewModel_HiltModules() {
  }

  /**
   * Places the assisted factory in the ViewModel component's map under SearchViewModel's class key. A lookup
   * there can then build SearchViewModel with a runtime AdHelper.
   */
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class SearchViewModelBindsModule {
    private SearchViewModelBindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelAssistedMap
    @LazyClassKey(SearchViewModel.class)
    public abstract Object bindFactory(SearchViewModelFactory factory);
  }

  /**
   * Registers SearchViewModel's class key in the activity-retained key set. The boolean is constant and only
   * marks that the key is present.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SearchViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
