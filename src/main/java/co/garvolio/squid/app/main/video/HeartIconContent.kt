/*
 * Draws the filled heart drawable, with no content description, at the given size for both width
 * and height, as content of an animated visibility scope whose members it does not use.
 */
package co.garvolio.squid.app.main.video

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import co.garvolio.squid.R

@Composable
fun AnimatedVisibilityScope.HeartIconContent(size: Dp) {
    Image(
        painterResource(R.drawable.ic_heart_filled),
        null,
        modifier = Modifier.size(size)
    )
}
