/*
 * Provides logo images, a back icon, two top bars and a title text. LogoToolbar draws the wide
 * logo as an Icon tinted onPrimary. The menu top bar draws the same drawable as an Image in its
 * own colors and passes navigation taps to onClickNavigation. Both bars use primary as the
 * container color.
 */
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
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.ui.unit.dp

/**
 * Parameter-less composables for the top app bars: logo images and the
 * back icon. No state, no lambdas, no callbacks.
 */

// ---------------------------------------------------------------------------
// Branding + navigation
// ---------------------------------------------------------------------------

@Composable
fun LogoMenuImage() {
    // Takes the full available width and centres the drawable within it; LogoToolbarImage does the
    // same with another drawable.
    Image(
        painter = painterResource(R.drawable.logo_menu),
        contentDescription = "",
        modifier = Modifier.fillMaxWidth(),
        alignment = Alignment.Center,
    )
}

@Composable
fun BackIcon() {
    Icon(
        imageVector = Icons.Filled.ArrowBack,
        contentDescription = "Back",
    )
}

@Composable
fun LogoToolbarImage() {
    Image(
        painter = painterResource(R.drawable.logo_toolbar),
        contentDescription = "",
        modifier = Modifier.fillMaxWidth(),
        alignment = Alignment.Center,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LogoToolbar() {
    // The first positional argument of centerAlignedTopAppBarColors is the container color, set
    // here to primary.
    CenterAlignedTopAppBar(
        title = {
            Icon(
                painterResource(id = R.drawable.logo_wide_nopad),
                "logo",
                tint = MaterialTheme.colorScheme.onPrimary
            )
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(MaterialTheme.colorScheme.primary),
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SquidMenuTopBar(onClickNavigation: () -> Unit) {
    // Adds 8 dp of padding below the bar; its colors come from centerAlignedTopAppBarColors with
    // primary as the container, as in LogoToolbar.
    LargeTopAppBar(
        title = {
            Image(
                painterResource(id = R.drawable.logo_wide_nopad),
                "logo",
            )
        },
        modifier = Modifier.padding(bottom = 8.dp),
        navigationIcon = {
            IconButton(onClick = onClickNavigation) {
                // Menu icon tinted onPrimary with no description; the tap goes straight to
                // onClickNavigation.
                Icon(Icons.Default.Menu, null, tint = MaterialTheme.colorScheme.onPrimary)
            }
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(MaterialTheme.colorScheme.primary),
    )
}

@Composable
fun TopBarContent(titleText: String) {
    // Headline-sized onPrimary text for a bar's title slot.
    Text(
        titleText,
        color = MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.headlineSmall
    )
}
