/*
 * Draws a rounded scroll thumb over scrolling content and pairs it with Compose's vertical or
 * horizontal scroll modifier. The two wrapper functions read a ScrollBarConfig and fill in a
 * target alpha and fade animation from whether the ScrollState is scrolling. They then chain
 * scrollbar ahead of verticalScroll or horizontalScroll. scrollbar animates the alpha and, after
 * the content is drawn, sizes and places the thumb from the ScrollState's value and maxValue. Both
 * modifiers must share one ScrollState so the thumb tracks the content.
 */
package co.garvolio.squid.ui

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlin.math.max

/**
 * Add a scrollbar to the modifier chain and setup a [Modifier.Node] for scrolling content.
 *
 *  __NOTE__: Only applies to [Orientation.Vertical]
 *
 * @param state [ScrollState]
 * @param scrollbarConfig [ScrollBarConfig] Contains the configuration for the scrollbar
 */
fun Modifier.verticalScrollWithScrollbar(
    state: ScrollState,
    enabled: Boolean = true,
    flingBehavior: FlingBehavior? = null,
    reverseScrolling: Boolean = false,
    scrollbarConfig: ScrollBarConfig = ScrollBarConfig()
): Modifier {
    val orientation = Orientation.Vertical
    val indicatorThickness = scrollbarConfig.indicatorThickness
    val indicatorColor = scrollbarConfig.indicatorColor
    // With no configured alpha, the target is 0.8 while scrolling and 0 otherwise; it is evaluated
    // each time this function runs, so it follows isScrollInProgress only as often as the caller
    // rebuilds the modifier.
    val alpha = scrollbarConfig.alpha ?: if(state.isScrollInProgress) 0.8f else 0f
    // The default fades in over 150 ms with no delay while scrolling, and fades out over 500 ms
    // after a 1500 ms delay once scrolling stops.
    val alphaAnimationSpec = (scrollbarConfig.alphaAnimationSpec ?: tween(durationMillis = if (state.isScrollInProgress) 150 else 500, delayMillis = if (state.isScrollInProgress) 0 else 1500))

    // scrollbar is placed outside verticalScroll, so its drawing uses the viewport's size and
    // stays fixed over the content instead of being shifted by the scroll offset.
    return this
        .scrollbar(
            state = state,
            direction = orientation,
            indicatorThickness = indicatorThickness,
            indicatorColor = indicatorColor,
            alpha = alpha,
            alphaAnimationSpec = alphaAnimationSpec,
            padding = scrollbarConfig.padding
        )
        .verticalScroll(
            state = state,
            enabled = enabled,
            flingBehavior = flingBehavior,
            reverseScrolling = reverseScrolling
        )
}

/**
 * Add a scrollbar to the modifier chain and setup a [Modifier.Node] for scrolling content.
 *
 *  __NOTE__: Only applies to [Orientation.Horizontal]
 *
 * @param state [ScrollState]
 * @param scrollbarConfig [ScrollBarConfig] Contains the configuration for the scrollbar
 */
fun Modifier.horizontalScrollWithScrollbar(
    state: ScrollState,
    enabled: Boolean = true,
    flingBehavior: FlingBehavior? = null,
    reverseScrolling: Boolean = false,
    scrollbarConfig: ScrollBarConfig = ScrollBarConfig()
): Modifier {
    val orientation = Orientation.Horizontal
    val indicatorThickness = scrollbarConfig.indicatorThickness
    val indicatorColor = scrollbarConfig.indicatorColor
    // Same defaults and modifier ordering as the vertical variant, with horizontalScroll in place
    // of verticalScroll.
    val alpha = scrollbarConfig.alpha ?: if(state.isScrollInProgress) 0.8f else 0f
    val alphaAnimationSpec = (scrollbarConfig.alphaAnimationSpec ?: tween(durationMillis = if (state.isScrollInProgress) 150 else 500, delayMillis = if (state.isScrollInProgress) 0 else 1500))

    return this
        .scrollbar(
            state = state,
            direction = orientation,
            indicatorThickness = indicatorThickness,
            indicatorColor = indicatorColor,
            alpha = alpha,
            alphaAnimationSpec = alphaAnimationSpec,
            padding = scrollbarConfig.padding
        )
        .horizontalScroll(
            state = state,
            enabled = enabled,
            flingBehavior = flingBehavior,
            reverseScrolling = reverseScrolling
        )
}

/**
 * Adds a vertical or horizontal scrollbar to the modifier chain.
 *
 * @param state [ScrollState]
 * @param indicatorThickness The desired thickness of the indicator
 * @param indicatorColor The desired color of the indicator
 * @param alpha The alpha value to use for the scrollbar
 * @param alphaAnimationSpec The animation spec to use for the alpha value
 * @param padding The desired padding for the indicator
 */
