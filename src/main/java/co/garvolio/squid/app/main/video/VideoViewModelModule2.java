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
    topLevelClass = VideoViewModel2.class
)
public final class VideoViewModelModule2 {
  private VideoViewModelModule2() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class VideoViewModelBindingModule {
    private VideoViewModelBindingModule() {
    }

    /**
     * Puts VideoViewModel2 into Hilt's view model map, keyed by its class, inside the view model
     * component.
     */
    @Binds
    @IntoMap
    @LazyClassKey(VideoViewModel2.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(VideoViewModel2 vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class VideoViewModelKeySetModule {
    private VideoViewModelKeySetModule() {
    }

    /**
     * This key-set entry lets Hilt tell which classes it creates without building them. The value
     * is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(VideoViewModel2.class)
    @HiltViewModelMap.KeySet
    public static boolean provideKeySetEntry() {
      return true;
    }
  }
}
