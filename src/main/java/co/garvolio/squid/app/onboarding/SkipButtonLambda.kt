/*
 * Draws the localized skip label in the onSurface color inside the caller's row.
 */
package co.garvolio.squid.app.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.garvolio.squid.R

object SkipButtonLambda {
    @Composable
    fun Content(rowScope: RowScope) {
        with(rowScope) {
            // With no style argument, Text falls back to the ambient text style, so its size comes
            // from context, unlike the headlineMedium continue labels.
            Text(
                text = stringResource(R.string.skip_button),
                color = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}