fun Modifier.scrollbar(
    state: ScrollState,
    direction: Orientation,
    indicatorThickness: Dp = 8.dp,
    indicatorColor: Color = Color.LightGray,
    alpha: Float = if (state.isScrollInProgress) 0.8f else 0f,
    alphaAnimationSpec: AnimationSpec<Float> = tween(durationMillis = if (state.isScrollInProgress) 150 else 500, delayMillis = if (state.isScrollInProgress) 0 else 1500),
    padding: PaddingValues = PaddingValues(0.dp)
): Modifier = composed {
    // composed gives each element its own animation state, which eases toward the current target
    // alpha using the given spec.
    val alphaState by animateFloatAsState(alpha, alphaAnimationSpec)

    drawWithContent {
        // The content is drawn first so the thumb paints on top of it.
        drawContent()

        // Drawing is skipped only when idle and fully faded; while scrolling, the thumb is still
        // drawn even if the animated alpha has not yet risen above 0.
        if (!state.isScrollInProgress && alphaState <= 0f)
            return@drawWithContent

        // Destructuring the list yields top, bottom, start and end in that order, with start and
        // end resolved for the current layout direction.
        val (paddingTop, paddingBottom, paddingStart, paddingEnd) = listOf(
            padding.calculateTopPadding().toPx(),
            padding.calculateBottomPadding().toPx(),
            padding.calculateStartPadding(this.layoutDirection).toPx(),
            padding.calculateEndPadding(this.layoutDirection).toPx()
        )
        val scrollValue = state.value
        val isVertical = direction == Orientation.Vertical

        val outerLength: Float
        val outerBreadth: Float
        if (isVertical) {
            outerLength = this.size.height
            outerBreadth = this.size.width
        } else {
            outerLength = this.size.width
            outerBreadth = this.size.height
        }

        // maxValue is the overflow beyond the viewport in px, so this is the full content length,
        // e.g. a 1000 px viewport with maxValue 3000 gives 4000.
        val viewportSize = outerLength + state.maxValue

        // The thumb takes the visible fraction of the track: 1000 / 4000 * 1000 = 250 px. The
        // 0.001 floor avoids dividing by zero when the node has no size.
        val indicatorLength =
            (outerLength / max(viewportSize, 0.001f)) * outerLength
        val lengthAdjustment =
            if (isVertical) paddingTop + paddingBottom else paddingStart + paddingEnd
        // Padding along the axis shortens the thumb, but it never gets shorter than its thickness;
        // with 16 px of padding, 250 becomes 234.
        val adjustedIndicatorLength = max(indicatorLength - lengthAdjustment, indicatorThickness.toPx())

        val minimumLengthPx = indicatorThickness.toPx()
        // The scroll fraction is scaled over the remaining travel: value 1500 of 3000 over 1000 -
        // 16 - 234 = 750 px gives 375. With maxValue 0 there is nothing to scroll, so the thumb
        // stays at the start and no division by zero occurs.
        val positionAdjustment = if (state.maxValue > 0) {
            scrollValue.toFloat() / state.maxValue * (outerLength - lengthAdjustment - adjustedIndicatorLength)
        } else {
            0f
        }

        val indicatorSize: Size
        val indicatorOffset: Offset

        // The thickness is the thumb's breadth across the axis; the adjusted length runs along it.
        indicatorSize = if (isVertical) {
            Size(
                width = minimumLengthPx,
                height = adjustedIndicatorLength
            )
        } else {
            Size(
                width = adjustedIndicatorLength,
                height = minimumLengthPx
            )
        }

        // A vertical thumb sits at the right edge, inset by end padding, in LTR, and at the left
        // edge, inset by start padding, in RTL.
        indicatorOffset = if (isVertical) {
            Offset(
                x = if (this.layoutDirection == LayoutDirection.Ltr) {
                    outerBreadth - minimumLengthPx - paddingEnd
                } else {
                    paddingStart
                },
                y = positionAdjustment + paddingTop
            )
        } else {
            // A horizontal thumb runs along the bottom edge; in RTL it is mirrored, so at value 0
            // it sits at the right end and moves left as scrolling advances.
            Offset(
                x = if (this.layoutDirection == LayoutDirection.Ltr) {
                    positionAdjustment + paddingStart
                } else {
                    outerLength - positionAdjustment - adjustedIndicatorLength - paddingEnd
                },
                y = outerBreadth - minimumLengthPx - paddingBottom
            )
        }

        // A corner radius of half the thickness rounds the thumb's ends fully, and the animated
        // alpha drives the fade.
        drawRoundRect(
            color = indicatorColor,
            topLeft = indicatorOffset,
            size = indicatorSize,
            cornerRadius = CornerRadius(minimumLengthPx / 2, minimumLengthPx / 2),
            alpha = alphaState
        )
    }
}

/**
 * Configuration of the scrollbar drawn by [verticalScrollWithScrollbar] and
 * [horizontalScrollWithScrollbar]. A null alpha or alphaAnimationSpec lets the bar show while
 * scrolling and fade out afterwards.
 */
data class ScrollBarConfig(
    val indicatorThickness: Dp = 8.dp,
    val indicatorColor: Color = Color.LightGray,
    val alpha: Float? = null,
    val alphaAnimationSpec: AnimationSpec<Float>? = null,
    val padding: PaddingValues = PaddingValues(0.dp)
)
