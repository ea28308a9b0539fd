/*
 * Passes the topic to viewModel.subscribe and is used as the item's subscribe callback.
 */
package co.garvolio.squid.app.main.topics

import co.garvolio.squid.models.Topic

internal class TopicClickAction(
  private val viewModel: TopicsViewModel
) : (Topic) -> Unit {
  override fun invoke(topic: Topic) {
    viewModel.subscribe(topic)
  }
}
