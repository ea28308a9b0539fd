/*
 * Renders one topic of a reorderable lazy list between two 8 dp spacers, wrapped so the drag
 * library tracks it by id.
 */
package co.garvolio.squid.app.main.topics

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import co.garvolio.squid.models.Topic
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableLazyListState

class ReorderableTopicItem(
    private val topics: List<Topic>,
    private val state: ReorderableLazyListState,
    private val onToggle: (Topic) -> Unit,
    private val onRemove: (Topic) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index lies outside topics, so it must match the list position.
        val topic = topics[index]
        Spacer(modifier = Modifier.height(8.dp))
        with(scope) {
            // Keyed by topic id so the drag state follows the topic as it moves. isDragging is
            // passed on to the row content.
            ReorderableItem(state, topic.id) { isDragging ->
                with(ReorderableTopicRow(topic, onToggle, onRemove)) {
                    TopicRowContent(isDragging)
                }
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
    }
}
