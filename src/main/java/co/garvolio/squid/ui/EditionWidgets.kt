package co.garvolio.squid.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import co.garvolio.squid.R

/**
 * Parameter-less composables for the edition screens' search bar that
 * only reference string resources, icons and theme tokens.
 */

// Search placeholder text.

@Composable
fun EditionSearchText() {
    // onPrimary assumes the bar is drawn on the primary color. A different bar background needs a
    // matching content color here.
    Text(
        text = stringResource(R.string.search),
        color = MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.bodyMedium,
    )
}

// Search and Close icons, padded and sized alike.

@Composable
fun EditionSearchIcon() {
    // Padding is applied before size, so the footprint is 16 + 24 + 16 = 56dp square around a 24dp
    // glyph.
    Icon(
        imageVector = Icons.Default.Search,
        contentDescription = "",
        modifier = Modifier
            .padding(16.dp)
            .size(24.dp),
    )
}

@Composable
fun EditionCloseIcon() {
    // This modifier matches the search icon's, so swapping the two icons leaves the bar layout
    // unchanged.
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "",
        modifier = Modifier
            .padding(16.dp)
            .size(24.dp),
    )
}
