/*
 * Returns composable lambdas, so each text resolves when it is composed in a RowScope, not when
 * the function is called.
 */
package co.garvolio.squid.app.article

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.garvolio.squid.R

/**
 * Labels of the block-source dialog's buttons: block, and cancel.
 */
object ArticleButtonLabels {
    /**
     * Text comes from the app's own resources.
     */
    fun firstLabel(): @Composable RowScope.() -> Unit = { Text(stringResource(R.string.article_nav_block)) }

    /**
     * Text comes from the platform's resources.
     */
    fun secondLabel(): @Composable RowScope.() -> Unit = { Text(stringResource(android.R.string.cancel)) }
}
