/*
 * Shows a full-screen dialog that dims the screen, pulses a ring over one slot of a 56dp bar at
 * the bottom, and places a text bubble with a "Got it" button and a downward pointer above that
 * slot. The bar is split into `count` equal slots and `index` picks one, counted from the left.
 * The ring and the bubble each compute the slot width the same way, as screen width over count, so
 * they line up. Dismissing the dialog and pressing the button both call onClick, and the dialog
 * stays on screen until the caller removes it from composition.
 */
package co.garvolio.squid.app.main

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Slot geometry divides by count, so callers are expected to pass a count above zero and an index
 * in 0 until count.
 */
@Composable
fun PopupOverlay(
    index: Int,
    count: Int,
    showText: String,
    onClick: () -> Unit = {},
) {
    // The default width is turned off so the content can span the whole screen, and
    // decorFitsSystemWindows is false so it can draw under the system bars. Because of that, the
    // navigation bar inset is added by hand as bottom padding further down.
    Dialog(
        onDismissRequest = { onClick() },
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // Full screen box to cover entire screen
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Semi-transparent overlay covering entire screen
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = Color.Black.copy(alpha = 0.6f)
            ) {
                // Empty content for overlay only
            }

            // Remembered so the progress survives recomposition; the Canvas reads its value while
            // drawing, so each animation frame redraws the ring.
            val animationProgress = remember { Animatable(0.2f) }

            // Pulsating animation, from size 0.2 to 1.0 at a slow pace
            LaunchedEffect(Unit) {
                // With infiniteRepeatable this call never returns while the dialog is shown;
                // Restart jumps back to 0.2 after each 1000ms pass, and FastOutLinearIn makes the
                // ring speed up as it grows.
                animationProgress.animateTo(
                    targetValue = 1f,
                    animationSpec = infiniteRepeatable(
                        animation = tween(durationMillis = 1000, easing = FastOutLinearInEasing),
                        repeatMode = RepeatMode.Restart
                    )
                )
            }

            // Highlight just the relevant space
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()),
                contentAlignment = Alignment.TopStart
            ) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(56.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Slot width comes from the configured screen width in dp, not the measured
                    // box; for example, a 360dp screen with count 4 gives 90dp per slot.
                    val itemWidth = LocalConfiguration.current.screenWidthDp.dp / count.toFloat()

                    Canvas(
                        modifier = Modifier
                            .fillMaxSize()
                    ) {
                        // Center of the chosen slot in canvas pixels; for example, index 1 of 4 on
                        // a 1080px wide canvas gives 1080 * 1.5 / 4 = 405px.
                        val centerX = size.width * (index + 0.5f) / count
                        val centerY = size.height / 2
                        val maxRadius = itemWidth.toPx() / 2

                        // The radius runs from 0.3 to 1.5 times half a slot: with a 90dp slot that
                        // is 13.5dp up to 67.5dp, so the ring grows past the slot edges. Alpha
                        // goes from 0.8 down to 0, so the ring is invisible when it snaps back to
                        // its small size.
                        val animatedRadius = maxRadius * animationProgress.value * 1.5f

                        drawCircle(
                            color = Color.White,
                            radius = animatedRadius,
                            center = Offset(centerX, centerY),
                            alpha = 1 - animationProgress.value,
                            style = Stroke(width = 3.dp.toPx())
                        )
                    }

                    // Placed at index times slot width from the left edge, for example x = 180dp
                    // for index 2 of 4 on a 360dp screen, covering the slot the ring is centered
                    // on.
                    Box(
                        modifier = Modifier
                            .offset(x = itemWidth * index, y = 0.dp)
                            .size(width = itemWidth, height = 56.dp)
                            .background(Color.Transparent)
                            .drawBehind {
                                // Clear the area using BlendMode.Clear
                                drawRect(
                                    color = Color.Transparent,
                                    blendMode = BlendMode.Clear
                                )
                            }
                    )
                }
            }

            // Popup above the relevant button, pointing to the exact center
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 80.dp + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()),
                contentAlignment = Alignment.TopStart
            ) {
                // This box is padded 80dp above the navigation bar, which keeps the bubble clear
                // of the 56dp bar.
                val itemWidth = LocalConfiguration.current.screenWidthDp.dp / count.toFloat()

                // BottomCenter centers the column on the screen, so the offset is counted in slots
                // from the middle. For example, index 0 of 4 moves it by -1.5 slots, which is
                // -135dp on a 360dp screen, putting its center at 45dp, the middle of slot 0.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .offset(x = itemWidth * (index - (count - 1) / 2f), y = 0.dp)
                        .width(160.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The color is captured here because the Canvas draw block below is not
                    // composable and cannot read MaterialTheme itself. The pointer uses this same
                    // color so it looks joined to the bubble.
                    val bubbleColor = MaterialTheme.colorScheme.secondary

                    Column (
                        modifier = Modifier
                            .background(
                                MaterialTheme.colorScheme.secondary,
                                RoundedCornerShape(16.dp)
                            )
                            .padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    )
                    {
                        Text(
                            text = showText,
                            color = MaterialTheme.colorScheme.onSecondary,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.titleSmall
                        )

                        // Calls the same callback as dismissing the dialog, so both ways out
                        // behave alike.
                        Button(
                            onClick = { onClick() },
                            modifier = Modifier.padding(top = 8.dp)
                        ) {
                            Text(
                                text = "Got it",
                                color = MaterialTheme.colorScheme.onSecondary,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }

                    // The pointer sits directly under the bubble, and the column centers it
                    // horizontally, so its tip lines up with the middle of the chosen slot.
                    Canvas(
                        modifier = Modifier
                            .width(20.dp)
                            .height(10.dp)
                    ) {
                        val path = Path().apply {
                            // Start at the top-left corner (0,0)
                            moveTo(0f, 0f)
                            // Draw a line to the bottom middle (size.width/2, size.height)
                            lineTo(size.width / 2, size.height)
                            // Draw a line to the top-right corner (size.width, 0)
                            lineTo(size.width, 0f)
                            // Close the path so it connects back to the starting point
                            close()
                        }

                        // With no style given, drawPath fills the closed path, so the pointer is
                        // drawn as a solid triangle.
                        drawPath(
                            path = path,
                            color = bubbleColor
                        )
                    }
                }
            }
        }
    }
}
