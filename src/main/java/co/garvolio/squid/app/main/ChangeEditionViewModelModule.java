package co.garvolio.squid.app.main;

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
 * Modules that put the view model into Hilt's view model map and its key set.
 *
 * <p>Original class: {@link co.garvolio.squid.app.main.f_2}.
 */
@OriginatingElement(
    topLevelClass = f_2.class
)
public final class ChangeEditionViewModelModule {
  private ChangeEditionViewModelModule() {
  }

  /**
   * Runs inside the view model component. The key must match the key set entry below, or f_2 is
   * not treated as injectable.
   */
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class ChangeEditionViewModelBindsModule {
    private ChangeEditionViewModelBindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(f_2.class)
    @HiltViewModelMap
    public abstract ViewModel binds(f_2 vm);
  }

  /**
   * The key set lives in the activity-retained component, so membership is known before any view
   * model component is built.
   */
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class ChangeEditionViewModelKeyModule {
    private ChangeEditionViewModelKeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(f_2.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value carries no meaning. Only the key's presence matters.
      return true;
    }
  }
}
