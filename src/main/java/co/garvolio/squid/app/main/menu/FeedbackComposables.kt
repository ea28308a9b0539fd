/*
 * Holds composable lambdas that each render one localized string as a Text with theme-based color
 * and typography, ready to pass into dialog or button slots. They share no state and need no call
 * order. Colors are read from MaterialTheme when composed, so they follow the caller's enclosing
 * theme. backToFeedLambda has a RowScope receiver, so it fits only Row-scoped slots such as button
 * content.
 */
package co.garvolio.squid.app.main.menu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import co.garvolio.squid.R

/**
 * The placeholder uses a fixed Color.Gray and so ignores the color scheme, while the thanks and
 * description texts use onPrimary and expect a primary-colored background.
 */
object FeedbackComposables {

    // Placeholder del texto de feedback
    val placeholderLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.feedback_placeholder),
            color = Color.Gray,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    // Texto del botón para volver al feed
    val backToFeedLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.feedback_dialog_back_to_feed),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    // Título de agradecimiento del diálogo
    val thanksLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.feedback_dialog_thanks),
            color = MaterialTheme.colorScheme.onPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium
        )
    }

    // Descripción del diálogo
    val descriptionLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.feedback_dialog_description),
            color = MaterialTheme.colorScheme.onPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
