/*
 * Passes the topic to viewModel.unsubscribe and is used as the item's unsubscribe callback.
 */
package co.garvolio.squid.app.main.topics

import co.garvolio.squid.models.Topic

internal class TopicDismissAction(
  private val viewModel: TopicsViewModel
) : (Topic) -> Unit {
  override fun invoke(topic: Topic) {
    viewModel.unsubscribe(topic)
  }
}
