package co.garvolio.squid.app.article

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * Composable lambda for the first button.
 *
 * Renders a TextButton with label and onClick behavior.
 */
class ArticleFirstButtonLambda(
    private val article: ArticleViewModel,
) {

    @Composable
    fun renderFirstButton() {
        // Tapping opens the article's source through the view model; the label comes from
        // ArticleButtonLabels.
        TextButton(
            onClick = { article.blockSource() },
            content = ArticleButtonLabels.firstLabel(),
        )
    }
}
