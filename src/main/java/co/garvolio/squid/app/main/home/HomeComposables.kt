/*
 * Holds reusable composable content for the home screen: the toolbar logo, the menu icon, a
 * feedback prompt and several button labels. Because each is stored as a value rather than a
 * function, callers can pass it directly into a composable slot parameter. The RowScope-receiver
 * lambdas match the shape of row-based content slots such as a button's. Each lambda resolves its
 * resources, colors and typography when it is composed, so it follows the current MaterialTheme.
 */
package co.garvolio.squid.app.main.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import co.garvolio.squid.R

object HomeComposables {

    /**
     * Passes an empty content description and a plain Modifier, and centers the painter within the
     * image bounds.
     */
    val logoLambda: @Composable () -> Unit =
        {
            Image(
                painterResource(R.drawable.logo_toolbar),
                "",
                Modifier,
                Alignment.Center
            )
        }

    /**
     * The onPrimary tint keeps the icon readable on a primary-colored bar.
     */
    val menuIconLambda: @Composable () -> Unit =
        {
            Icon(
                painterResource(R.drawable.nav_menu), "menu",
                tint = MaterialTheme.colorScheme.onPrimary
            )
        }

    /**
     * Uses a fixed gray rather than a theme color, so it does not change with the color scheme.
     */
    val feedbackTextLambda: @Composable () -> Unit =
        {
            Text(
                text = stringResource(id = R.string.rate_me_feedback),
                color = Color.Gray,
                style = MaterialTheme.typography.bodyMedium
            )
        }

    /**
     * Unlike the yes and no labels, this sets no typography style, so it takes the surrounding
     * text style.
     */
    val sendButtonLabelLambda: @Composable (RowScope.() -> Unit) =
        {
            Text(
                stringResource(R.string.feedback_send),
                color = MaterialTheme.colorScheme.onSecondary,
                textAlign = TextAlign.Center
            )
        }


    val yesButtonLabelLambda: @Composable (RowScope.() -> Unit) =
        {
            Text(
                stringResource(id = R.string.yes),
                color = MaterialTheme.colorScheme.onSecondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelLarge
            )
        }

    val noButtonLabelLambda: @Composable (RowScope.() -> Unit) =
        {
            Text(
                stringResource(id = R.string.no),
                color = MaterialTheme.colorScheme.onSecondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelLarge
            )
        }


    /**
     * Sets no color, so the text takes the content color provided by its container.
     */
    val signUpButtonLabelLambda: @Composable (RowScope.() -> Unit) =
        {
            Text(
                stringResource(R.string.sign_up),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelLarge
            )
        }
}
