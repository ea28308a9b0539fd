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
    topLevelClass = OnboardingViewModel3.class
)
public final class OnboardingAgainViewModelModule {
  /**
   * Only holds the nested modules. The private constructor keeps it from being created.
   */
  private OnboardingAgainViewModelModule() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class OnboardingAgainViewModelBindingModule {
    private OnboardingAgainViewModelBindingModule() {
    }

    /**
     * Binds OnboardingViewModel3 into Hilt's view model map for the view model component.
     */
    @Binds
    @IntoMap
    @LazyClassKey(OnboardingViewModel3.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(OnboardingViewModel3 vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class OnboardingAgainViewModelKeySetModule {
    private OnboardingAgainViewModelKeySetModule() {
    }

    /**
     * Activity-retained key-set entry marking the class as created by Hilt. The value is always
     * true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(OnboardingViewModel3.class)
    @HiltViewModelMap.KeySet
    public static boolean provideKeySetEntry() {
      return true;
    }
  }
}
