/*
 * Composables that draw topic rows: each row has a colored circle mark, the name, optional flag
 * and icon images, an expand arrow and a subscribe switch, and child topics nest under an expanded
 * row. TopicCircularItem is the shared row and calls itself for children. AddTopicsView filters a
 * topic list by search text, scrolls to and briefly tints a chosen topic, and sends switch changes
 * to TopicsViewModel. SortTopicsCircularView lists subscribed topics in a long-press reorderable
 * column and reports each move as a pair of indexes. Subscription state comes in through isChecked
 * and goes out through onSubscribe and onUnSubscribe, and nested rows forward both unchanged to
 * the top caller.
 */
package co.garvolio.squid.app.main.topics

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import co.garvolio.squid.models.Topic
import co.garvolio.squid.app.main.search.SearchView
import co.garvolio.squid.ui.SquidTheme
import coil.compose.AsyncImage
import java.util.Locale
import kotlinx.coroutines.delay
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.detectReorderAfterLongPress
import org.burnoutcrew.reorderable.reorderable
import org.burnoutcrew.reorderable.rememberReorderableLazyListState

/**
 * Renders one topic row and, when expanded, its children. Each level passes its own modifier plus
 * 16dp of start padding, so indent adds up with depth. Each level also lightens the background 10%
 * toward white and hands its own baseColor down as the child's accent.
 */
