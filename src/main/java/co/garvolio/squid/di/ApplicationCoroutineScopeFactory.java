/*
 * Supplies an app-wide CoroutineScope: get() takes a CoroutineDispatcher from dispatcherProvider
 * and passes it to CoroutineModule.provideCoroutineScope, returning its non-null result. The
 * qualifier metadata names both ApplicationScope and DefaultDispatcher, so the scope and its
 * dispatcher are matched by qualifier, not by type alone.
 */
package co.garvolio.squid.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({"co.garvolio.squid.di.ApplicationScope", "co.garvolio.squid.di.DefaultDispatcher"})
@DaggerGenerated
public final class ApplicationCoroutineScopeFactory implements Factory<CoroutineScope> {
  // Several CoroutineDispatcher bindings exist, qualified IoDispatcher and DefaultDispatcher, so
  // the qualifier decides which one arrives here.
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public ApplicationCoroutineScopeFactory(
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CoroutineScope get() {
    return provideCoroutineScope(dispatcherProvider.get());
  }

  public static ApplicationCoroutineScopeFactory create(
      javax.inject.Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ApplicationCoroutineScopeFactory(Providers.asDaggerProvider(dispatcherProvider));
  }

  public static ApplicationCoroutineScopeFactory create(
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ApplicationCoroutineScopeFactory(dispatcherProvider);
  }

  public static CoroutineScope provideCoroutineScope(CoroutineDispatcher dispatcher) {
    return Preconditions.checkNotNullFromProvides(CoroutineModule.INSTANCE.provideCoroutineScope(dispatcher));
  }
}
