/*
 * Declares one component type per Hilt scope, from the application down to views and services:
 * each is an abstract class that implements the scope's marker interface plus every entry point
 * looked up on it. The types form a chain of builders. The singleton exposes builders for the
 * activity-retained and service components, the activity-retained one for activities, the activity
 * one for fragments and views, and the fragment one for views inside fragments. Each nested
 * builder interface extends Hilt's builder for its scope, which the component managers call to
 * create a child component.
 */
package co.garvolio.squid;

import co.garvolio.squid.app.ActivityEntryPointInjector;
import co.garvolio.squid.app.LaunchActivityEntryPoint;
import co.garvolio.squid.app.article.NewsActivityEntryPoint;
import co.garvolio.squid.app.article.tweak.TweakActivityEntryPoint;
import co.garvolio.squid.app.deeplink.DeeplinkActivityEntryPoint;
import co.garvolio.squid.app.login.LoginActivityInjector;
import co.garvolio.squid.app.main.ChangeEditionActivityInjector;
import co.garvolio.squid.app.main.menu.MenuActivityInjector;
import co.garvolio.squid.app.onboarding.OnboardingActivityEntryPoint;
import co.garvolio.squid.app.onboarding.OnboardingAgainEntryPoint;
import co.garvolio.squid.app.onboarding.OnboardingStepsEntryPoint;
import co.garvolio.squid.media.SquidMediaBrowserService_GeneratedInjector;
import co.garvolio.squid.push.FcmListenerServiceInjector;
import co.garvolio.squid.widget.WidgetEntryPoint;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The component types that SquidComponent implements. Each one lists the entry points that Hilt's
 * managers and the app's bases look up on it (EntryPoints.get casts the component to them).
 */
public final class HiltComponents {
  /**
   * Only a holder of nested types; the private constructor keeps it from being created.
   */
  private HiltComponents() {
  }

  /**
   * Application scope. HiltSquidApplication.inject casts to its injector, WidgetEntryPoint serves
   * the widget, and the two builder entry points are how activity-retained and service components
   * are created from it.
   */
  public abstract static class SquidSingletonComponent implements SquidApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      WidgetEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Lives across configuration changes of one activity and hands out the builder for that
   * activity's component and the retained lifecycle.
   */
  public abstract static class ActivityRetainedSubcomponent implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    interface ActivityRetainedBuilder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Every activity injector or entry point must be listed here. EntryPoints.get is a plain cast,
   * so an activity whose interface is missing fails with a ClassCastException at runtime. The two
   * view-model entries supply the default factory, and the last two builders create fragment and
   * view components beneath the activity.
   */
  public abstract static class ActivitySubcomponent implements ActivityEntryPointInjector,
      LaunchActivityEntryPoint,
      NewsActivityEntryPoint,
      TweakActivityEntryPoint,
      DeeplinkActivityEntryPoint,
      LoginActivityInjector,
      ChangeEditionActivityInjector,
      MenuActivityInjector,
      OnboardingActivityEntryPoint,
      OnboardingAgainEntryPoint,
      OnboardingStepsEntryPoint,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    interface ActivityBuilder extends ActivityComponentBuilder {
    }
  }

  /**
   * View-model scope: ViewModelFactoriesEntryPoint yields the map that LaunchViewModel_HiltModules
   * binds LaunchViewModel into.
   */
  public abstract static class ViewModelSubcomponent implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    interface ViewModelBuilder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Fragment scope: supplies the fragment's default view-model factory and the builder for views
   * that sit inside a fragment.
   */
  public abstract static class FragmentSubcomponent implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    interface FragmentBuilder extends FragmentComponentBuilder {
    }
  }

  /**
   * Leaf scope: view components expose no entry points of their own.
   */
  public abstract static class ViewSubcomponent implements ViewComponent, GeneratedComponent {
    interface ViewBuilder extends ViewComponentBuilder {
    }
  }

  /**
   * Like ViewSubcomponent, but built under a fragment, so views inside a fragment also see
   * fragment bindings.
   */
  public abstract static class ViewWithFragmentSubcomponent implements ViewWithFragmentComponent,
      GeneratedComponent {
    interface ViewWithFragmentBuilder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Service scope: injects the FCM listener and the media browser service, and each service needs
   * its injector here for the same cast reason as activities.
   */
  public abstract static class ServiceSubcomponent implements FcmListenerServiceInjector,
      SquidMediaBrowserService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    interface ServiceBuilder extends ServiceComponentBuilder {
    }
  }
}
