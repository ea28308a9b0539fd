/*
 * Draws the same continue label in headlineMedium as ContinueButtonLambda, but leaves its color to
 * the surrounding context.
 */
package co.garvolio.squid.app.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.garvolio.squid.R

object ContinueButtonLambdaSecond {
    @Composable
    fun Content(rowScope: RowScope) {
        with(rowScope) {
            // With no color argument, Text takes its color from the style or from the ambient
            // content color, such as the one a Material button provides.
            Text(
                text = stringResource(R.string.continue_button),
                style = MaterialTheme.typography.headlineMedium
            )
        }
    }
}
