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
 * <p>Original class: {@link co.garvolio.squid.app.main.EditionViewModel}.
 */
@OriginatingElement(
    topLevelClass = EditionViewModel.class
)
public final class EditionViewModel_HiltModules {
  private EditionViewModel_HiltModules() {
  }

  /**
   * Runs inside the view model component. The key must match the key set entry below, or EditionViewModel is
   * not treated as injectable.
   */
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class ChangeEditionViewModelBindsModule {
    private ChangeEditionViewModelBindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EditionViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(EditionViewModel vm);
  }

  /**
   * The key set lives in the activity-retained component, so membership is known before any view
   * model component is built.
   */
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EditionViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value carries no meaning. Only the key's presence matters.
      return true;
    }
  }
}
