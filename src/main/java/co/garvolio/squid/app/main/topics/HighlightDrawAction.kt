package co.garvolio.squid.app.main.topics

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

// Draws the content, then covers it with a pulsing tint of the given colour.
internal class HighlightDrawAction(
  private val color: Color,
  private val alpha: State<Float>
) : (ContentDrawScope) -> Unit {
  override fun invoke(drawWithContentScope: ContentDrawScope) {
    drawWithContentScope.drawContent()
    // Drawing after the content keeps the tint on top. With no size given, the rect covers the
    // whole item.
    drawWithContentScope.drawRect(
      color = color.copy(alpha = alpha.value)
    )
  }
}
