/*
 * Defines three fixed labels as composable lambdas, each one Text that takes its string from
 * resources and its colour and typography from the current MaterialTheme, typed as RowScope
 * content, the receiver Material3 Button content lambdas use.
 */
package co.garvolio.squid.app.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import co.garvolio.squid.R

internal object EditionsButtonLambdas {

    /**
     * Sets no style, so this label keeps the ambient text style rather than headlineMedium.
     */
    val skipButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.skip_button),
            color = MaterialTheme.colorScheme.onSurface
        )
    }

    val continueButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.continue_button),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium
        )
    }

    /**
     * onPrimary only contrasts properly when the caller's container uses the theme's primary
     * colour.
     */
    val seeAllEditionsLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.see_all_editions),
            color = MaterialTheme.colorScheme.onPrimary,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium
        )
    }
}
