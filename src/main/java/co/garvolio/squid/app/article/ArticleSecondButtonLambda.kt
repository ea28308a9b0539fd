package co.garvolio.squid.app.article

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * Composable lambda for the second button.
 *
 * Renders a TextButton with label and onClick behavior.
 */
class ArticleSecondButtonLambda(
    private val article: ArticleViewModel,
) {

    @Composable
    fun renderSecondButton() {
        // The only effect is clearing the block-clicked flag, so the dialog closes without opening
        // anything.
        TextButton(
            onClick = { article.setBlockClicked(false) },
            content = ArticleButtonLabels.secondLabel(),
        )
    }
}
