/*
 * Reports a topic as checked exactly when viewModel.isSubscribed returns true for it.
 */
package co.garvolio.squid.app.main.topics

import co.garvolio.squid.models.Topic

internal class TopicFilterPredicate(
  private val viewModel: TopicsViewModel
) : (Topic) -> Boolean {
  override fun invoke(topic: Topic): Boolean {
    return viewModel.isSubscribed(topic)
  }
}
