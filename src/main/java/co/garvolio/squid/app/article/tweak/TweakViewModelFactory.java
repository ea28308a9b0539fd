/*
 * Dagger factory that builds a TweakViewModel from a SquidRepository2 provider. Each get() call
 * takes a repository from the provider and passes it to newInstance, so every call returns a new
 * ViewModel. The static create methods accept either a Dagger provider or a javax provider.
 */
package co.garvolio.squid.app.article.tweak;

import co.garvolio.squid.data.SquidRepository2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TweakViewModelFactory implements Factory<TweakViewModel> {
  private final Provider<SquidRepository2> mainRepositoryProvider;

  public TweakViewModelFactory(Provider<SquidRepository2> mainRepositoryProvider) {
    this.mainRepositoryProvider = mainRepositoryProvider;
  }

  @Override
  public TweakViewModel get() {
    return newInstance(mainRepositoryProvider.get());
  }

  public static TweakViewModelFactory create(
      Provider<SquidRepository2> mainRepositoryProvider) {
    return new TweakViewModelFactory(mainRepositoryProvider);
  }

  public static TweakViewModelFactory createWithJavaxProvider(
      javax.inject.Provider<SquidRepository2> mainRepositoryProvider) {
    // Converts the javax provider to Dagger's Provider type so that both creation paths use the
    // one constructor.
    return new TweakViewModelFactory(Providers.asDaggerProvider(mainRepositoryProvider));
  }

  public static TweakViewModel newInstance(SquidRepository2 mainRepository) {
    return new TweakViewModel(mainRepository);
  }
}
