/*
 * Draws the localized skip label in the onSurface color inside the caller's row, with the same
 * output as SkipButtonLambda.
 */
package co.garvolio.squid.app.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.garvolio.squid.R

object SkipButtonLambdaThird {
    @Composable
    fun Content(rowScope: RowScope) {
        with(rowScope) {
            // With no style argument, the label's size comes from the ambient text style that the
            // surrounding button or theme sets.
            Text(
                text = stringResource(R.string.skip_button),
                color = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}
