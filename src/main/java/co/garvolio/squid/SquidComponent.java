/*
 * Builds the app's dependency graph as a tree of nested component objects. newBuilder takes the
 * application context module and creates one SingletonCImpl. Its builders create activity-retained
 * and service components, and below those come activity, fragment, view and ViewModel components.
 * Every child keeps references to its ancestors and reads shared objects through their provider
 * fields, so ViewModels, workers and services reach the same singletons. Each component holds
 * integer-keyed switching providers whose get() picks what to build by id. DoubleCheck wrappers
 * cache one instance per component, while unwrapped switching providers build a new object on
 * every call.
 */
package co.garvolio.squid;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import co.garvolio.squid.ads.AdHelper;
import co.garvolio.squid.ads.AdsManager;
import co.garvolio.squid.app.BaseMainActivity;
import co.garvolio.squid.app.LaunchActivity;
import co.garvolio.squid.app.LaunchViewModel;
import co.garvolio.squid.app.LaunchViewModel_HiltModules;
import co.garvolio.squid.app.LaunchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import co.garvolio.squid.app.LaunchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import co.garvolio.squid.app.MainViewModel;
import co.garvolio.squid.app.MainViewModel_HiltModules;
import co.garvolio.squid.app.MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import co.garvolio.squid.app.MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import co.garvolio.squid.app.article.ArticleViewModel;
import co.garvolio.squid.app.article.ArticleViewModel_HiltModules;
import co.garvolio.squid.app.article.ArticleViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import co.garvolio.squid.app.article.ArticleViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import co.garvolio.squid.app.article.NewsActivity;
import co.garvolio.squid.app.article.tweak.TweakActivity;
import co.garvolio.squid.app.article.tweak.TweakViewModel;
import co.garvolio.squid.app.article.tweak.TweakViewModel_HiltModules;
import co.garvolio.squid.app.article.tweak.TweakViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import co.garvolio.squid.app.article.tweak.TweakViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import co.garvolio.squid.app.deeplink.DeeplinkActivity;
import co.garvolio.squid.app.login.LoginActivity;
import co.garvolio.squid.app.login.LoginViewModel;
import co.garvolio.squid.app.login.LoginViewModel_HiltModules;
import co.garvolio.squid.app.login.LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import co.garvolio.squid.app.login.LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import co.garvolio.squid.app.main.ChangeEditionActivity;
import co.garvolio.squid.app.main.EditionViewModel;
import co.garvolio.squid.app.main.EditionViewModel_HiltModules;
import co.garvolio.squid.app.main.EditionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import co.garvolio.squid.app.main.EditionViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import co.garvolio.squid.app.main.bookmark.BookmarkViewModel;
import co.garvolio.squid.app.main.bookmark.BookmarkViewModel_HiltModules;
import co.garvolio.squid.app.main.bookmark.BookmarkViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import co.garvolio.squid.app.main.bookmark.BookmarkViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import co.garvolio.squid.app.main.home.HomeScreenViewModel;
import co.garvolio.squid.app.main.home.HomeScreenViewModel_HiltModules;
import co.garvolio.squid.app.main.home.HomeScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import co.garvolio.squid.app.main.home.HomeScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import co.garvolio.squid.app.main.home.HomeViewModel;
import co.garvolio.squid.app.main.home.HomeViewModel_HiltModules;
import co.garvolio.squid.app.main.home.HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import co.garvolio.squid.app.main.home.HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import co.garvolio.squid.app.main.menu.MenuActivity;
import co.garvolio.squid.app.main.menu.MenuViewModel;
import co.garvolio.squid.app.main.menu.MenuViewModel_HiltModules;
import co.garvolio.squid.app.main.menu.MenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import co.garvolio.squid.app.main.menu.MenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import co.garvolio.squid.app.main.search.SearchViewModel;
import co.garvolio.squid.app.main.search.SearchViewModelFactory;
import co.garvolio.squid.app.main.search.SearchViewModel_HiltModules;
import co.garvolio.squid.app.main.search.SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import co.garvolio.squid.app.main.search.SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import co.garvolio.squid.app.main.topics.TopicsViewModel;
import co.garvolio.squid.app.main.topics.TopicsViewModelFactory;
import co.garvolio.squid.app.main.topics.TopicsViewModel_HiltModules;
import co.garvolio.squid.app.main.topics.TopicsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import co.garvolio.squid.app.main.topics.TopicsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import co.garvolio.squid.app.main.video.VideoViewModel;
import co.garvolio.squid.app.main.video.VideoViewModelFactory;
import co.garvolio.squid.app.main.video.VideoViewModel_HiltModules;
import co.garvolio.squid.app.main.video.VideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import co.garvolio.squid.app.main.video.VideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import co.garvolio.squid.app.main.video.VideosViewModel;
import co.garvolio.squid.app.main.video.VideosViewModel_HiltModules;
import co.garvolio.squid.app.main.video.VideosViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import co.garvolio.squid.app.main.video.VideosViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import co.garvolio.squid.app.onboarding.OnboardingActivity;
import co.garvolio.squid.app.onboarding.OnboardingAgainActivity;
import co.garvolio.squid.app.onboarding.OnboardingAgainViewModel;
import co.garvolio.squid.app.onboarding.OnboardingAgainViewModel_HiltModules;
import co.garvolio.squid.app.onboarding.OnboardingAgainViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import co.garvolio.squid.app.onboarding.OnboardingAgainViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import co.garvolio.squid.app.onboarding.OnboardingStepsActivity;
import co.garvolio.squid.app.onboarding.OnboardingStepsViewModel;
import co.garvolio.squid.app.onboarding.OnboardingStepsViewModel_HiltModules;
import co.garvolio.squid.app.onboarding.OnboardingStepsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import co.garvolio.squid.app.onboarding.OnboardingStepsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import co.garvolio.squid.app.onboarding.OnboardingViewModel;
import co.garvolio.squid.app.onboarding.OnboardingViewModel2;
import co.garvolio.squid.app.onboarding.OnboardingViewModelClassNames;
import co.garvolio.squid.app.onboarding.OnboardingViewModelClassNamesAlt;
import co.garvolio.squid.app.onboarding.OnboardingViewModelModule;
import co.garvolio.squid.app.onboarding.OnboardingViewModel_HiltModules;
import co.garvolio.squid.app.onboarding.OnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import co.garvolio.squid.app.onboarding.OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import co.garvolio.squid.data.ApiService;
import co.garvolio.squid.data.AppPreferences;
import co.garvolio.squid.data.RemoteDataSource;
import co.garvolio.squid.data.SquidRepository;
import co.garvolio.squid.data.SquidRepository2;
import co.garvolio.squid.data.SquidRepositoryImpl;
import co.garvolio.squid.data.UserPreferences;
import co.garvolio.squid.data.local.AnalyticsDB;
import co.garvolio.squid.data.local.AnalyticsDao;
import co.garvolio.squid.data.local.AnalyticsLocalStoreImpl;
import co.garvolio.squid.data.local.AnalyticsUploadWorker;
import co.garvolio.squid.data.local.AnalyticsUploadWorkerFactory;
import co.garvolio.squid.data.settings.NetworkDataSource;
import co.garvolio.squid.data.settings.SettingsRepositoryImpl;
import co.garvolio.squid.data.settings.SettingsRepositoryImpl2;
import co.garvolio.squid.deeplink.DeeplinkViewModel;
import co.garvolio.squid.deeplink.DeeplinkViewModel_HiltModules;
import co.garvolio.squid.deeplink.DeeplinkViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import co.garvolio.squid.deeplink.DeeplinkViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import co.garvolio.squid.di.AnalyticsDaoFactory;
import co.garvolio.squid.di.AnalyticsDatabaseFactory;
import co.garvolio.squid.di.ApiServiceFactory;
import co.garvolio.squid.di.GsonConverterFactoryProvider;
import co.garvolio.squid.di.IoDispatcherFactory;
import co.garvolio.squid.di.LocalPreferencesFactory;
import co.garvolio.squid.di.OkHttpClientProvider;
import co.garvolio.squid.di.RetrofitFactory;
import co.garvolio.squid.di.UserInfoManagerProviderFactory;
import co.garvolio.squid.media.SquidMediaBrowserService;
import co.garvolio.squid.media.SquidMediaBrowserService_MembersInjector;
import co.garvolio.squid.push.MyFcmListenerService;
import co.garvolio.squid.push.MyFcmListenerService_MembersInjector;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Serves only as a namespace for the nested component and builder classes. The private constructor
 * blocks instantiation, so newBuilder is the single way in.
 */
