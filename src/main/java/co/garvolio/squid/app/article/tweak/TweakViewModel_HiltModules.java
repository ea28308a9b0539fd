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
 * Holder for the two modules that register TweakViewModel as an injectable view model.
 */
@OriginatingElement(
    topLevelClass = TweakViewModel.class
)
public final class TweakViewModel_HiltModules {
  private TweakViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The key-set entry marks TweakViewModel as a view model the injected factory may create; the value itself
     * is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TweakViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Supplies the TweakViewModel instance under the same class key used by the key set.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TweakViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindTweakViewModel(TweakViewModel viewModel);
  }
}
