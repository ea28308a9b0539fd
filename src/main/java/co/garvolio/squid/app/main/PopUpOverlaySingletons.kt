/*
 * Keeps composable lambdas as values on a single object, so callers pass the same lambda instances
 * every time instead of creating new ones.
 */
package co.garvolio.squid.app.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import co.garvolio.squid.R

/**
 * A store of singletons used to hoist composable lambdas
 */
object PopUpOverlaySingletons {
    val emptyContentLambda: @Composable () -> Unit = {}

    /**
     * Shows the localized "got it" string, centred, in the theme's onSecondary colour and
     * labelSmall style. It runs inside a RowScope, such as a button's content slot.
     */
    val gotItButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.popup_got_it),
            color = MaterialTheme.colorScheme.onSecondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
