/*
 * Shows the bookmarked articles from BookmarkViewModel's state flows and lets the user open a row
 * or swipe it away. BookmarksView collects four flows and shows one of three bodies: a loading
 * text, an empty text, or a lazy list keyed by News id. A progress indicator follows that body
 * when canLoadMoreState is true. Each row is a BookmarkItem, which hides itself on an end-to-start
 * swipe and calls removeNews after 800 ms. A tap reports the click to the view model and then
 * opens the article, either in an external viewer or in NewsActivity.
 */
package co.garvolio.squid.app.main.bookmark

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissState
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FixedThreshold
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.rememberDismissState
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import co.garvolio.squid.R
import co.garvolio.squid.SquidApplication2
import co.garvolio.squid.app.article.NewsActivity
import co.garvolio.squid.models.Item
import co.garvolio.squid.models.News
import co.garvolio.squid.ui.NewsCompactView
import co.garvolio.squid.ui.NewsView
import kotlinx.coroutines.delay

@OptIn(ExperimentalMaterial3Api::class)
@Composable
@Preview
fun BookmarksView(viewModel: BookmarkViewModel = hiltViewModel(), navController: NavHostController = rememberNavController()) {
    // collectAsState turns each flow into Compose state, so every new emission recomposes this
    // function with the latest value.
    val listOfItems = viewModel.items.collectAsState()
    val isLoading = viewModel.loadingState.collectAsState()
    val showNoContentCard = viewModel.emptyState.collectAsState()
    val isAtEndOfList = viewModel.canLoadMoreState.collectAsState()
    val context = LocalContext.current

    // system back navigates up
    BackHandler {
        navController.navigateUp()
    }

    // list
    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        CenterAlignedTopAppBar(title = { Text(text = stringResource(R.string.settings_bookmarks), style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onPrimary) })

        // The loading flag is checked first, so the empty text and the list can only appear once
        // loading is false.
        if (isLoading.value) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                Text(text = stringResource(R.string.saved_articles_no_items), modifier = Modifier
                    .align(Alignment.Center)
                    .padding(8.dp), textAlign = TextAlign.Center, color = MaterialTheme.colorScheme.onPrimary, style = MaterialTheme.typography.bodyMedium)
            }
        } else {
            if (showNoContentCard.value) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    Text(text = stringResource(R.string.alert_no_internet), modifier = Modifier
                        .align(Alignment.Center)
                        .padding(8.dp), textAlign = TextAlign.Center, color = Color.Gray, style = MaterialTheme.typography.bodyMedium)
                }
            } else {
                val listState = rememberLazyListState()
                LazyColumn(state = listState) {
                    val listItems = listOfItems.value
                    // Every item must be a News with a non-null id, or the key lambda throws.
                    // Compose also requires these keys to be unique. Stable keys keep each row's
                    // remembered visibility and dismiss state tied to its own bookmark when other
                    // rows are removed.
                    items(items = listItems, key = { bookmark: Item -> (bookmark as News).id!! }) { item ->
                        val actions = remember(viewModel) { viewModel::removeNews }
                        // The lambda is rebuilt only when viewModel, item or context change. It
                        // records the click with the view model before starting the article
                        // screen.
                        val onClick = remember(viewModel, item, context) {
                            { news: News ->
                                viewModel.onNewsClicked(item as News)
                                openNews(item, context)
                            }
                        }
                        // isCompactFeed is called again each time a row recomposes, and it picks
                        // the compact or the full row layout.
                        BookmarkItem(item, actions, onClick, viewModel.isCompactFeed())
                    }
                }
            }
        }
        // This check is independent of the three branches above, so the indicator can show
        // alongside the list.
        if (isAtEndOfList.value) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = MaterialTheme.colorScheme.onSurface)
            }
        }
    }
}

/**
 * A swipe of at least 96 dp from end to start is accepted by confirmStateChange, which sets
 * isVisible to false. AnimatedVisibility then fades the row out, and the LaunchedEffect below runs
 * the removal.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BookmarkItem(bookmark: Item, onRemove: (bm: News) -> Unit, onClick: (News) -> Unit, compact: Boolean) {
    val isVisible = remember {
        mutableStateOf(true)
    }
    // rememberUpdatedState lets the delayed removal use the bookmark most recently passed in, even
    // if recomposition replaced it during the 800 ms wait.
    val itemToBeDeleted = rememberUpdatedState(bookmark)
    // Only DismissedToStart is accepted. Any other target value returns false, which rejects the
    // change so the row settles back in place.
    val dismissState = rememberDismissState(confirmStateChange = { dismissValue ->
        if (dismissValue == DismissValue.DismissedToStart) {
            isVisible.value = false
            true
        } else false
    })

    AnimatedVisibility(visible = isVisible.value, exit = fadeOut(animationSpec = spring())) {
        // FixedThreshold(96.dp) means the row must be dragged 96 dp before releasing it counts as
        // a dismiss. The background is drawn behind the content as it slides.
        SwipeToDismiss(directions = setOf(DismissDirection.EndToStart), state = dismissState, background = { DismissBackground(dismissState = dismissState) }, dismissThresholds = { FixedThreshold(96.dp) }, dismissContent = {
            val news = bookmark as News

            if (compact) {
                NewsCompactView(news, onClicked = { onClick(news) })
            } else {
                NewsView(news, onClicked = { onClick(news) })
            }
        })
    }

    // removes the item once the dismiss animation had time to finish
    LaunchedEffect(key1 = isVisible.value, block = {
        if (isVisible.value) return@LaunchedEffect
        delay(800)
        onRemove(itemToBeDeleted.value as News)
    })
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DismissBackground(dismissState: DismissState) {
    // dismissDirection is null while the row is not being dragged, so the colour stays transparent
    // and no icon is drawn.
    val direction = dismissState.dismissDirection
    val color = if (direction == DismissDirection.EndToStart) Color(0xFFFF5840) else Color.Transparent

    Row(modifier = Modifier
        .fillMaxSize()
        .background(color)
        .padding(horizontal = 12.dp, vertical = 12.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        // The empty Spacer is the first child, so SpaceBetween pushes the icon to the end edge,
        // which is the side an end-to-start swipe uncovers.
        Spacer(modifier = Modifier)
        if (direction == DismissDirection.EndToStart) {
            Icon(imageVector = Icons.Default.Delete, tint = Color(0xFFCCD5DA), contentDescription = "delete")
        }
    }
}

/**
 * This public function only delegates to handleNewsClick, which decides between the external
 * viewer and NewsActivity.
 */
fun openNews(news: News, context: Context) {
    handleNewsClick(news, context)
}

private fun handleNewsClick(news: News, context: Context) {
    val anyUrl = news.openInFeed
    // A null openInFeed counts as false. This branch returns once the external viewer starts, so
    // the NewsActivity below is not started as well.
    if (anyUrl == true) {
        val link = news.link
        // If no installed app can handle the link, the exception is swallowed and the in-app
        // article screen below is tried instead.
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            return
        } catch (e: ActivityNotFoundException) {
            //ignore
        }
    }

    // When shortLink is null, nothing is started. A click on a non-feed article without a short
    // link, or whose external viewer failed, then has no visible effect.
    val shortLink = news.shortLink
    if (shortLink != null) {
        // NewsActivity receives the whole object through the application instance and only the id
        // through the intent. The field is set before startActivity, so it is already in place
        // when the activity starts.
        SquidApplication2.instance.currentNews = news
        val intent = Intent(context, NewsActivity::class.java)
        intent.putExtra("extra_key_news_id", news.id)
        context.startActivity(intent)
    }
}
