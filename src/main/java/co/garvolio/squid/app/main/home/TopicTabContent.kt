/*
 * Renders one topic tab's header: the topic's name as text when it has no icon URL, otherwise an
 * image loaded from that URL at 48 dp high.
 */
package co.garvolio.squid.app.main.home

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import co.garvolio.squid.models.Topic
import coil.compose.AsyncImage

class TopicTabContent (
    private val page: Int,
    private val pagerState: PagerState,
    private val color: Color,
    private val topics: State<List<Topic>>
) {


    /**
     * The page must be between 1 and the topic count; page 0, or one past the list, makes the
     * lookup throw.
     */
    @Composable
    fun RenderTopic() {
        // Page 0 is the home tab, so topic tabs are offset by one
        if (topics.value[page - 1].iconUrl == null) {
            // Only the text changes with selection: with page 2 current, topic index 1 shows in
            // the given color.
            val highlightedColor = if (pagerState.currentPage == page) {
                color
            } else {
                MaterialTheme.colorScheme.onPrimary
            }
            Text(
                text = topics.value[page - 1].name,
                color = highlightedColor,
                style = MaterialTheme.typography.labelLarge
            )
        } else {
            val painter = topics.value[page - 1].iconUrl
            // This branch never checks the current page, so an icon tab looks the same whether
            // selected or not.
            AsyncImage(
                model = painter,
                contentDescription = "Tab icon",
                modifier = Modifier
                    .height(48.dp)
                    .wrapContentWidth()
            )
        }
    }

}
