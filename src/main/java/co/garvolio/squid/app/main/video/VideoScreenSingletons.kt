/*
 * Keeps composable lambdas as object properties, so every call site reuses one lambda instance
 * rather than building a new one each time.
 */
package co.garvolio.squid.app.main.video

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import co.garvolio.squid.R

/**
 * Composable lambdas shared by the video screen.
 */
object VideoScreenSingletons {

    /**
     * Runs inside an AnimatedVisibilityScope and draws a 36dp white video icon with a null content
     * description, marking it decorative.
     */
    val videoIconLambda: (@Composable AnimatedVisibilityScope.() -> Unit) = {
        Icon(
            painter = painterResource(id = R.drawable.nav_video),
            contentDescription = null,
            modifier = Modifier.size(36.dp),
            tint = Color.White
        )
    }

    /**
     * Typed for a RowScope slot such as button content; shows the apply-to-content-creator string.
     */
    val applyButtonLambda: (@Composable RowScope.() -> Unit) = {
        Text(text = stringResource(id = R.string.apply_to_content_creator))
    }

    /**
     * Shows the watch-again label in the theme's labelMedium style.
     */
    val watchAgainButtonLambda: (@Composable RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.watch_again),
            style = MaterialTheme.typography.labelMedium
        )
    }
}
