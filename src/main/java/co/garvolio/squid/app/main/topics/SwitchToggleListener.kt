/*
 * Handles a switch toggle by storing the new value in the row's state first, then calling
 * onSelected or onDeselected for the same topic.
 */
package co.garvolio.squid.app.main.topics

import androidx.compose.runtime.MutableState
import co.garvolio.squid.models.Topic

internal class SwitchToggleListener(
  private val onSelected: (Topic) -> Unit,
  private val topic: Topic,
  private val onDeselected: (Topic) -> Unit,
  private val switchState: MutableState<Boolean>
) : (Boolean) -> Unit {
  override fun invoke(checked: Boolean) {
    ReorderableTopicRow.setSwitchState(switchState, checked)
    if (checked) onSelected(topic) else onDeselected(topic)
  }
}
