package co.garvolio.squid.app.main.topics;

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
 * Container for TopicsViewModel's bindings; the private constructor keeps it from being instantiated.
 */
@OriginatingElement(
    topLevelClass = TopicsViewModel.class
)
public final class TopicsViewModel_HiltModules {
  private TopicsViewModel_HiltModules() {
  }

  /**
   * Maps TopicsViewModel's class key to its assisted factory, so the component can build TopicsViewModel with a runtime topic
   * id.
   */
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class TopicsViewModelBindsModule {
    private TopicsViewModelBindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelAssistedMap
    @LazyClassKey(TopicsViewModel.class)
    public abstract Object bindFactory(TopicsViewModelFactory factory);
  }

  /**
   * Adds TopicsViewModel's class key to the activity-retained key set; the constant true only marks presence.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TopicsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