@DaggerGenerated
public final class SquidComponent {
  private SquidComponent() {
  }

  /**
   * Returns a fresh builder on each call. Nothing is shared between builders until build() creates
   * a SingletonCImpl.
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Required. build() fails while this is still null.
     */
    private ApplicationContextModule contextModule;

    private Builder() {
    }

    /**
     * checkNotNull throws NullPointerException at once, so a null module is caught at this call
     * rather than later at build(). It returns the same builder for chaining.
     */
    public Builder setContextModule(ApplicationContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    /**
     * Throws IllegalStateException when setContextModule was never called. Each call creates a new
     * SingletonCImpl, so calling build() twice yields two independent graphs, each with its own
     * database, HTTP client and preference objects.
     */
    public HiltComponents.SquidSingletonComponent build() {
      Preconditions.checkBuilderRequirement(contextModule, ApplicationContextModule.class);
      return new SingletonCImpl(contextModule);
    }
  }

  /**
   * Component for a view that sits inside a fragment. It carries the whole chain of singleton,
   * retained, activity and fragment components and declares no members of its own.
   */
  private static final class ViewWithFragmentCImpl extends HiltComponents.ViewWithFragmentSubcomponent {
    private final SingletonCImpl singletonComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonComponent,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Fragment-level component with no bindings of its own. It forwards ViewModel factory lookups to
   * its activity component and can start a view-with-fragment component.
   */
  private static final class FragmentCImpl extends HiltComponents.FragmentSubcomponent {
    private final SingletonCImpl singletonComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Handed to child builders so that view components created inside this fragment point back to
     * this exact fragment component.
     */
    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonComponent,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Fragments reuse the hosting activity's factory setup, so they see the same 19 ViewModel keys
     * as the activity.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Returns a new builder on every call. The builder still needs view(...) before build() will
     * succeed.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonComponent, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Component for a view attached directly to an activity, with no fragment in between. It keeps
   * the singleton, retained and activity parents and declares nothing else.
   */
  private static final class ViewCImpl extends HiltComponents.ViewSubcomponent {
    private final SingletonCImpl singletonComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonComponent, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Per-activity component. The fragments and views it spawns share its retained parent, and it
   * supplies the ViewModel keys and factory used to create ViewModels for the activity.
   */
  private static final class ActivityCImpl extends HiltComponents.ActivitySubcomponent {
    private final SingletonCImpl singletonComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonComponent,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * This and the following activity inject methods have empty bodies, so calling them sets no
     * fields. These activities still obtain their ViewModels through the factory methods further
     * down.
     */
    @Override
    public void inject(ChangeEditionActivity changeEditionActivity) {
    }

    @Override
    public void inject(LoginActivity loginActivity) {
    }

    @Override
    public void inject(MenuActivity menuActivity) {
    }

    @Override
    public void injectActivity(BaseMainActivity baseMainActivity) {
    }

    @Override
    public void injectDeeplinkActivity(DeeplinkActivity deeplinkActivity) {
    }

    @Override
    public void injectLaunchActivity(LaunchActivity launchActivity) {
    }

    @Override
    public void injectNewsActivity(NewsActivity newsActivity) {
    }

    @Override
    public void injectOnboardingActivity(OnboardingActivity onboardingActivity) {
    }

    @Override
    public void injectOnboardingAgain(OnboardingAgainActivity onboardingAgainActivity) {
    }

    @Override
    public void injectOnboardingSteps(OnboardingStepsActivity onboardingStepsActivity) {
    }

