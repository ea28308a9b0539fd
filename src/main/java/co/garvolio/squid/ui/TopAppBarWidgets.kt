package co.garvolio.squid.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import co.garvolio.squid.R

/**
 * Parameter-less composables for the top app bars: logo images and the
 * back icon. No state, no lambdas, no callbacks.
 */

// ---------------------------------------------------------------------------
// Branding + navigation
// ---------------------------------------------------------------------------

@Composable
fun LogoMenuImage() {
    // The image fills the width and is scaled to fit. Center alignment only takes effect when the
    // scaled logo is smaller than those bounds.
    Image(
        painter = painterResource(R.drawable.logo_menu),
        contentDescription = "",
        modifier = Modifier.fillMaxWidth(),
        alignment = Alignment.Center,
    )
}

@Composable
fun BackIcon() {
    // This is the only element here with a non-empty description, so accessibility services
    // announce it as "Back".
    Icon(
        imageVector = Icons.Filled.ArrowBack,
        contentDescription = "Back",
    )
}

@Composable
fun LogoToolbarImage() {
    // The layout matches LogoMenuImage; only the drawable differs.
    Image(
        painter = painterResource(R.drawable.logo_toolbar),
        contentDescription = "",
        modifier = Modifier.fillMaxWidth(),
        alignment = Alignment.Center,
    )
}
