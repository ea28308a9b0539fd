/*
 * Shows a two-tab screen for managing topics: a title bar, a pill-styled tab row and a horizontal
 * pager. The tabs and the pager share one pagerState, so tapping a tab scrolls the pager and
 * swiping the pager moves the tab highlight. Page 0 shows all topics for adding, and page 1 shows
 * the subscribed topics for reordering. Both pages read the view model's collected state and send
 * user actions back through the view model's methods.
 */
package co.garvolio.squid.app.main.topics

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
fun ManageCategoriesView(
    topicId: String? = null,
    viewModel : TopicsViewModel = hiltViewModel(
        creationCallback = { factory: TopicsViewModelFactory ->
            factory.create(topicId)
        }
    ),
    navController: NavHostController= rememberNavController(),
) {

    // collectAsState with no initial value only compiles on a StateFlow. Reading state.value
    // inside the pager pages makes them recompose whenever the view model emits a new state.
    val state = viewModel.state.collectAsState()
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The page count must match the number of Tab entries below and the page branches
                // in the pager. Otherwise a tab would point at a missing page, or a page would
                // have no tab.
                val pagerState = rememberPagerState(pageCount = {
                    2 // Change accordingly
                })

                // animateScrollToPage is a suspend function, so tab clicks launch it in this
                // scope. The scope is tied to the composition, so it is cancelled when the screen
                // leaves.
                val scope = rememberCoroutineScope()
                CenterAlignedTopAppBar(
                    title = {
                        Text(
                            text = "Add More",
                            style = MaterialTheme.typography.displayMedium.copy(
                                fontWeight = FontWeight(500)
                            ),
                        )
                    }
                )
                // The indicator is a zero-height transparent box, and the divider is empty. So the
                // only selection cue is each tab's own background and border.
                TabRow(
                    selectedTabIndex = pagerState.currentPage,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp),
                    indicator = {
                        Box(
                            modifier = Modifier
                                .height(0.dp)
                                .background(Color.Transparent)
                        )
                    },
                    divider = { /* Remove the default divider */ }
                ) {
                    // A selected tab gets the secondary fill with an onSurface border, and an
                    // unselected tab gets primaryContainer with a transparent border. Background
                    // and border use the same 28dp shape, so the outline follows the fill.
                    Tab(
                        selected = pagerState.currentPage == 0,
                        onClick = { scope.launch { pagerState.animateScrollToPage(0) } },
                        modifier = Modifier
                            .background(
                                color = if (pagerState.currentPage == 0) MaterialTheme.colorScheme.secondary
                                else MaterialTheme.colorScheme.primaryContainer,
                                shape = RoundedCornerShape(28.dp)
                            )
                            .border(
                                width = 1.dp,
                                color = if (pagerState.currentPage == 0) MaterialTheme.colorScheme.onSurface
                                else Color.Transparent,
                                shape = RoundedCornerShape(28.dp)
                            ),
                        text = {
                            Text(
                                "Add More",
                                style = MaterialTheme.typography.labelLarge.copy(
                                    fontWeight = FontWeight(500)
                                )
                            )
                        }
                    )

                    // This mirrors the first tab with index 1. Its index must stay equal to the
                    // page that renders SortTopicsCircularView.
                    Tab(
                        selected = pagerState.currentPage == 1,
                        onClick = { scope.launch { pagerState.animateScrollToPage(1) } },
                        modifier = Modifier
                            .background(
                                color = if (pagerState.currentPage == 1) MaterialTheme.colorScheme.secondary
                                else MaterialTheme.colorScheme.primaryContainer,
                                shape = RoundedCornerShape(28.dp)
                            )
                            .border(
                                width = 1.dp,
                                color = if (pagerState.currentPage == 1) MaterialTheme.colorScheme.onSurface
                                else Color.Transparent,
                                shape = RoundedCornerShape(28.dp)
                            ),
                        text = {
                            Text(
                                "Selected",
                                style = MaterialTheme.typography.labelLarge.copy(
                                    fontWeight = FontWeight(500)
                                )
                            )
                        }
                    )
                }

                // Adds 8dp between the tab row and the pager content.
                Spacer(modifier = Modifier.height(8.dp))
                // The lambda receives the page index. Only indices 0 and 1 render anything, so any
                // extra page from a larger pageCount would be blank.
                HorizontalPager(state = pagerState) { page ->
                    if (page == 0) {
                        // Gets the full topic list and the highlighted topic id. It also gets the
                        // whole view model rather than separate callbacks.
                        AddTopicsView(
                            state.value.topics,
                            state.value.highlightedTopicId,
                            viewModel
                        )

                    } else if(page==1) {
                        // Gets only the subscribed topics. Reordering passes the from and to
                        // positions to moveTopic, and the subscribe and unsubscribe callbacks pass
                        // the chosen topic straight through to the view model.
                        SortTopicsCircularView(
                            state.value.subscribedTopics,
                            { from,to-> viewModel.moveTopic(from,to) },
                            { topic-> viewModel.subscribe(topic) },
                            { topic-> viewModel.unsubscribe(topic) }
                        )
                    }
                }
            }

        }

}
