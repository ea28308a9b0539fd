/*
 * Supplies fixed search-bar parts: placeholder text from the search string resource, and Search
 * and Close icons.
 */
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
 * Parameter-less composables for the search bar.
 */

// Search placeholder text.
@Composable
fun SearchText() {
    // Themed onPrimary bodyMedium, following the app's locale through the resource.
    Text(
        text = stringResource(R.string.search),
        color = MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.bodyMedium,
    )
}

// Search and Close icons, padded and sized alike.
@Composable
fun SearchIcon() {
    // 16 dp padding around a 24 dp icon gives a 56 dp square; CloseIcon matches it, so either fits
    // the same slot.
    Icon(
        imageVector = Icons.Default.Search,
        contentDescription = "",
        modifier = Modifier
            .padding(16.dp)
            .size(24.dp),
    )
}

@Composable
fun CloseIcon() {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "",
        modifier = Modifier
            .padding(16.dp)
            .size(24.dp),
    )
}
