/*
 * Implements the assisted SearchViewModelFactory interface by forwarding each create call to a
 * SearchViewModelFactoryProvider. Both static helpers wrap one new Impl in an InstanceFactory, so
 * the graph hands out that same factory object, while each create still yields a new view model.
 */
package co.garvolio.squid.app.main.search;

import co.garvolio.squid.ads.AdHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SearchViewModelFactory_Impl implements SearchViewModelFactory {
  private final SearchViewModelFactoryProvider delegateFactory;

  SearchViewModelFactory_Impl(SearchViewModelFactoryProvider delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SearchViewModel create(AdHelper adHelper) {
    return delegateFactory.newViewModel(adHelper);
  }

  public static Provider<SearchViewModelFactory> createProvider(
      SearchViewModelFactoryProvider delegateFactory) {
    return InstanceFactory.create(new SearchViewModelFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SearchViewModelFactory> createDaggerProvider(
      SearchViewModelFactoryProvider delegateFactory) {
    return InstanceFactory.create(new SearchViewModelFactory_Impl(delegateFactory));
  }
}
