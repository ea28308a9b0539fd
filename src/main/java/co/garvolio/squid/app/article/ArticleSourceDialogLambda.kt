package co.garvolio.squid.app.article

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.garvolio.squid.R
import co.garvolio.squid.models.News

/**
 * Composable lambda for the source dialog's text: the question that names the source.
 *
 * Renders a Text composable with formatted string.
 */
class ArticleSourceDialogLambda(
    private val news: News,
) {

    @Composable
    fun renderSourceDialog() {
        // Both the source and its name must be non-null, or this throws NullPointerException
        // during composition.
        val name = news.source!!.name!!
        // The source name fills the placeholder in the confirm string.
        val s = stringResource(R.string.article_block_source_dialog_confirm, name)
        Text(
            text = s,
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