    @Override
    public void injectTweakActivity(TweakActivity tweakActivity) {
    }

    /**
     * The fragment builder receives this activity component, so each fragment component built from
     * it is tied to this activity.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonComponent, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Like the fragment builder, the view builder is bound to this activity component and needs
     * only the view before build().
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonComponent, activityRetainedCImpl, activityCImpl);
    }

    /**
     * ViewModel builders get only the singleton and retained components, not this activity. A
     * ViewModel component built from one therefore holds no reference to the activity component,
     * whose life is shorter.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonComponent, activityRetainedCImpl);
    }

    /**
     * Builds a fresh key map and a fresh ViewModelCBuilder on every call. The returned
     * InternalFactoryFactory uses the keys to tell which ViewModel classes it handles, and uses
     * the builder to make one ViewModelCImpl per creation.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonComponent, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Lists 19 ViewModel classes: the 15 in getHiltViewModelMap plus the 4 assisted ones (Home,
      // Topics, Search, Video), and 15 + 4 = 19 matches the expected size. Keys are class-name
      // strings held by LazyClassKeyMap, so no ViewModel class is loaded just to build this map.
      // ImmutableMap's build() throws if a key is added twice.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(19).put(BookmarkViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(BookmarkViewModel_HiltModules.KeyModule.provide())).put(EditionViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(EditionViewModel_HiltModules.KeyModule.provide())).put(DeeplinkViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(DeeplinkViewModel_HiltModules.KeyModule.provide())).put(HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(HomeViewModel_HiltModules.KeyModule.provide())).put(HomeScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(HomeScreenViewModel_HiltModules.KeyModule.provide())).put(LaunchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(LaunchViewModel_HiltModules.KeyModule.provide())).put(LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(LoginViewModel_HiltModules.KeyModule.provide())).put(MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(MainViewModel_HiltModules.KeyModule.provide())).put(TopicsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(TopicsViewModel_HiltModules.KeyModule.provide())).put(MenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(MenuViewModel_HiltModules.KeyModule.provide())).put(ArticleViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(ArticleViewModel_HiltModules.KeyModule.provide())).put(OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(OnboardingViewModel_HiltModules.KeyModule.provide())).put(OnboardingViewModelClassNamesAlt.classNameString, Boolean.valueOf(OnboardingViewModelModule.OnboardingViewModelKeySetModule.provideKeySetEntry())).put(OnboardingAgainViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(OnboardingAgainViewModel_HiltModules.KeyModule.provide())).put(OnboardingStepsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(OnboardingStepsViewModel_HiltModules.KeyModule.provide())).put(SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(SearchViewModel_HiltModules.KeyModule.provide())).put(TweakViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(TweakViewModel_HiltModules.KeyModule.provide())).put(VideosViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(VideosViewModel_HiltModules.KeyModule.provide())).put(VideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.valueOf(VideoViewModel_HiltModules.KeyModule.provide())).build());
    }
  }

  /**
   * Component that sits between the root and activity components. It owns the
   * ActivityRetainedLifecycle and is passed as parent to the activity components and ViewModel
   * builders made beneath it.
   */
  private static final class ActivityRetainedCImpl extends HiltComponents.ActivityRetainedSubcomponent {
    private final SingletonCImpl singletonComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck in initialize, so every getActivityRetainedLifecycle call on this
     * component returns the lifecycle object built first.
     */
    private Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonComponent,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonComponent = singletonComponent;

      // Must run in the constructor. getActivityRetainedLifecycle reads the provider field, which
      // stays null until initialize assigns it.
      initialize(savedStateHandleHolderParam);

    }

    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      this.activityRetainedLifecycleProvider = DoubleCheck.provider(new ActivityRetainedLifecycleProvider(singletonComponent, activityRetainedCImpl, 0));
    }

