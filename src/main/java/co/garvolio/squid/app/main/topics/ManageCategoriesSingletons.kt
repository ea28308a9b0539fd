/*
 * Holds fixed composable lambdas for the manage-topics top bar and tabs. Because they are
 * properties of one object, each is a single instance that is reused wherever it is passed.
 */
package co.garvolio.squid.app.main.topics

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabPosition
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.garvolio.squid.R
import co.garvolio.squid.ui.TopBarContent

/**
 * Shared composable lambdas used by the manage categories screen.
 */
object ManageCategoriesSingletons {

    /**
     * Shows the top bar with the manage-topics header string.
     */
    val topBarContentLambda: @Composable () -> Unit = {
        TopBarContent(stringResource(R.string.manage_topics_header))
    }

    /**
     * Draws nothing for the given tab positions.
     */
    val tabPositionsLambda: @Composable (List<TabPosition>) -> Unit = {}

    val emptyComposableLambda: @Composable () -> Unit = {}

    /**
     * Tab label in the on-primary color with the large label style.
     */
    val addMoreTabLabelLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.manage_topics_tab_add_more),
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.labelLarge,
        )
    }

    /**
     * Uses the same styling as the add-more label, with the selected-tab string.
     */
    val selectedTabLabelLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.manage_topics_tab_selected),
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
