/*
 * Shows the child topics of one Topic passed in the launching intent. onCreate reads that Topic,
 * then renders SubTopicsView inside SquidTheme with its topics list. SubTopicsView places a top
 * bar, whose Done button runs back navigation, above TopicListScreen, which gets the list and a
 * Hilt view model.
 */
package co.garvolio.squid.app.main.topics

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import co.garvolio.squid.app.BaseActivity
import co.garvolio.squid.models.Topic
import co.garvolio.squid.ui.SquidTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SubCategoriesActivity : BaseActivity() {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun SubTopicsView(topicList: List<Topic>) {
        Column(
            modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            CenterAlignedTopAppBar(
                title = { Text("Topics") },
                actions = {
                    TextButton(onClick = { onBackPressed() }, content = { Text("Done") })
                }
            )

            // The view model is built through its factory with a null argument, and hiltViewModel
            // scopes it to the activity, so recompositions reuse one instance.
            val model = hiltViewModel<ManageCategoriesViewModel, ManageCategoriesViewModelFactory>(
                creationCallback = { factory ->
                    factory.create(null)
                }
            )
            TopicListScreen(subTopics = topicList, model = model)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra must hold a serialized Topic, and a missing or differently typed value makes
        // this cast throw.
        val topicList = intent.getSerializableExtra("ARG_TOPICS") as Topic

        setContent {
            SquidTheme {
                SubTopicsView(topicList.topics);

            }
        }
    }
}
