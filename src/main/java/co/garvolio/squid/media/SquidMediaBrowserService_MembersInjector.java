/*
 * Sets the service's repository and user-preferences fields from two providers. Either create
 * overload builds the injector, and the javax overload first wraps its providers as Dagger
 * providers. injectMembers fetches one value from each provider and hands it to a static setter
 * that writes the field directly, so those fields cannot be private.
 */
package co.garvolio.squid.media;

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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SquidMediaBrowserService_MembersInjector implements MembersInjector<SquidMediaBrowserService> {
  private final Provider<SquidRepository2> repositoryProvider;

  private final Provider<UserPreferences> userInfoManagerProvider;

  public SquidMediaBrowserService_MembersInjector(
      Provider<SquidRepository2> repositoryProvider,
      Provider<UserPreferences> userInfoManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userInfoManagerProvider = userInfoManagerProvider;
  }

  public static MembersInjector<SquidMediaBrowserService> create(
      Provider<SquidRepository2> repositoryProvider,
      Provider<UserPreferences> userInfoManagerProvider) {
    return new SquidMediaBrowserService_MembersInjector(repositoryProvider, userInfoManagerProvider);
  }

  public static MembersInjector<SquidMediaBrowserService> create(
      javax.inject.Provider<SquidRepository2> repositoryProvider,
      javax.inject.Provider<UserPreferences> userInfoManagerProvider) {
    // Wrapping lets callers holding javax providers reach the same constructor as the
    // Dagger-provider overload.
    return new SquidMediaBrowserService_MembersInjector(Providers.asDaggerProvider(repositoryProvider),
        Providers.asDaggerProvider(userInfoManagerProvider));
  }

  @Override
  public void injectMembers(SquidMediaBrowserService instance) {
    // The repository is set before the preferences; each injectMembers call asks both providers
    // again, so whether the same objects come back depends on how each provider is scoped.
    injectRepository(instance, repositoryProvider.get());
    injectUserInfoManager(instance, userInfoManagerProvider.get());
  }

  // The annotation records, by fully qualified name, which field this setter fills.
  @InjectedFieldSignature("co.garvolio.squid.media.SquidMediaBrowserService.repository")
  public static void injectRepository(SquidMediaBrowserService instance, SquidRepository2 repository) {
    instance.repository = repository;
  }

  @InjectedFieldSignature("co.garvolio.squid.media.SquidMediaBrowserService.userInfoManager")
  public static void injectUserInfoManager(SquidMediaBrowserService instance,
      UserPreferences userInfoManager) {
    instance.userInfoManager = userInfoManager;
  }
}