    /**
     * Every activity component from this builder shares this retained component as its parent, and
     * so shares its lifecycle object.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonComponent, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return activityRetainedLifecycleProvider.get();
    }

    /**
     * Switching provider with a single case: id 0 asks the library factory for the lifecycle. Any
     * other id throws AssertionError, so a new binding here would need both a case in get() and a
     * matching id in initialize.
     */
    private static final class ActivityRetainedLifecycleProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonComponent;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      ActivityRetainedLifecycleProvider(SingletonCImpl singletonComponent,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * One instance per ViewModel creation. It holds providers for all 19 ViewModel bindings,
   * although one creation typically uses a single one.
   */
  private static final class ViewModelCImpl extends HiltComponents.ViewModelSubcomponent {
    private final SingletonCImpl singletonComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * The fifteen providers from here through videosViewModelProvider are not wrapped in any
     * cache, so every get() builds a new ViewModel instance.
     */
    private Provider<BookmarkViewModel> bookmarkViewModelProvider;

    private Provider<EditionViewModel> editionViewModelProvider;

    private Provider<DeeplinkViewModel> deeplinkViewModelProvider;

    private Provider<HomeScreenViewModel> homeScreenViewModelProvider;

    private Provider<LaunchViewModel> launchViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<MenuViewModel> menuViewModelProvider;

    private Provider<ArticleViewModel> articleViewModelProvider;

    private Provider<OnboardingViewModel> onboardingViewModelProvider;

    private Provider<OnboardingViewModel2> onboardingViewModel2Provider;

    private Provider<OnboardingAgainViewModel> onboardingAgainViewModelProvider;

    private Provider<OnboardingStepsViewModel> onboardingStepsViewModelProvider;

    private Provider<TweakViewModel> tweakViewModelProvider;

    private Provider<VideosViewModel> videosViewModelProvider;

    /**
     * The four assisted factory providers are wrapped in SingleCheck in initialize. SingleCheck
     * caches the first factory without locking, so concurrent first calls could build more than
     * one factory, each capturing only singletonComponent.
     */
    private Provider<HomeViewModel.HomeViewModelFactory> homeViewModelFactoryProvider;

    private Provider<TopicsViewModelFactory> topicsViewModelFactoryProvider;

    private Provider<SearchViewModelFactory> searchViewModelFactoryProvider;

    private Provider<VideoViewModelFactory> videoViewModelFactoryProvider;

    private ViewModelCImpl(SingletonCImpl singletonComponent,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Ids do not follow field order: OnboardingViewModel2 takes id 18, after the factory ids 14 to
     * 17. The id, not the field, selects the switch case in ViewModelSwitchingProvider.get. A new
     * ViewModel therefore needs an unused id here and a matching case there, or get() throws
     * AssertionError.
     */
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.bookmarkViewModelProvider = new ViewModelSwitchingProvider<>(singletonComponent, activityRetainedCImpl, viewModelCImpl, 0);
      this.editionViewModelProvider = new ViewModelSwitchingProvider<>(singletonComponent, activityRetainedCImpl, viewModelCImpl, 1);
      this.deeplinkViewModelProvider = new ViewModelSwitchingProvider<>(singletonComponent, activityRetainedCImpl, viewModelCImpl, 2);
      this.homeScreenViewModelProvider = new ViewModelSwitchingProvider<>(singletonComponent, activityRetainedCImpl, viewModelCImpl, 3);
      this.launchViewModelProvider = new ViewModelSwitchingProvider<>(singletonComponent, activityRetainedCImpl, viewModelCImpl, 4);
      this.loginViewModelProvider = new ViewModelSwitchingProvider<>(singletonComponent, activityRetainedCImpl, viewModelCImpl, 5);
      this.mainViewModelProvider = new ViewModelSwitchingProvider<>(singletonComponent, activityRetainedCImpl, viewModelCImpl, 6);
      this.menuViewModelProvider = new ViewModelSwitchingProvider<>(singletonComponent, activityRetainedCImpl, viewModelCImpl, 7);
      this.articleViewModelProvider = new ViewModelSwitchingProvider<>(singletonComponent, activityRetainedCImpl, viewModelCImpl, 8);
      this.onboardingViewModelProvider = new ViewModelSwitchingProvider<>(singletonComponent, activityRetainedCImpl, viewModelCImpl, 9);
      this.onboardingAgainViewModelProvider = new ViewModelSwitchingProvider<>(singletonComponent, activityRetainedCImpl, viewModelCImpl, 10);
      this.onboardingStepsViewModelProvider = new ViewModelSwitchingProvider<>(singletonComponent, activityRetainedCImpl, viewModelCImpl, 11);
      this.tweakViewModelProvider = new ViewModelSwitchingProvider<>(singletonComponent, activityRetainedCImpl, viewModelCImpl, 12);
      this.videosViewModelProvider = new ViewModelSwitchingProvider<>(singletonComponent, activityRetainedCImpl, viewModelCImpl, 13);
      // Id 18 is the highest in use. The factory ids 14 to 17 sit between it and the unwrapped
      // ViewModel ids 0 to 13.
      this.onboardingViewModel2Provider = new ViewModelSwitchingProvider<>(singletonComponent, activityRetainedCImpl, viewModelCImpl, 18);
      // The raw ViewModelSwitchingProvider is used without the diamond, and the field's declared
      // type fixes what the SingleCheck wrapper yields.
      this.homeViewModelFactoryProvider = SingleCheck.provider(new ViewModelSwitchingProvider(singletonComponent, activityRetainedCImpl, viewModelCImpl, 14));
      this.topicsViewModelFactoryProvider = SingleCheck.provider(new ViewModelSwitchingProvider(singletonComponent, activityRetainedCImpl, viewModelCImpl, 15));
      this.searchViewModelFactoryProvider = SingleCheck.provider(new ViewModelSwitchingProvider(singletonComponent, activityRetainedCImpl, viewModelCImpl, 16));
      this.videoViewModelFactoryProvider = SingleCheck.provider(new ViewModelSwitchingProvider(singletonComponent, activityRetainedCImpl, viewModelCImpl, 17));
    }

    /**
     * Calls get() on all four factory providers while it builds the map, so the factories exist
     * once this map is requested. Because of SingleCheck, later calls place the same four factory
     * objects into a new map. The factories build nothing until create(...) is called with the
     * runtime arguments.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return LazyClassKeyMap.<Object>of(ImmutableMap.<String, Object>of(HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, homeViewModelFactoryProvider.get(), TopicsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, topicsViewModelFactoryProvider.get(), SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, searchViewModelFactoryProvider.get(), VideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, videoViewModelFactoryProvider.get()));
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Holds only the 15 ViewModels built without runtime arguments. The 4 assisted ones are kept
      // out and live in getHiltViewModelAssistedMap instead. The raw Provider casts only adapt the
      // generic type; the map values are the same provider objects created in initialize.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(15).put(BookmarkViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) bookmarkViewModelProvider)).put(EditionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) editionViewModelProvider)).put(DeeplinkViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) deeplinkViewModelProvider)).put(HomeScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) homeScreenViewModelProvider)).put(LaunchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) launchViewModelProvider)).put(LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) loginViewModelProvider)).put(MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mainViewModelProvider)).put(MenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) menuViewModelProvider)).put(ArticleViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) articleViewModelProvider)).put(OnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) onboardingViewModelProvider)).put(OnboardingViewModelClassNames.classNameString, ((Provider) onboardingViewModel2Provider)).put(OnboardingAgainViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) onboardingAgainViewModelProvider)).put(OnboardingStepsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) onboardingStepsViewModelProvider)).put(TweakViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) tweakViewModelProvider)).put(VideosViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) videosViewModelProvider)).build());
    }

    /**
     * One class serves every binding of this component: the id chosen in initialize selects which
     * constructor get() runs. Keeping the parent references lets each case read singleton
     * providers at call time instead of at construction.
     */
    private static final class ViewModelSwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonComponent;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      ViewModelSwitchingProvider(SingletonCImpl singletonComponent,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @Override
      public T get() {
        // Singleton dependencies are fetched only when get() runs, not when the provider is
        // created. Building a ViewModelCImpl therefore does not force the database, HTTP client or
        // preferences into existence.
        switch (id) {
          case 0: // co.garvolio.squid.app.main.bookmark.BookmarkViewModel
          // BookmarkViewModel receives the shared SquidRepositoryImpl, UserPreferences and
          // AppPreferences. These singleton providers recur across the cases below, and because
          // they are DoubleCheck-scoped, every ViewModel sees the same instances.
          return (T) new BookmarkViewModel(singletonComponent.dataRepositoryProvider.get(), singletonComponent.userInfoManagerProvider.get(), singletonComponent.preferencesStoreProvider.get());

          case 1: // co.garvolio.squid.app.main.EditionViewModel
          return (T) new EditionViewModel(singletonComponent.settingsManagerProvider.get(), singletonComponent.userInfoManagerProvider.get(), singletonComponent.preferencesStoreProvider.get());

          case 2: // co.garvolio.squid.deeplink.DeeplinkViewModel
          return (T) new DeeplinkViewModel(singletonComponent.userInfoManagerProvider.get());

          case 3: // co.garvolio.squid.app.main.home.HomeScreenViewModel
          return (T) new HomeScreenViewModel(singletonComponent.settingsManagerProvider.get(), singletonComponent.dataRepositoryProvider.get(), singletonComponent.preferencesStoreProvider.get(), singletonComponent.userInfoManagerProvider.get());

          case 4: // co.garvolio.squid.app.LaunchViewModel
          return (T) new LaunchViewModel(singletonComponent.settingsManagerProvider.get(), singletonComponent.dataRepositoryProvider.get(), singletonComponent.userInfoManagerProvider.get(), singletonComponent.preferencesStoreProvider.get());

          case 5: // co.garvolio.squid.app.login.LoginViewModel
          return (T) new LoginViewModel(singletonComponent.userInfoManagerProvider.get());

          case 6: // co.garvolio.squid.app.MainViewModel
          return (T) new MainViewModel(singletonComponent.userInfoManagerProvider.get(), singletonComponent.preferencesStoreProvider.get());

          case 7: // co.garvolio.squid.app.main.menu.MenuViewModel
          return (T) new MenuViewModel(singletonComponent.settingsManagerProvider.get(), singletonComponent.dataRepositoryProvider.get(), singletonComponent.userInfoManagerProvider.get());

          case 8: // co.garvolio.squid.app.article.ArticleViewModel
          // Among the non-assisted cases, only ArticleViewModel takes the analytics store from
          // localDataSourceProvider. The Home and Search factories below pass it too.
          return (T) new ArticleViewModel(singletonComponent.settingsManagerProvider.get(), singletonComponent.localDataSourceProvider.get(), singletonComponent.dataRepositoryProvider.get(), singletonComponent.userInfoManagerProvider.get(), singletonComponent.preferencesStoreProvider.get());

          case 9: // co.garvolio.squid.app.onboarding.OnboardingViewModel
          return (T) new OnboardingViewModel(singletonComponent.settingsManagerProvider.get(), singletonComponent.userInfoManagerProvider.get());

          case 10: // co.garvolio.squid.app.onboarding.OnboardingAgainViewModel
          return (T) new OnboardingAgainViewModel(singletonComponent.settingsManagerProvider.get(), singletonComponent.dataRepositoryProvider.get(), singletonComponent.userInfoManagerProvider.get());

          case 11: // co.garvolio.squid.app.onboarding.OnboardingStepsViewModel
          return (T) new OnboardingStepsViewModel(singletonComponent.settingsManagerProvider.get(), singletonComponent.dataRepositoryProvider.get(), singletonComponent.userInfoManagerProvider.get());

          case 12: // co.garvolio.squid.app.article.tweak.TweakViewModel
          return (T) new TweakViewModel(singletonComponent.dataRepositoryProvider.get());

          // Case 18 sits before case 13 in the switch. Case order has no effect; only the id value
          // decides which branch runs.
          case 18: // co.garvolio.squid.app.onboarding.OnboardingViewModel2
          return (T) new OnboardingViewModel2(singletonComponent.settingsManagerProvider.get(), singletonComponent.dataRepositoryProvider.get(), singletonComponent.userInfoManagerProvider.get());

          case 13: // co.garvolio.squid.app.main.video.VideosViewModel
          return (T) new VideosViewModel(singletonComponent.userInfoManagerProvider.get());

          case 14: // co.garvolio.squid.app.main.home.HomeViewModel.HomeViewModelFactory
          // Cases 14 to 17 return factories instead of ViewModels. Each create(...) call builds a
          // new ViewModel from its runtime arguments plus singleton providers read at that moment.
          // For example, create("t1", ads) yields a HomeViewModel with topicId "t1", that
          // AdsManager, and the shared settings, repository, analytics store and both preference
          // stores.
          return (T) new HomeViewModel.HomeViewModelFactory() {
            @Override
            public HomeViewModel create(String topicId, AdsManager adsManager) {
              return new HomeViewModel(topicId, adsManager, singletonComponent.settingsManagerProvider.get(), singletonComponent.dataRepositoryProvider.get(), singletonComponent.localDataSourceProvider.get(), singletonComponent.userInfoManagerProvider.get(), singletonComponent.preferencesStoreProvider.get());}};

          case 15: // co.garvolio.squid.app.main.topics.TopicsViewModelFactory
          // TopicsViewModel gets the highlighted topic id plus settings and user preferences. The
          // id is passed through without any null check here.
          return (T) new TopicsViewModelFactory() {
            @Override
            public TopicsViewModel create(String highlightedTopicId) {
              return new TopicsViewModel(highlightedTopicId, singletonComponent.settingsManagerProvider.get(), singletonComponent.userInfoManagerProvider.get());}};

          case 16: // co.garvolio.squid.app.main.search.SearchViewModelFactory
          // The AdHelper is SearchViewModel's only runtime argument; its other four dependencies
          // are singletons.
          return (T) new SearchViewModelFactory() {
            @Override
            public SearchViewModel create(AdHelper adHelper) {
              return new SearchViewModel(adHelper, singletonComponent.localDataSourceProvider.get(), singletonComponent.dataRepositoryProvider.get(), singletonComponent.userInfoManagerProvider.get(), singletonComponent.preferencesStoreProvider.get());}};

          case 17: // co.garvolio.squid.app.main.video.VideoViewModelFactory
          // VideoViewModel is built from the video id together with app and user preferences only.
          return (T) new VideoViewModelFactory() {
            @Override
            public VideoViewModel create(String videoId) {
              return new VideoViewModel(videoId, singletonComponent.preferencesStoreProvider.get(), singletonComponent.userInfoManagerProvider.get());}};

          // Reached only for an id with no case, which signals that initialize and this switch are
          // out of step.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Root component for the whole application. It owns the singleton providers and passes itself to
   * every child builder so that children can reach them.
   */
  private static final class SingletonCImpl extends HiltComponents.SquidSingletonComponent {
    /**
     * Source of the application Context. Every case that needs a Context asks
     * ApplicationContextModule_ProvideContextFactory for it from this module.
     */
    private final ApplicationContextModule contextModule;

    private final SingletonCImpl singletonComponent = this;

    /**
     * DoubleCheck-wrapped, so the database is created once per root component, and analyticsDao()
     * asks it for that shared instance.
     */
    private Provider<AnalyticsDB> analyticsDBProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<GsonConverterFactory> gsonConverterFactoryProvider;

    private Provider<Retrofit> retrofitProvider;

    private Provider<ApiService> apiServiceProvider;

    /**
     * Unscoped on its own. Consumers reach SquidRepository through remoteDataSourceProvider, which
     * caches the first instance, whereas a direct get() here would build another SquidRepository
     * each time.
     */
    private Provider<SquidRepository> apiRepositoryProvider;

    private Provider<RemoteDataSource> remoteDataSourceProvider;

    /**
     * Read by every ViewModel except TweakViewModel, by both services and by several singletons.
     * It is DoubleCheck-scoped so that all of them share one object.
     */
    private Provider<UserPreferences> userInfoManagerProvider;

    private Provider<AppPreferences> preferencesStoreProvider;

    private Provider<AnalyticsLocalStoreImpl> localDataSourceProvider;

    private Provider<AnalyticsUploadWorkerFactory> analyticsUploadWorkerFactoryProvider;

    private Provider<SquidRepositoryImpl> dataRepositoryProvider;

    /**
     * Unscoped on its own. It is read only through the DoubleCheck wrapper assigned to
     * settingsSourceProvider.
     */
    private Provider<SettingsRepositoryImpl2> networkDataSourceImplProvider;

    private Provider<NetworkDataSource> settingsSourceProvider;

    private Provider<SettingsRepositoryImpl> settingsManagerProvider;

    private SingletonCImpl(ApplicationContextModule contextModuleParam) {
      this.contextModule = contextModuleParam;
      // Every provider field starts null, so initialize must finish before anything asks this
      // component for an object.
      initialize(contextModuleParam);

    }

    /**
     * Not cached: each call asks AnalyticsDaoFactory for a DAO from the shared AnalyticsDB. Only
     * case 1 calls it, and that case runs once because localDataSourceProvider is
     * DoubleCheck-scoped.
     */
    private AnalyticsDao analyticsDao() {
      return AnalyticsDaoFactory.provideAnalyticsDao(analyticsDBProvider.get());
    }

    /**
     * Builds a new HiltWorkerFactory on each call from the worker map below.
     * injectSquidApplication calls it once per injection.
     */
    private HiltWorkerFactory hiltWorkerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(getStringHiltWorkerAssistedFactoryMap());
    }

    /**
     * Order matters only where a wrapper takes an existing provider object: apiRepositoryProvider
     * must be assigned before remoteDataSourceProvider wraps it, and networkDataSourceImplProvider
     * before settingsSourceProvider. The other SingletonProviders read sibling fields only inside
     * get(), after initialize has finished, so their relative order has no effect.
     */
    private void initialize(final ApplicationContextModule contextModuleParam) {
      this.analyticsDBProvider = DoubleCheck.provider(new SingletonProvider(singletonComponent, 2));
      this.okHttpClientProvider = DoubleCheck.provider(new SingletonProvider(singletonComponent, 6));
      this.gsonConverterFactoryProvider = DoubleCheck.provider(new SingletonProvider(singletonComponent, 7));
      this.retrofitProvider = DoubleCheck.provider(new SingletonProvider(singletonComponent, 5));
      this.apiServiceProvider = DoubleCheck.provider(new SingletonProvider(singletonComponent, 4));
      this.apiRepositoryProvider = new SingletonProvider(singletonComponent, 3);
      // The raw cast lets a Provider<SquidRepository> be wrapped as a Provider<RemoteDataSource>.
      // DoubleCheck then turns the unscoped id 3 provider into one shared instance.
      this.remoteDataSourceProvider = DoubleCheck.provider((Provider) apiRepositoryProvider);
      this.userInfoManagerProvider = DoubleCheck.provider(new SingletonProvider(singletonComponent, 8));
      this.preferencesStoreProvider = DoubleCheck.provider(new SingletonProvider(singletonComponent, 9));
      this.localDataSourceProvider = DoubleCheck.provider(new SingletonProvider(singletonComponent, 1));
      // SingleCheck rather than DoubleCheck: the worker factory is cached without locking, and
      // each factory it builds captures only singletonComponent.
      this.analyticsUploadWorkerFactoryProvider = SingleCheck.provider(new SingletonProvider(singletonComponent, 0));
      this.dataRepositoryProvider = DoubleCheck.provider(new SingletonProvider(singletonComponent, 10));
      this.networkDataSourceImplProvider = new SingletonProvider(singletonComponent, 12);
      this.settingsSourceProvider = DoubleCheck.provider((Provider) networkDataSourceImplProvider);
      this.settingsManagerProvider = DoubleCheck.provider(new SingletonProvider(singletonComponent, 11));
    }

    /**
     * Sets the HiltWorkerFactory on the application through its members injector and returns the
     * same instance.
     */
    @CanIgnoreReturnValue
    private SquidApplication injectSquidApplication(SquidApplication instance) {
      SquidApplication_MembersInjector.injectHiltWorkerFactory(instance, hiltWorkerFactory());
      return instance;
    }

    /**
     * Entry point called with the application instance. Each call builds a new HiltWorkerFactory
     * and injects it.
     */
    @Override
    public void injectApplication(SquidApplication squidApplication) {
      injectSquidApplication(squidApplication);
    }

    /**
     * Returns an empty set, so this component contributes no value for the fragment context
     * setting.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Exposes the same SquidRepositoryImpl instance the ViewModels and services receive, typed as
     * SquidRepository2.
     */
    @Override
    public SquidRepository2 getNewsRepository() {
      return dataRepositoryProvider.get();
    }

    /**
     * Each call gives a new builder that needs savedStateHandleHolder(...) before build().
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonComponent);
    }

    /**
     * Each call gives a new builder that needs service(...) before build(). The resulting
     * ServiceCImpl only injects fields into the two service types.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonComponent);
    }

    /**
     * Keyed by the worker's fully qualified class name as a string, with the SingleCheck factory
     * provider as the value. HiltWorkerFactory looks factories up by this name, so renaming or
     * moving AnalyticsUploadWorker requires changing this key to match.
     */
    private Map<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>> getStringHiltWorkerAssistedFactoryMap() {
      return ImmutableMap.<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>>of("co.garvolio.squid.data.local.AnalyticsUploadWorker", ((Provider) analyticsUploadWorkerFactoryProvider));
    }

    /**
     * Switching provider for the root component: the id set in initialize picks the case below. No
     * scoping happens here; the DoubleCheck or SingleCheck wrapper in initialize decides whether
     * an object is built once or on every call.
     */
    private static final class SingletonProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonComponent;

      private final int id;

      SingletonProvider(SingletonCImpl singletonComponent, int id) {
        this.singletonComponent = singletonComponent;
        this.id = id;
      }

      @Override
      public T get() {
        switch (id) {
          case 0: // co.garvolio.squid.data.local.AnalyticsUploadWorkerFactory
          // The factory reads the analytics store only inside create. Each worker gets its own
          // context and parameters, while all of them share the one DoubleCheck-cached
          // AnalyticsLocalStoreImpl.
          return (T) new AnalyticsUploadWorkerFactory() {
            @Override
            public AnalyticsUploadWorker create(Context appContext, WorkerParameters params) {
              return new AnalyticsUploadWorker(appContext, params, singletonComponent.localDataSourceProvider.get());}};

          case 1: // co.garvolio.squid.data.local.AnalyticsLocalStoreImpl
          // The first request for the analytics store pulls in a large part of the graph. That
          // includes the database via analyticsDao, the remote chain of SquidRepository,
          // ApiService, Retrofit, OkHttpClient and the Gson converter, and both preference stores.
          return (T) new AnalyticsLocalStoreImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.contextModule), singletonComponent.analyticsDao(), singletonComponent.remoteDataSourceProvider.get(), IoDispatcherFactory.provideIoDispatcher(), singletonComponent.userInfoManagerProvider.get(), singletonComponent.preferencesStoreProvider.get());

          case 2: // co.garvolio.squid.data.local.AnalyticsDB
          // The database is opened from the application context, and the DoubleCheck wrapper keeps
          // a single AnalyticsDB.
          return (T) AnalyticsDatabaseFactory.provideAnalyticsDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.contextModule));

          case 3: // co.garvolio.squid.data.SquidRepository
          return (T) new SquidRepository(singletonComponent.apiServiceProvider.get());

          case 4: // co.garvolio.squid.data.ApiService
          // Both SquidRepository (id 3) and SettingsRepositoryImpl2 (id 12) receive this single
          // ApiService.
          return (T) ApiServiceFactory.provideApiService(singletonComponent.retrofitProvider.get());

          case 5: // retrofit2.Retrofit
          // Retrofit (id 5) is built from ids 6 and 7. Resolving ApiService therefore walks from 4
          // to 5 and then to 6 and 7, with each step cached by its own DoubleCheck wrapper.
          return (T) RetrofitFactory.provideRetrofit(singletonComponent.okHttpClientProvider.get(), singletonComponent.gsonConverterFactoryProvider.get());

          case 6: // okhttp3.OkHttpClient
          return (T) OkHttpClientProvider.provideOkHttpClient();

          case 7: // retrofit2.converter.gson.GsonConverterFactory
          return (T) GsonConverterFactoryProvider.provideGsonConverterFactory();

          case 8: // co.garvolio.squid.data.UserPreferences
          // UserPreferences here and AppPreferences (id 9) are each created from the application
          // context alone and depend on nothing else in this graph.
          return (T) UserInfoManagerProviderFactory.provideUserInfoManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.contextModule));

          case 9: // co.garvolio.squid.data.AppPreferences
          return (T) LocalPreferencesFactory.providePreferences(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.contextModule));

