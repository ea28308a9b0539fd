package co.garvolio.squid.push;

import co.garvolio.squid.data.AppPreferences;
import co.garvolio.squid.data.SquidRepository2;
import co.garvolio.squid.data.UserPreferences;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class MyFcmListenerService_MembersInjector implements MembersInjector<MyFcmListenerService> {
  private final Provider<SquidRepository2> repositoryProvider;

  private final Provider<UserPreferences> userInfoManagerProvider;

  private final Provider<AppPreferences> appPreferencesManagerProvider;

  public MyFcmListenerService_MembersInjector(
      Provider<SquidRepository2> repositoryProvider,
      Provider<UserPreferences> userInfoManagerProvider,
      Provider<AppPreferences> appPreferencesManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userInfoManagerProvider = userInfoManagerProvider;
    this.appPreferencesManagerProvider = appPreferencesManagerProvider;
  }

  public static MembersInjector<MyFcmListenerService> create(
      Provider<SquidRepository2> repositoryProvider,
      Provider<UserPreferences> userInfoManagerProvider,
      Provider<AppPreferences> appPreferencesManagerProvider) {
    return new MyFcmListenerService_MembersInjector(repositoryProvider, userInfoManagerProvider, appPreferencesManagerProvider);
  }

  /**
   * Wraps javax.inject providers as Dagger providers; the result behaves as one from create.
   */
  public static MembersInjector<MyFcmListenerService> createFromJavaxProviders(
      javax.inject.Provider<SquidRepository2> repositoryProvider,
      javax.inject.Provider<UserPreferences> userInfoManagerProvider,
      javax.inject.Provider<AppPreferences> appPreferencesManagerProvider) {
    return new MyFcmListenerService_MembersInjector(Providers.asDaggerProvider(repositoryProvider), Providers.asDaggerProvider(userInfoManagerProvider), Providers.asDaggerProvider(appPreferencesManagerProvider));
  }

  @Override
  public void injectMembers(MyFcmListenerService instance) {
    // Order is repository, user preferences, app preferences; if a provider throws, the later
    // fields stay unset.
    injectRepository(instance, repositoryProvider.get());
    injectUserInfoManager(instance, userInfoManagerProvider.get());
    injectAppPreferencesManager(instance, appPreferencesManagerProvider.get());
  }

  /**
   * Kept static so a field can be set on its own without the providers.
   */
  @InjectedFieldSignature("co.garvolio.squid.push.MyFcmListenerService.repository")
  public static void injectRepository(MyFcmListenerService instance, SquidRepository2 repository) {
    instance.repository = repository;
  }

  @InjectedFieldSignature("co.garvolio.squid.push.MyFcmListenerService.userInfoManager")
  public static void injectUserInfoManager(MyFcmListenerService instance,
      UserPreferences userInfoManager) {
    instance.userInfoManager = userInfoManager;
  }

  @InjectedFieldSignature("co.garvolio.squid.push.MyFcmListenerService.appPreferencesManager")
  public static void injectAppPreferencesManager(MyFcmListenerService instance,
      AppPreferences appPreferencesManager) {
    instance.appPreferencesManager = appPreferencesManager;
  }
}
