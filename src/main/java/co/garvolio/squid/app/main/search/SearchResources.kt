/*
 * Hands out composable slot lambdas for the search screen from one shared instance. Each call
 * returns a new lambda that draws its content only when invoked inside composition.
 */
package co.garvolio.squid.app.main.search

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.garvolio.squid.R
import co.garvolio.squid.ui.CloseIcon
import co.garvolio.squid.ui.SearchIcon
import co.garvolio.squid.ui.SearchText

/**
 * Content slots of the search screen: the field's icons and placeholder, the bar title and the
 * no-results message.
 */
class SearchResources {
    fun searchIcon(): @Composable () -> Unit = { SearchIcon() }

    fun clearIcon(): @Composable () -> Unit = { CloseIcon() }

    fun placeholder(): @Composable () -> Unit = { SearchText() }

    /**
     * stringResource runs inside the lambda, so the title follows the current configuration each
     * time it is drawn.
     */
    fun title(): @Composable () -> Unit = {
        Text(stringResource(R.string.search), color = MaterialTheme.colorScheme.onPrimary, style = MaterialTheme.typography.titleMedium)
    }

    fun snackbarContent(): @Composable () -> Unit = { Text(stringResource(R.string.search_no_results)) }

    companion object {
        /**
         * The class holds no state, so one instance serves every caller.
         */
        val instance = SearchResources()
    }
}
