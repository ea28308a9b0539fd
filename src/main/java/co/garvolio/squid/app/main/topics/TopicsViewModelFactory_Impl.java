/*
 * Implements TopicsViewModelFactory by sending each create call to a
 * TopicsViewModelFactoryProvider, which builds the view model. Both static helpers wrap one new
 * Impl in an InstanceFactory, so the graph reuses that single factory object. They differ only in
 * whether a javax.inject or a Dagger Provider type is returned.
 */
package co.garvolio.squid.app.main.topics;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class TopicsViewModelFactory_Impl implements TopicsViewModelFactory {
  private final TopicsViewModelFactoryProvider delegateFactory;

  TopicsViewModelFactory_Impl(TopicsViewModelFactoryProvider delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TopicsViewModel create(String highlightedTopicId) {
    return delegateFactory.newViewModel(highlightedTopicId);
  }

  public static Provider<TopicsViewModelFactory> createProvider(
      TopicsViewModelFactoryProvider delegateFactory) {
    return InstanceFactory.create(new TopicsViewModelFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<TopicsViewModelFactory> createDaggerProvider(
      TopicsViewModelFactoryProvider delegateFactory) {
    return InstanceFactory.create(new TopicsViewModelFactory_Impl(delegateFactory));
  }
}