          case 10: // co.garvolio.squid.data.SquidRepositoryImpl
          // SquidRepositoryImpl gets the cached SquidRepository as its remote source plus an IO
          // dispatcher. provideIoDispatcher is called afresh here and in cases 1 and 11.
          return (T) new SquidRepositoryImpl(singletonComponent.remoteDataSourceProvider.get(), IoDispatcherFactory.provideIoDispatcher(), singletonComponent.userInfoManagerProvider.get(), singletonComponent.preferencesStoreProvider.get());

          case 11: // co.garvolio.squid.data.settings.SettingsRepositoryImpl
          // Uses settingsSourceProvider, the scoped wrapper, so SettingsRepositoryImpl always
          // shares one SettingsRepositoryImpl2.
          return (T) new SettingsRepositoryImpl(singletonComponent.settingsSourceProvider.get(), IoDispatcherFactory.provideIoDispatcher(), singletonComponent.userInfoManagerProvider.get());

          case 12: // co.garvolio.squid.data.settings.SettingsRepositoryImpl2
          return (T) new SettingsRepositoryImpl2(singletonComponent.apiServiceProvider.get());

          // Thrown for an id with no case. Each id assigned in initialize, 0 through 12, has a
          // case above.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Collects the two values a ViewModel component needs. ActivityCImpl creates a new builder for
   * each factory request, and every build() call makes another ViewModelCImpl from the stored
   * values.
   */
  private static final class ViewModelCBuilder implements HiltComponents.ViewModelSubcomponent.ViewModelBuilder {
    private final SingletonCImpl singletonComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonComponent,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // checkNotNull throws NullPointerException here, so a null handle fails at the setter rather
      // than later inside build(). The other setters in these builders behave the same way.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle1) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle1);
      return this;
    }

