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
 * Container for G's bindings; the private constructor keeps it from being instantiated.
 */
@OriginatingElement(
    topLevelClass = G.class
)
public final class TopicsViewModelModule {
  private TopicsViewModelModule() {
  }

  /**
   * Maps G's class key to its assisted factory, so the component can build G with a runtime topic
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
    @LazyClassKey(G.class)
    public abstract Object bindFactory(TopicsViewModelFactory factory);
  }

  /**
   * Adds G's class key to the activity-retained key set; the constant true only marks presence.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class TopicsViewModelKeyModule {
    private TopicsViewModelKeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(G.class)
    @HiltViewModelMap.KeySet
    public static boolean provideKeySetValue() {
      return true;
    }
  }
}
