package co.garvolio.squid.app.article.tweak;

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
 * Holder for the two modules that register j as an injectable view model.
 */
@OriginatingElement(
    topLevelClass = j.class
)
public final class TweakViewModelModule {
  private TweakViewModelModule() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeySetModule {
    private KeySetModule() {
    }

    /**
     * The key-set entry marks j as a view model the injected factory may create; the value itself
     * is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(j.class)
    @HiltViewModelMap.KeySet
    public static boolean provideKeySetEntry() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Supplies the j instance under the same class key used by the key set.
     */
    @Binds
    @IntoMap
    @LazyClassKey(j.class)
    @HiltViewModelMap
    public abstract ViewModel bindTweakViewModel(j viewModel);
  }
}
