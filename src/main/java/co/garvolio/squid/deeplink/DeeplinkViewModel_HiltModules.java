/*
 * Registers DeeplinkViewModel with Hilt in two halves. KeyModule adds the class to the key set in
 * the activity-retained component, and BindsModule maps the same class key to the injected
 * instance in the view model component. Both use a lazy class key, so the class is named by a
 * string until it is looked up.
 */
package co.garvolio.squid.deeplink;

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

@OriginatingElement(
    topLevelClass = DeeplinkViewModel.class
)
public final class DeeplinkViewModel_HiltModules {
  private DeeplinkViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key matters here; the boolean value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DeeplinkViewModel.class)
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

    @Binds
    @LazyClassKey(DeeplinkViewModel.class)
    @IntoMap
    @HiltViewModelMap
    public abstract ViewModel binds(DeeplinkViewModel deeplinkViewModel);
  }
}
