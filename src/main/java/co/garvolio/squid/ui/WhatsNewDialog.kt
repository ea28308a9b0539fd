package co.garvolio.squid.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import co.garvolio.squid.R

/**
 * Content of the "Not now" button in the What's New dialog; declared on
 * `RowScope` because it fills a button's content slot.
 */

@Composable
fun RowScope.NotNowButtonText() {
    // onPrimary assumes a primary-colored button. Center keeps wrapped lines aligned with each
    // other in narrow buttons.
    Text(
        text = stringResource(R.string.not_now),
        color = MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.labelLarge,
        textAlign = TextAlign.Center,
    )
}
