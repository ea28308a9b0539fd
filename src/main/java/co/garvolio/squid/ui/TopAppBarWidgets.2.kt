package co.garvolio.squid.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import co.garvolio.squid.R

@Composable
fun LogoToolbar() {
    // Icon rather than Image so the logo drawable is recolored to onPrimary, which keeps it
    // readable on the primary-colored bar.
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

@Composable
fun SquidMenuTopBar(onClickNavigation: () -> Unit) {
    // Unlike LogoToolbar, the logo here is an untinted Image that keeps its own colors; only the
    // menu icon is tinted onPrimary.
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
                Icon(Icons.Default.Menu, null, tint = MaterialTheme.colorScheme.onPrimary)
            }
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(MaterialTheme.colorScheme.primary),
    )
}

/**
 * The text is colored onPrimary, so it is meant to sit on a primary-colored bar like the ones
 * above.
 */
@Composable
fun TopBarContent(titleText: String) {
    Text(
        titleText,
        color = MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.headlineSmall
    )
}
