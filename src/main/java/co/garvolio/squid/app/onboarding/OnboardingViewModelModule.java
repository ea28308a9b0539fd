/*
 * Registers OnboardingViewModel2 with Hilt through two maps, both keyed lazily by its class. The
 * ViewModelComponent map supplies the instance, and the ActivityRetainedComponent key set marks
 * the class as a Hilt view model.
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
    topLevelClass = OnboardingViewModel2.class
)
public final class OnboardingViewModelModule {
  /**
   * A holder for the nested modules only, so it is never instantiated.
   */
  private OnboardingViewModelModule() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class OnboardingViewModelBindingModule {
    private OnboardingViewModelBindingModule() {
    }

    /**
     * Binds the injected OnboardingViewModel2 as a ViewModel into the map. LazyClassKey stores the
     * key as a class name instead of loading the class up front.
     */
    @Binds
    @IntoMap
    @LazyClassKey(OnboardingViewModel2.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(OnboardingViewModel2 vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class OnboardingViewModelKeySetModule {
    private OnboardingViewModelKeySetModule() {
    }

    /**
     * The key itself records membership in the key set, and the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(OnboardingViewModel2.class)
    @HiltViewModelMap.KeySet
    public static boolean provideKeySetEntry() {
      return true;
    }
  }
}
