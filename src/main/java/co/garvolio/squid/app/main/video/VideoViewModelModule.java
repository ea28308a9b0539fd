package co.garvolio.squid.app.main.video;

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
 * Container for V0's bindings; the private constructor keeps it from being instantiated.
 */
@OriginatingElement(
    topLevelClass = V0.class
)
public final class VideoViewModelModule {
  private VideoViewModelModule() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class VideoViewModelBindsModule {
    private VideoViewModelBindsModule() {
    }

    /**
     * Maps V0's class key to its assisted factory, so the component can build V0 with a runtime
     * videoId.
     */
    @Binds
    @IntoMap
    @HiltViewModelAssistedMap
    @LazyClassKey(V0.class)
    public abstract Object bindFactory(VideoViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class VideoViewModelKeyModule {
    private VideoViewModelKeyModule() {
    }

    /**
     * Adds V0's class key to the activity-retained key set; the constant true only marks presence.
     */
    @Provides
    @IntoMap
    @LazyClassKey(V0.class)
    @HiltViewModelMap.KeySet
    public static boolean provideKeySetValue() {
      return true;
    }
  }
}
