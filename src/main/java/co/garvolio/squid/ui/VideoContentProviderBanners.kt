/*
 * Shows a tappable banner image, loaded from a URL, that fills the space its parent gives it.
 */
package co.garvolio.squid.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/**
 * Coil loads the URL asynchronously; FillBounds ignores the image's aspect ratio, and the null
 * content description gives screen readers no label for it.
 */
@Composable
fun VideoContentProviderBannerUrl(onClick: () -> Unit, imageUrl: String) {
    // Display the banner image stretched to fill the available space
    AsyncImage(
        model = imageUrl,
        contentDescription = null,
        modifier = Modifier
            .clickable(onClick = onClick)
            .fillMaxSize(),
        contentScale = ContentScale.FillBounds
    )
}
