/*
 * Draws a topic's sub-topics as a lazy column of circular items, each wired to the view model for
 * its subscription state.
 */
package co.garvolio.squid.app.main.topics

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import co.garvolio.squid.models.Topic

/**
 * The sub-topics of one topic, each with its subscription switch.
 */
@Composable
fun TopicListScreen(subTopics: List<Topic>, model: ManageCategoriesViewModel) {
    LazyColumn {
        // Each item gets 8 dp padding; its checked state comes from model::isSubscribed, and its
        // switch calls subscribe or unsubscribe on the same model.
        items(subTopics) { topic ->
            TopicCircularItem(
                Modifier.padding(8.dp), MaterialTheme.colorScheme.secondary, MaterialTheme.colorScheme.primaryContainer, topic,
                isChecked = model::isSubscribed, onSubscribe = model::subscribe, onUnSubscribe = model::unsubscribe
            )
        }
    }
}
