/*
 * Builds one row of a reorderable topic list: a colour dot, the topic name, an on/off switch and a
 * reorder icon. While isDragging is true, the row rises on an animated shadow. The switch's
 * checked value lives in state remembered inside the composable. SwitchToggleListener writes the
 * new value through setSwitchState and then reports the change to onSelected or onDeselected.
 */
package co.garvolio.squid.app.main.topics

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import co.garvolio.squid.R
import co.garvolio.squid.models.Topic

internal class ReorderableTopicRow(
  private val topic: Topic,
  private val onSelected: (Topic) -> Unit,
  private val onDeselected: (Topic) -> Unit
) {
  /**
   * Declared on BoxScope, so it can only be called inside a Box.
   */
  @Composable
  fun BoxScope.TopicRowContent(isDragging: Boolean) {
    // Lift the row while it is being dragged.
    val elevation by animateDpAsState(targetValue = if (isDragging) 16.dp else 0.dp)
    // Starts checked and survives recomposition, but goes back to true when the row leaves
    // composition and comes back.
    val switchState = remember { mutableStateOf(true) }
    val shape = RoundedCornerShape(28.dp)
    // Modifiers apply in chain order, so the background is painted with the rounded shape and the
    // shadow follows it. The fixed 56dp height matches the 56dp dot canvas.
    val modifier = Modifier
      .background(MaterialTheme.colorScheme.secondary, shape)
      .shadow(elevation)
      .fillMaxWidth()
      .height(56.dp)
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
      // The fallback hex is used only when the topic has no colour; a malformed non-null string
      // still goes to parseColor.
      val color = topic.color ?: "#466374"
      // Read here because the Canvas draw block is not composable and cannot read the theme.
      val secondary = MaterialTheme.colorScheme.secondary
      Canvas(Modifier.size(56.dp)) {
        ColorDotDraw(
          colorHex = color,
          color = secondary
        ).invoke(this)
      }
      // Weight 9 against the Spacer's weight 1 gives the name 90% of the width left after the
      // fixed-size children.
      Text(
        topic.name,
        Modifier
          .padding(vertical = 16.dp)
          .weight(9f),
        MaterialTheme.colorScheme.onPrimary,
        textAlign = TextAlign.Start,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.labelLarge
      )
      Spacer(Modifier.weight(1f))
      Switch(
        checked = switchState.value,
        onCheckedChange = remember(onSelected, topic, onDeselected) {
          SwitchToggleListener(
            onSelected = onSelected,
            topic = topic,
            onDeselected = onDeselected,
            switchState = switchState
          )
        },
        modifier = Modifier.padding(end = 16.dp)
      )
      // Only draws the reorder icon; it handles no drag input itself.
      Image(
        painterResource(R.drawable.ic_menu),
        "reorder",
        Modifier
          .width(32.dp)
          .height(32.dp)
          .padding(end = 16.dp),
        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onPrimary)
      )
    }
  }

  companion object {
    /**
     * The toggle listener uses this to write the switch value.
     */
    fun setSwitchState(state: MutableState<Boolean>, value: Boolean) {
      state.value = value
    }
  }
}
