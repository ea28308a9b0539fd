/*
 * Holds shared composable lambdas for the article bottom bar. These are an empty placeholder slot
 * and the block and share icons, each icon with a localized content description.
 */
package co.garvolio.squid.app.article

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import co.garvolio.squid.R

object ArticleBottomBarComposables {
    /**
     * Draws nothing and ignores its Modifier; it serves as the default center slot.
     */
    val previewLambda: @Composable (Modifier) -> Unit = {}

    /**
     * Icon content for the bar's first button.
     */
    val navBlockIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.nav_block),
            contentDescription = stringResource(id = R.string.article_nav_block)
        )
    }

    /**
     * Icon content for the bar's last button.
     */
    val navShareIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.nav_share),
            contentDescription = stringResource(id = R.string.article_nav_share)
        )
    }
}
