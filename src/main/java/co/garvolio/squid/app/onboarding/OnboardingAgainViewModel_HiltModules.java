/*
 * Registers OnboardingAgainViewModel with Hilt in two parts that must use the same lazy class key:
 * the binding module maps the key to the injected view model in the view model component, and
 * KeyModule lists the key in the activity-retained key set.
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
    topLevelClass = OnboardingAgainViewModel.class
)
public final class OnboardingAgainViewModel_HiltModules {
  /**
   * Private so the container, which only nests the modules, cannot be instantiated.
   */
  private OnboardingAgainViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class OnboardingAgainViewModelBindingModule {
    private OnboardingAgainViewModelBindingModule() {
    }

    /**
     * Binds OnboardingAgainViewModel into Hilt's view model map for the view model component.
     */
    @Binds
    @IntoMap
    @LazyClassKey(OnboardingAgainViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(OnboardingAgainViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The boolean value is always true and marks presence only.
     */
    @Provides
    @IntoMap
    @LazyClassKey(OnboardingAgainViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
