package co.garvolio.squid.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * Parameter-less composables for the menu.
 */

// Drop-down arrow tinted with the onPrimary color.
@Composable
fun DropDownArrowIcon() {
    // The tint is set explicitly rather than inherited, so the arrow matches onPrimary text
    // whatever content color surrounds it.
    Icon(
        imageVector = Icons.Default.ArrowDropDown,
        contentDescription = "",
        tint = MaterialTheme.colorScheme.onPrimary,
    )
}
