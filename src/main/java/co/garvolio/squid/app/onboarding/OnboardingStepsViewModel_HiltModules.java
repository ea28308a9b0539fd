/*
 * Registers OnboardingStepsViewModel with Hilt in two places. A view-model-component binding puts
 * the instance into the view model map, keyed by its class. An activity-retained key-set entry
 * lists the class without building it. Both use lazy class keys, so each key is the class's name
 * string.
 */
package co.garvolio.squid.app.onboarding;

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
    topLevelClass = OnboardingStepsViewModel.class
)
public final class OnboardingStepsViewModel_HiltModules {
  private OnboardingStepsViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Supplies the injected instance under this class key when that view model class is requested.
     */
    @Binds
    @IntoMap
    @LazyClassKey(OnboardingStepsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(OnboardingStepsViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key matters: it lists OnboardingStepsViewModel in the view-model key set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(OnboardingStepsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
