/*
 * Draws the menu's about page. The version name is read from the package manager, then the logo
 * and a single centred title line are stacked in a full-screen column.
 */
package co.garvolio.squid.app.main.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import co.garvolio.squid.R
import co.garvolio.squid.ui.LogoMenuImage

/**
 * The about page of the menu: the logo, and the app's name with its installed version.
 */
@Composable
fun AboutView() {
    val context = LocalContext.current
    // Flags 0 is enough because only versionName is read; the lookup runs on every recomposition,
    // since it is not wrapped in remember.
    val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    Column(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LogoMenuImage()
        // The name, one space, then the version; 16 dp of top padding separates this line from the
        // logo.
        Text(
            "${stringResource(R.string.app_name)} $version",
            Modifier.padding(top = 16.dp),
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.titleMedium
        )
    }
}