    /**
     * Both setters must have been called; otherwise checkBuilderRequirement throws
     * IllegalStateException naming the missing type. Each call makes a new ViewModelCImpl with
     * fresh providers.
     */
    @Override
    public HiltComponents.ViewModelSubcomponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonComponent, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builder for views attached directly to an activity. It carries the activity's component chain
   * and needs only the view.
   */
  private static final class ViewCBuilder implements HiltComponents.ViewSubcomponent.ViewBuilder {
    private final SingletonCImpl singletonComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonComponent,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view1) {
      this.view = Preconditions.checkNotNull(view1);
      return this;
    }

    /**
     * Throws IllegalStateException if view(...) was never called, and creates a new ViewCImpl on
     * each call.
     */
    @Override
    public HiltComponents.ViewSubcomponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonComponent, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Created by ActivityRetainedCImpl for each activity. The activity must be set, and non-null,
   * before build().
   */
  private static final class ActivityCBuilder implements HiltComponents.ActivitySubcomponent.ActivityBuilder {
    private final SingletonCImpl singletonComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonComponent,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity1) {
      this.activity = Preconditions.checkNotNull(activity1);
      return this;
    }

    @Override
    public HiltComponents.ActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonComponent, activityRetainedCImpl, activity);
    }
  }

