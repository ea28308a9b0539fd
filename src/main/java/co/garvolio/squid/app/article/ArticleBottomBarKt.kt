/*
 * Lays out the article bottom bar as a 60dp, full-width row on the primary color. The row holds
 * block, bookmark, an optional center slot and share. Each button invokes its own caller-supplied
 * callback. Every parameter has a default, so the preview renders with no arguments.
 */
package co.garvolio.squid.app.article

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import co.garvolio.squid.R

/**
 * By default there are three equal buttons. centerContent gets a weighted Modifier that it applies
 * to claim its share of the width.
 */
@Preview
@Composable
fun ArticleBottomBar(
    modifier: Modifier = Modifier,
    runFirstAction: () -> Unit = {},
    runSecondAction: () -> Unit = {},
    runThirdAction: () -> Unit = {},
    showCenterContent: Boolean = false,
    centerContent: @Composable (modifier: Modifier) -> Unit = ArticleBottomBarComposables.previewLambda,
    isSaved: Boolean = false
) {
    BottomAppBar(
        modifier = modifier
            .height(60.dp)
            .fillMaxWidth(),
        containerColor = MaterialTheme.colorScheme.primary
    ) {
        IconButton(
            onClick = { runFirstAction() },
            modifier = Modifier.weight(1f),
            content = ArticleBottomBarComposables.navBlockIconLambda
        )
        // A saved article gets an onSurface bookmark and an unsaved one gets onPrimary, so the
        // saved state shows only as a color change.
        IconButton(
            onClick = { runSecondAction() },
            modifier = Modifier.weight(1f),
            content = {
                Icon(
                    painter = painterResource(id = R.drawable.nav_bookmark),
                    contentDescription = stringResource(id = R.string.nav_saved_articles),
                    tint = if (isSaved) { MaterialTheme.colorScheme.onSurface } else { MaterialTheme.colorScheme.onPrimary}
                )
            }
        )

        // The slot takes weight 1f like each button, so the width splits four ways instead of
        // three.
        if (showCenterContent) {
            centerContent(Modifier.weight(1f))
        }

        IconButton(
            onClick = { runThirdAction() },
            modifier = Modifier.weight(1f),
            content = ArticleBottomBarComposables.navShareIconLambda
        )
    }
}
