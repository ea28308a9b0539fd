/*
 * Draws the localized continue label as onSurface-colored headlineMedium text inside a row that
 * the caller supplies.
 */
package co.garvolio.squid.app.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.garvolio.squid.R

object ContinueButtonLambda {
    @Composable
    fun Content(rowScope: RowScope) {
        // The row scope only becomes the receiver here, since Text is given no RowScope modifier,
        // so the enclosing row alone sets the layout.
        with(rowScope) {
            Text(
                text = stringResource(R.string.continue_button),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.headlineMedium
            )
        }
    }
}
