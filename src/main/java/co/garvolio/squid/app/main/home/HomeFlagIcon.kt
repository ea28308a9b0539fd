/*
 * Draws a 32 by 32 dp flag image, loaded from the URL the view model returns, centred vertically
 * within the row whose scope is passed in.
 */
package co.garvolio.squid.app.main.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

class HomeFlagIcon (private val homeViewModel: HomeScreenViewModel, private val scope: RowScope) {

    @Composable
    fun RenderFlag() {
        AsyncImage(
            model = homeViewModel.getFlagUrl(),
            contentDescription = "flag",
            modifier = with(scope) {
                Modifier
                    .height(32.dp)
                    .width(32.dp)
                    .align(Alignment.CenterVertically)
            },
            contentScale = ContentScale.FillBounds
        )
    }

}
