/*
 * Draws the home tab's icon, tinted with the given color while the pager is on this icon's page
 * and with the theme's onPrimary color otherwise.
 */
package co.garvolio.squid.app.main.home

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import co.garvolio.squid.R

class HomeTabIcon (private val pagerState: PagerState, private val page: Int, private val color: Color) {
    @Composable
    fun RenderIcon() {
        val painter = painterResource(R.drawable.tab_ic_home_default)
        val description = "Home icon"
        // Reading currentPage during composition updates the tint when the page changes; for
        // example, page 0 with currentPage 2 gets onPrimary.
        val currentPageColor = if (pagerState.currentPage == page) {
            color
        } else {
            MaterialTheme.colorScheme.onPrimary
        }
        Icon(
            painter = painter,
            contentDescription = description,
            tint = currentPageColor,
        )
    }
}
