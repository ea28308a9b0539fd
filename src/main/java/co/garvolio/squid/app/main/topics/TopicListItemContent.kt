/*
 * Renders the lazy-list item at an index. It looks up the topic and, when the topic's id equals
 * highlightedId, lays a pulsing tint over it. It then passes the topic to TopicCircularItem with
 * viewModel-backed callbacks for checked state, subscribe and unsubscribe. A 16dp gap follows each
 * item.
 */
package co.garvolio.squid.app.main.topics

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.unit.dp
import co.garvolio.squid.models.Topic

internal class TopicListItemContent(
  private val topics: List<Topic>,
  private val highlightedId: String,
  private val viewModel: TopicsViewModel
) {
  /**
   * As an operator extension on LazyItemScope, it runs inside a lazy item scope, and index must be
   * valid for topics.
   */
  @Composable
  operator fun LazyItemScope.invoke(index: Int) {
    val topic = topics[index]
    val modifier: Modifier
    if (topic.id == highlightedId) {
      val highlightColor = MaterialTheme.colorScheme.secondary
      // Only the highlighted item creates an infinite transition, so the other items run no
      // animation.
      val transition = rememberInfiniteTransition(label = "highlightTransition")
      // Alpha rises from 0 to 0.5 over 300 ms and then falls back, so each pulse takes 600 ms.
      // HighlightDrawAction reads the State while drawing, so only the draw pass repeats.
      val highlightAlpha = transition.animateFloat(
        initialValue = 0f,
        targetValue = 0.5f,
        animationSpec = infiniteRepeatable(
          animation = tween(durationMillis = 300, easing = LinearEasing),
          repeatMode = RepeatMode.Reverse
        ),
        label = ""
      )
      // Keyed on the colour and the State object; the State instance stays the same, so the action
      // is rebuilt only when the theme colour changes.
      modifier = Modifier.drawWithContent(
        remember(highlightColor, highlightAlpha) {
          HighlightDrawAction(
            color = highlightColor,
            alpha = highlightAlpha
          )
        }
      )
    } else {
      modifier = Modifier
    }
    TopicCircularItem(
      modifier = modifier,
      backgroundColor = MaterialTheme.colorScheme.secondary,
      accentColor = MaterialTheme.colorScheme.primaryContainer,
      topic = topic,
      isChecked = remember(viewModel) { TopicFilterPredicate(viewModel) },
      onSubscribe = remember(viewModel) { TopicClickAction(viewModel) },
      onUnSubscribe = remember(viewModel) { TopicDismissAction(viewModel) }
    )
    Spacer(Modifier.height(16.dp))
  }
}
