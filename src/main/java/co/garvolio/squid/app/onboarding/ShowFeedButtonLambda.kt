/*
 * Draws the localized show-feed label as onSurface-colored headlineMedium text inside the caller's
 * row, styled the same way as the ContinueButtonLambda label.
 */
package co.garvolio.squid.app.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.garvolio.squid.R

object ShowFeedButtonLambda {
    @Composable
    fun Content(rowScope: RowScope) {
        // The row scope only becomes the receiver, because Text is given no row modifier.
        with(rowScope) {
            Text(
                text = stringResource(R.string.show_me_feed),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.headlineMedium
            )
        }
    }
}
