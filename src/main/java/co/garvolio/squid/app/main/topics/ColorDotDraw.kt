/*
 * Paints the topic's hex colour as a disc filling the smaller side of the canvas, then covers most
 * of it with a slightly smaller disc in a second colour shifted right, so only a crescent of the
 * topic colour shows on the left.
 */
package co.garvolio.squid.app.main.topics

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill

// Draws the topic colour as a disc, partly covered by a slightly smaller disc shifted to the right.
internal class ColorDotDraw(
  private val colorHex: String,
  private val color: Color
) : (DrawScope) -> Unit {
  override fun invoke(drawScope: DrawScope) {
    // The hex string is parsed on every draw, and Android's parseColor throws
    // IllegalArgumentException for text it cannot parse.
    drawScope.drawCircle(
      color = Color(android.graphics.Color.parseColor(colorHex)),
      radius = drawScope.size.minDimension / 2,
      center = drawScope.center,
      alpha = 1f,
      style = Fill,
      colorFilter = null,
      blendMode = DrawScope.DefaultBlendMode
    )
    // With a minDimension of 168 px this disc has radius 80 and sits 28 px right of centre.
    drawScope.drawCircle(
      color = color,
      radius = drawScope.size.minDimension / 2.1f,
      center = Offset(
        x = drawScope.center.x + drawScope.size.minDimension / 6,
        y = drawScope.center.y
      ),
      alpha = 1f,
      style = Fill,
      colorFilter = null,
      blendMode = DrawScope.DefaultBlendMode
    )
  }
}
