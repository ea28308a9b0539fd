/*
 * Lists the blocked sources from MenuViewModel's state flows and asks the view model to load them
 * once when the screen enters composition. Each row's button hands its source to toggleSource, and
 * the list redraws from whatever the flows emit next.
 */
package co.garvolio.squid.app.main.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import co.garvolio.squid.R

/**
 * The blocked sources from the settings, each with an Unblock button: unblocking drops the row
 * and allows the source again on the server.
 */
@Composable
fun MenuContentScreen(menuViewModel: MenuViewModel = hiltViewModel()) {
    val sources by menuViewModel.sources.collectAsState()
    val emptyState by menuViewModel.emptyState.collectAsState()
    // Keyed on Unit, so loading runs once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) { menuViewModel.loadSources() }

    LazyColumn(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // The empty message depends on its own flag, not on sources being empty, and any rows in
        // sources are still drawn below it.
        if (emptyState) {
            item {
                Text(
                    stringResource(R.string.blocked_sources_empty),
                    Modifier.padding(16.dp),
                    color = MaterialTheme.colorScheme.onPrimary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
        // No item key is given, so rows are tracked by their position in the list.
        items(sources) { source ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A source without a name shows as a blank label; weight 1 lets the text take the
                // width the button leaves.
                Text(
                    source.name ?: "",
                    Modifier.weight(1f).padding(16.dp),
                    color = MaterialTheme.colorScheme.onPrimary,
                    style = MaterialTheme.typography.labelLarge
                )
                Button(
                    { menuViewModel.toggleSource(source) },
                    Modifier.padding(end = 16.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
                    content = BlockedSourcesComposables.unblockButtonLambda
                )
            }
            // A faint, half-dp gray line follows each row.
            HorizontalDivider(color = Color.Gray.copy(alpha = .5f), thickness = .5.dp)
        }
    }
}
