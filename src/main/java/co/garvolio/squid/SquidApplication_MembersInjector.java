/*
 * Fills SquidApplication's one injected field. The component builds this injector with a provider
 * through create, and injectMembers takes a HiltWorkerFactory from that provider and assigns it.
 */
package co.garvolio.squid;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class SquidApplication_MembersInjector implements MembersInjector<SquidApplication> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  public SquidApplication_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
  }

  public static MembersInjector<SquidApplication> create(
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new SquidApplication_MembersInjector(workerFactoryProvider);
  }

  @Override
  public void injectMembers(SquidApplication instance) {
    injectHiltWorkerFactory(instance, workerFactoryProvider.get());
  }

  @InjectedFieldSignature("co.garvolio.squid.SquidApplication2.workerFactory")
  public static void injectHiltWorkerFactory(SquidApplication instance,
      HiltWorkerFactory workerFactory) {
    // The field is declared in SquidApplication2, as the signature above names, and is assigned
    // directly, so it cannot be private.
    instance.workerFactory = workerFactory;
  }
}