@Composable
fun TopicCircularItem(
    modifier: Modifier,
    backgroundColor: Color,
    accentColor: Color,
    topic: Topic,
    showFlag: Boolean = false,
    isChecked: (Topic) -> Boolean,
    onSubscribe: (Topic) -> Unit,
    onUnSubscribe: (Topic) -> Unit
) {
    // Seeded from isChecked only on first composition. After that only the switch's own toggles
    // change it, so a later change in what isChecked returns is not read while this item stays
    // composed.
    var checkedState by remember { mutableStateOf(isChecked(topic)) }
    val hasSubtopics = !topic.topics.isNullOrEmpty()
    // Each item tracks its own expansion, and it starts collapsed.
    var canShowSubtopics by remember { mutableStateOf(false) }
    // topic.color goes through Android's parseColor, for example "#466374", which throws on a
    // string it cannot parse. With no color, the accent moves 10% of the way toward white.
    val baseColor = topic.color?.let { Color(android.graphics.Color.parseColor(it)) } ?: lerp(accentColor, Color.White, 0.1f)

    return Column {
        // Groups the row's composition by topic name.
        key(topic.name) {
            Row(
                modifier.background(backgroundColor, RoundedCornerShape(28.dp)).fillMaxWidth().height(56.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 56dp canvas matches the row height, so the outer circle's diameter equals
                // the row height.
                Canvas(modifier = Modifier.size(56.dp)) {
                    drawTopicCircles(baseColor, backgroundColor, this)
                }

                // Weight 9 against the spacer's weight 1 gives the name 90% of the width left
                // after the fixed-size children.
                Text(
                    topic.name, Modifier.padding(vertical = 16.dp).weight(9f),
                    color = MaterialTheme.colorScheme.onPrimary, textAlign = TextAlign.Start, overflow = TextOverflow.Ellipsis, maxLines = 1,
                    style = MaterialTheme.typography.labelLarge
                )

                Spacer(Modifier.weight(1f))

                // The trailing 8dp spacer is added whenever showFlag is true, even when the topic
                // has no flag.
                if (showFlag) {
                    topic.flag?.let {
                        AsyncImage(
                            model = "https://flags.example/android/flags/120x120/$it.png", modifier = Modifier.size(28.dp),
                            contentDescription = null
                        )
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                }

                topic.iconUrl?.let {
                    AsyncImage(
                        model = it,
                        contentDescription = null, modifier = Modifier.size(28.dp)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }

                // The button always takes 28dp. On a row without subtopics it shows no icon, and
                // toggling has no visible effect because the expansion check also needs
                // hasSubtopics.
                IconButton(
                    onClick = { canShowSubtopics = !canShowSubtopics }, modifier = Modifier.size(28.dp)
                ) {
                    if (hasSubtopics) {
                        // Up arrow while expanded, down arrow while collapsed.
                        val angleOffset = if (canShowSubtopics) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown
                        Icon(angleOffset, contentDescription = null)
                    }
                }

                Spacer(modifier = Modifier.width(8.dp))
                // Local state is updated before the callback, so the switch flips at once whatever
                // the callback does.
                Switch(checked = checkedState, onCheckedChange = {
                    checkedState = it
                    if (it) {
                        onSubscribe(topic)
                    } else {
                        onUnSubscribe(topic)
                    }
                }, modifier = Modifier.padding(end = 16.dp))
            }
        }

        if (hasSubtopics && canShowSubtopics) {
            val nestedSubtopics = topic.topics

            // Check if the 'topic' has only one nested item with subtopics
            if (nestedSubtopics.size == 1 && !nestedSubtopics[0].topics.isNullOrEmpty()) {
                // When the only child is itself a group, its name is shown as a plain label
                // instead of a row. For example, A → [B → [C, D]] shows the label B followed by
                // rows C and D.
                Text(
                    nestedSubtopics[0].name, modifier = Modifier.padding(horizontal = 28.dp, vertical = 16.dp),
                    color = MaterialTheme.colorScheme.onPrimary, textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.labelLarge
                )
                // The wrapper's children are drawn directly, 16dp apart, with the same flag and
                // callback forwarding as the general case.
                nestedSubtopics[0].topics.forEach { nestedTopic ->
                    TopicCircularItem(modifier.padding(start = 16.dp), lerp(backgroundColor, Color.White, 0.1f), baseColor, nestedTopic, true,
                        isChecked = { selectTopic ->
                            isChecked(selectTopic)
                        }, onSubscribe = { selectedTopic ->
                            onSubscribe(selectedTopic)
                        }, onUnSubscribe = { selectedTopic ->
                            onUnSubscribe(selectedTopic)
                        }
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                }
            } else {
                // Scenario where 'topic' has more than one nested subtopic or a different structure
                Spacer(modifier = Modifier.height(8.dp))
                // In the general case each direct child gets its own row, which can itself expand.
                // Every child is wrapped in 8dp spacers, after one leading 8dp spacer.
                nestedSubtopics.forEach { nestedTopic ->
                    Spacer(modifier = Modifier.height(8.dp))
                    TopicCircularItem(modifier.padding(start = 16.dp), lerp(backgroundColor, Color.White, 0.1f), baseColor, nestedTopic, true,
                        isChecked = { selectTopic ->
                            isChecked(selectTopic)
                        }, onSubscribe = { selectedTopic ->
                            onSubscribe(selectedTopic)
                        }, onUnSubscribe = { selectedTopic ->
                            onUnSubscribe(selectedTopic)
                        }
                    )
                    Spacer(modifier = Modifier.height(8.dp))

                }
            }
        }
    }
}

// Draws a filled circle partly covered by a slightly smaller, right-shifted circle in the background color.
private fun drawTopicCircles(
    color: Color, backgroundColor: Color, drawScope: DrawScope
) {
    // The radius is half the smaller canvas side, which is 28dp on the 56dp canvas.
    drawScope.drawCircle(
        color, radius = drawScope.size.minDimension / 2, center = drawScope.center
    )
    // On a 56dp canvas the radius is about 26.7dp and the center moves right by about 9.3dp. This
    // leaves a crescent of the first color visible on the left.
    drawScope.drawCircle(
        backgroundColor, radius = drawScope.size.minDimension / 2.1f, center = Offset(x = drawScope.center.x + drawScope.size.minDimension / 6, y = drawScope.center.y)
    )
}

/**
 * The parent has two identical leaf children, so expanding it goes through the multi-child branch
 * and shows two rows.
 */
@Preview
@Composable
fun TopicCircularPreview() {
    val topic = Topic("1", "#466374", "us", "Android", null, false, emptyList(), false)
    SquidTheme {
        val mainTopic = Topic("1", "#466374", "us", "Android", null, false, listOf(topic, topic), false)
        TopicCircularItem(Modifier, MaterialTheme.colorScheme.secondary, MaterialTheme.colorScheme.primaryContainer, mainTopic,
            false, isChecked = {
                return@TopicCircularItem false
            },
            onSubscribe = {},
            onUnSubscribe = {})
    }
}

/**
 * Search field plus filtered topic list. A topic matching selectedTopicId is scrolled into view
 * and tinted.
 */
@Composable
fun AddTopicsView(
    topicList: List<Topic>,
    selectedTopicId: String? = null,
    viewModel: TopicsViewModel = hiltViewModel()
) {
    // Kept with remember, so the query survives recomposition but is rebuilt when this composable
    // leaves composition.
    val searchText = remember { mutableStateOf(TextFieldValue("")) }
    Column {
        val listState = rememberLazyListState()

        // Case-insensitive substring match in the default locale. An empty query matches every
        // topic, because contains("") is always true.
        val query = searchText.value.text.lowercase(Locale.getDefault())
        // Recomputed on every recomposition. It is used both for display and for the scroll index
        // below.
        val filteredList = topicList.filter { topic ->
            topic.name.lowercase(Locale.getDefault()).contains(query)
        }

        // Re-runs whenever topicList or selectedTopicId changes. It does nothing when no id is
        // given or the id is not in the shown list.
        LaunchedEffect(topicList, selectedTopicId) {
            val id = selectedTopicId ?: return@LaunchedEffect
            // The index is taken in filteredList as it was when the effect launched, because the
            // query is not one of the effect's keys.
            val index = filteredList.indexOfFirst { it.id == id }
            if (index == -1) return@LaunchedEffect

            // The list state is shared with the LazyColumn below, so this scrolls the visible
            // list.
            listState.animateScrollToItem(index)
            // Waits one second before clearing. A change in either key during the scroll or the
            // wait cancels the effect, so clearHighlight runs only after an uninterrupted pass.
            delay(1000)
            viewModel.clearHighlight()
        }

        SearchView(state = searchText)

        Spacer(modifier = Modifier.height(8.dp))

        LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
            // Keyed by id, so a row's remembered switch state stays with its topic when the filter
            // changes which topics show.
            items(filteredList, key = { it.id }) { topic ->
                val isHighlighted = topic.id == selectedTopicId

                // Fades the tint between 0 and 0.1 alpha over 350ms, so the highlight both appears
                // and disappears smoothly.
                val highlightAlpha by animateFloatAsState(
                    targetValue = if (isHighlighted) 0.1f else 0f,
                    animationSpec = tween(durationMillis = 350),
                    label = "topic_focus_bg"
                )

                // The outer vertical padding comes before background, so the 8dp gap stays
                // untinted and only the area inside, with its 4dp inset, is colored.
                Column(
                    modifier = Modifier
                        .padding(vertical = 8.dp)
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.primary.copy(alpha = highlightAlpha))
                        .padding(horizontal = 4.dp, vertical = 4.dp)
                ) {
                    // Switches start from viewModel.isSubscribed. Toggles go straight to subscribe
                    // or unsubscribe on the view model.
                    TopicCircularItem(Modifier, MaterialTheme.colorScheme.secondary, MaterialTheme.colorScheme.primary, topic,
                        true, isChecked = { selectTopic ->
                            viewModel.isSubscribed(selectTopic)
                        }, onSubscribe = { selectedTopic ->
                            viewModel.subscribe(selectedTopic)
                        }, onUnSubscribe = { selectedTopic ->
                            viewModel.unsubscribe(selectedTopic)
                        }
                    )
                }
            }
        }
    }
}

/**
 * Reorderable list of subscribed topics. Order changes are reported upward and are not applied
 * here.
 */
@Composable
fun SortTopicsCircularView(
    subscribedTopics: List<Topic>,
    onReorder: (Int, Int) -> Unit,
    onSubscribe: (Topic) -> Unit,
    onUnSubscribe: (Topic) -> Unit
) {
    // Only the from and to list indexes reach onReorder. The rows follow subscribedTopics, so the
    // visible order changes only when the caller reorders that list.
    val lazyListState = rememberReorderableLazyListState(onMove = { from, to ->
        onReorder(from.index, to.index)
    })
    // Long-press starts a drag. The LazyColumn uses the reorderable state's own list state, so
    // drag tracking and scrolling stay in sync.
    LazyColumn(
        modifier = Modifier.reorderable(lazyListState).detectReorderAfterLongPress(lazyListState).fillMaxSize(), state = lazyListState.listState
    ) {
        // Items are keyed by id, the same key given to ReorderableItem, which lets the dragged row
        // be matched to its entry.
        items(subscribedTopics, key = { it.id }) { topic ->
            ReorderableItem(lazyListState, topic.id) {
                // Every listed topic is treated as subscribed, so each switch starts on and
                // turning it off calls onUnSubscribe.
                TopicCircularItem(
                    Modifier.padding(8.dp), MaterialTheme.colorScheme.secondary, MaterialTheme.colorScheme.primaryContainer, topic,
                    true, isChecked = {
                        return@TopicCircularItem true
                    },
                    onSubscribe = { selectedTopic ->
                        onSubscribe(selectedTopic)
                    },
                    onUnSubscribe = { selectedTopic ->
                        onUnSubscribe(selectedTopic)
                    }
                )
            }
        }
    }
}
