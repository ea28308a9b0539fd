package co.garvolio.squid.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.garvolio.squid.R

/**
 * Parameter-less composables for onboarding that only need string
 * resources and theme colors — no state, no lambdas.
 */

// Text inside the "Get Started" button.
@Composable
fun RowScope.GetStartedButtonText() {
    // The text is drawn in primary, so the button container must differ from primary or the label
    // disappears.
    Text(
        text = stringResource(R.string.onboarding_get_started),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.labelLarge,
    )
}
