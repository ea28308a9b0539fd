/*
 * Two modules share the ArticleViewModel class key. The key-set entry is installed at
 * activity-retained scope, and the binding that supplies the instance lives in the view model
 * component.
 */
package co.garvolio.squid.app.article;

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

/**
 * Hilt modules registering ArticleViewModel
 */
@OriginatingElement(topLevelClass = ArticleViewModel.class)
public final class ArticleViewModel_HiltModules {
  private ArticleViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class ViewModelBindsModule {
    private ViewModelBindsModule() {
    }

    /**
     * Binds the injected ArticleViewModel as a ViewModel; its key must match the key-set entry
     * below.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ArticleViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(ArticleViewModel arg0);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true; only the presence of the key matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ArticleViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