  /**
   * Links a fragment to its activity's component chain. build() fails if fragment(...) was never
   * called.
   */
  private static final class FragmentCBuilder implements HiltComponents.FragmentSubcomponent.FragmentBuilder {
    private final SingletonCImpl singletonComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonComponent,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment1) {
      this.fragment = Preconditions.checkNotNull(fragment1);
      return this;
    }

    @Override
    public HiltComponents.FragmentSubcomponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonComponent, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Works like ViewCBuilder but also carries the fragment component, so the resulting view
   * component knows both its fragment and its activity.
   */
  private static final class ViewWithFragmentCBuilder implements HiltComponents.ViewWithFragmentSubcomponent.ViewWithFragmentBuilder {
    private final SingletonCImpl singletonComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonComponent,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view1) {
      this.view = Preconditions.checkNotNull(view1);
      return this;
    }

    @Override
    public HiltComponents.ViewWithFragmentSubcomponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonComponent, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * The SavedStateHandleHolder is required by build() and passed on to ActivityRetainedCImpl's
   * constructor.
   */
  private static final class ActivityRetainedCBuilder implements HiltComponents.ActivityRetainedSubcomponent.ActivityRetainedBuilder {
    private final SingletonCImpl singletonComponent;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonComponent) {
      this.singletonComponent = singletonComponent;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder1) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder1);
      return this;
    }

    @Override
    public HiltComponents.ActivityRetainedSubcomponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonComponent, savedStateHandleHolder);
    }
  }

  /**
   * The service instance is required before build(). Every component it builds shares the root
   * component's singletons.
   */
  private static final class ServiceCBuilder implements HiltComponents.ServiceSubcomponent.ServiceBuilder {
    private final SingletonCImpl singletonComponent;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonComponent) {
      this.singletonComponent = singletonComponent;
    }

    @Override
    public ServiceCBuilder service(Service service1) {
      this.service = Preconditions.checkNotNull(service1);
      return this;
    }

    @Override
    public HiltComponents.ServiceSubcomponent build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonComponent, service);
    }
  }

  /**
   * Service-level component with no providers of its own. Its inject methods copy singletons from
   * the root component into the fields of the two service types.
   */
  private static final class ServiceCImpl extends HiltComponents.ServiceSubcomponent {
    private final SingletonCImpl singletonComponent;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonComponent, Service serviceParam) {
      this.singletonComponent = singletonComponent;


    }

    /**
     * Delegates to injectFcmListener, so the field-setting steps live in one private method.
     */
    @Override
    public void inject(MyFcmListenerService myFcmListenerService) {
      injectFcmListener(myFcmListenerService);
    }

    @Override
    public void injectSquidMediaBrowserService(
        SquidMediaBrowserService squidMediaBrowserService) {
      injectMediaBrowser(squidMediaBrowserService);
    }

    /**
     * Sets three fields: the shared SquidRepositoryImpl, UserPreferences and AppPreferences, the
     * same instances the ViewModels receive. Because each provider is DoubleCheck-scoped, calling
     * this twice sets the same objects again.
     */
    @CanIgnoreReturnValue
    private MyFcmListenerService injectFcmListener(MyFcmListenerService instance) {
      MyFcmListenerService_MembersInjector.injectRepository(instance, singletonComponent.dataRepositoryProvider.get());
      MyFcmListenerService_MembersInjector.injectUserInfoManager(instance, singletonComponent.userInfoManagerProvider.get());
      MyFcmListenerService_MembersInjector.injectAppPreferencesManager(instance, singletonComponent.preferencesStoreProvider.get());
      return instance;
    }

    /**
     * Sets only the repository and UserPreferences. Unlike the FCM service, this service is not
     * given AppPreferences.
     */
    @CanIgnoreReturnValue
    private SquidMediaBrowserService injectMediaBrowser(SquidMediaBrowserService instance) {
      SquidMediaBrowserService_MembersInjector.injectRepository(instance, singletonComponent.dataRepositoryProvider.get());
      SquidMediaBrowserService_MembersInjector.injectUserInfoManager(instance, singletonComponent.userInfoManagerProvider.get());
      return instance;
    }
  }
}
