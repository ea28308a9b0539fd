/*
 * Draws a full-width text button for the bottom of a screen, kept clear of the navigation bar and
 * colored from the current Material theme.
 */
package co.garvolio.squid.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import co.garvolio.squid.R

@Composable
fun BottomButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    text: String = stringResource(R.string.ok),
) {
    // The disabled state reuses the enabled colors at 40% alpha, so a disabled button keeps its
    // hues but fades.
    val colors = ButtonDefaults.buttonColors(
        containerColor = MaterialTheme.colorScheme.surfaceTint,
        contentColor = MaterialTheme.colorScheme.onSurface,
        disabledContainerColor = MaterialTheme.colorScheme.surfaceTint.copy(alpha = 0.4f),
        disabledContentColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f),
    )
    // Order matters: background comes last, so it fills only the area left after the 16dp side
    // padding and the navigation-bar inset, leaving those margins unpainted.
    val buttonModifier = modifier
        .padding(horizontal = 16.dp)
        .navigationBarsPadding()
        .fillMaxWidth()
        .background(MaterialTheme.colorScheme.background)
    TextButton(
        onClick = onClick,
        modifier = buttonModifier,
        enabled = enabled,
        colors = colors,
    ) {
        // This explicit primary color takes precedence over the content colors passed to the
        // button.
        Text(
            text = text,
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.headlineSmall,
        )
    }
}
