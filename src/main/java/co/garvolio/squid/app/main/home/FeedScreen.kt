/*
 * Renders one feed page in Compose and tracks what the reader sees and taps. FeedScreen creates a
 * HomeViewModel for each page number and passes it to FeedView. FeedView collects that view
 * model's state into a pull-to-refresh LazyColumn, asks for more rows when the last row shows, and
 * the page refreshes when it becomes the current pager page. Visible time per row is measured in
 * two places, on scroll-out and on ON_PAUSE. Both share one start-time map and one set of reported
 * indices, so each index is reported at most once. The row composables send taps to openNews,
 * which records the view, fires click trackers, opens the story and logs a click event.
 */
package co.garvolio.squid.app.main.home

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import co.garvolio.squid.R
import co.garvolio.squid.SquidApplication2
import co.garvolio.squid.ads.AdsManager
import co.garvolio.squid.app.article.NewsActivity
import co.garvolio.squid.models.AdItem
import co.garvolio.squid.models.FeedVideoItem
import co.garvolio.squid.models.FeedVideoList
import co.garvolio.squid.models.Item
import co.garvolio.squid.models.News
import co.garvolio.squid.ui.CurrentTabClickHandler
import co.garvolio.squid.ui.NewsCompactView
import co.garvolio.squid.ui.NewsView
import co.garvolio.squid.ui.SquidTheme
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.flow.distinctUntilChanged
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

@Composable
fun AdView(
    adItem: AdItem,
    fullWidth: Boolean
) {
    // Side padding applies only in full-width mode; the 12 dp vertical padding is always kept.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = if (fullWidth) 8.dp else 0.dp, top = 12.dp, end = if (fullWidth) 8.dp else 0.dp, bottom = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
            // The ad's platform view is hosted in a plain FrameLayout, and update runs again on
            // recomposition to swap the current adItem.view into it. When adItem.view is null, the
            // container keeps whatever it already held.
            AndroidView(
                factory = { context: Context ->
                    FrameLayout(context)
                },
                update = {
                    if (adItem.view != null) {
                        // Clearing first keeps the container down to a single ad view when a
                        // different adItem arrives.
                        if (it.childCount != 0) {
                            it.removeAllViews()
                        }
                        val view = adItem.view
                        // Android throws if a view that already has a parent is added to another
                        // one, so the view is first detached from its old container, for example a
                        // host from an earlier composition.
                        if ((view != null) && (view.parent != null)) {
                            val parent = view.parent
                            (parent as ViewGroup).removeView(view)
                        }
                        it.addView(view)
                    }
                }
            )
    }
}

@Composable
fun CarouselView(
    newsItem: News,
    pos: Int = 0,
    label: String?,
    localContext: Context,
    feedViewModel: HomeViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = 8.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // pos is not used for paging; it is passed through to openNews, which records it with the
        // view.
        val newsCount = newsItem.news.size
        // The pager is effectively endless; pages are mapped back onto the news list
        val pagerState = rememberPagerState(pageCount = { Int.MAX_VALUE }, initialPage = 0)
        // Each pager page is reduced modulo the news count, so with 4 stories page 6 shows story
        // 2. The click handler recomputes the same index, so it opens the story that is on screen.
        HorizontalPager(
            modifier = Modifier
                .height(200.dp)
                .fillMaxWidth(),
            state = pagerState,
            contentPadding = PaddingValues(horizontal = 8.dp)
        ) { page ->
            val pageNews = newsItem.news[pageMapper(0, newsCount, page)]
            NewsView(
                pageNews,
                onClicked = {
                    openNews(
                        newsItem.news[pageMapper(0, newsCount, page)],
                        pos,
                        label,
                        localContext,
                        feedViewModel
                    )
                }
            )
        }

        // The indicator draws newsCount dots and uses the same mapping, so page 6 of 4 stories
        // lights dot 2.
        HorizontalPagerIndicator(
            pagerState = pagerState,
            pageCount = newsCount,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(16.dp),
            pageIndexMapping = { pageMapper(0, newsCount, it) }
        )
    }
}

@Composable
fun FeedScreen(
    topicId: String?,
    adsManager: AdsManager?,
    pagerState: PagerState,
    pageNumber: Int,
    navController: NavHostController? = rememberNavController()
) {
    // Keying by pageNumber gives each pager page its own HomeViewModel. The factory runs only when
    // no view model exists yet under that key, so topicId and adsManager are fixed at creation.
    val feedViewModel = hiltViewModel<HomeViewModel, HomeViewModel.HomeViewModelFactory>(
        key = pageNumber.toString()
    ) { factory ->
        factory.create(topicId, adsManager)
    }

    FeedView(topicId, feedViewModel, navController)

    // snapshotFlow emits the current page at once and then on each change, and
    // distinctUntilChanged drops repeats. refreshFeed runs whenever this page becomes the current
    // one, including at first composition if it already is.
    LaunchedEffect(key1 = pagerState) {
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect { currentPageIndex ->
                if (currentPageIndex == pageNumber) {
                    feedViewModel.refreshFeed()
                }
            }
    }

    // The block given to CurrentTabClickHandler calls reloadFeed, the same call that
    // pull-to-refresh uses.
    CurrentTabClickHandler {
        feedViewModel.reloadFeed()
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FeedView(
    topicId: String?,
    feedViewModel: HomeViewModel,
    navController: NavHostController? = rememberNavController()
) {
    val localContext = LocalContext.current
    val feedStateHolder = feedViewModel.state.collectAsState()
    val feedState by feedStateHolder
    // While refreshing is true, buildFeedList emits no rows, and the same flag drives the pull
    // indicator.
    val isRefreshing = feedState.refreshing

    // Dragging down past the threshold calls reloadFeed; the indicator's spinning state follows
    // isRefreshing from the view model, not the gesture.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = { feedViewModel.reloadFeed() }
    )

    // State to hold the first time an item became visible
    val impressionStartTimes = remember { mutableStateMapOf<Int, Long>() }
    // Indices already reported. It is a plain set, so adding to it triggers no recomposition. Like
    // the start-time map, it is remembered without a key and is not cleared when newsList changes.
    val sentImpressions = remember { mutableSetOf<Int>() }
    // Row indices in this state equal positions in newsList, because buildFeedList emits one row
    // per element with no header.
    val listState = rememberLazyListState()
    val lifecycleOwner = LocalLifecycleOwner.current

    // Report impressions of the visible items when the screen is paused
    DisposableEffect(lifecycleOwner, feedState.newsList) {
        // Keying on newsList re-registers the observer when the list changes. The handler reads
        // the list through feedStateHolder, so it sees the value at pause time rather than at
        // registration.
        val observer = LifecycleEventObserver { owner, event ->
            trackImpressionsOnPause(
                listState,
                feedStateHolder,
                impressionStartTimes,
                sentImpressions,
                feedViewModel,
                topicId,
                owner,
                event
            )
        }
        // Adding an observer replays the events up to the current lifecycle state, but none of
        // those is ON_PAUSE, the only event trackImpressionsOnPause acts on.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            // Removing on dispose stops an observer from an earlier key from reporting as well.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Observe the state determining visible items
    LaunchedEffect(listState, feedState.newsList) {
        // Runs on every change of the visible set and restarts when newsList changes. Example: row
        // 3 enters at t=1000 and leaves at t=4500, so 3500 ms is logged and, for News, sent to
        // recordNewsEvent. Row 3 is then in sentImpressions and is not timed again.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo }
            .collect { visibleItemsInfo ->
                val now = System.currentTimeMillis()
                val visibleIndices = visibleItemsInfo.map { it.index }
                visibleIndices.forEach { index ->
                    if (!sentImpressions.contains(index) && !impressionStartTimes.containsKey(index)) {
                        impressionStartTimes[index] = now
                    }
                }
                // The keys are filtered into a new list before removal, so the map is not changed
                // while its keys are being iterated.
                impressionStartTimes.keys.filter { it !in visibleIndices }.forEach { index ->
                    val startTime = impressionStartTimes.remove(index)
                    // feedState is a delegated local, so this reads the list that is current when
                    // the row leaves. The bounds check drops indices beyond it after the list
                    // shrinks.
                    val items = feedState.newsList
                    if (startTime != null && index in items.indices && !sentImpressions.contains(index)) {
                        val duration = now - startTime
                        sentImpressions.add(index)
                        // Only News rows reach the view model here; other types are only logged,
                        // unlike the pause path, which also sends an analytics event for video
                        // lists.
                        logImpression(items[index], index, duration)
                        val item = items[index]
                        if (item is News) {
                            feedViewModel.recordNewsEvent(item, duration, topicId, index)
                        }
                    }
                }
            }
    }

    // The negative zIndex draws this feed beneath siblings at the same level of the enclosing
    // layout.
    Box(
        modifier = Modifier
            .pullRefresh(pullRefreshState)
            .fillMaxSize()
            .zIndex(-1f),
        contentAlignment = Alignment.TopStart
    ) {
        // The toast is raised directly during composition, and clearError follows at once; a
        // recomposition that still sees error set would raise it again.
        if (feedState.error) {
            Toast.makeText(localContext, R.string.alert_no_internet, Toast.LENGTH_SHORT).show()
            feedViewModel.clearError()
        }
        
        LazyColumn(
            modifier = Modifier
                .fillMaxSize(),
            state = listState
        ) {
            // The LazyListScope receiver is passed in explicitly so the helper can add rows to
            // this list.
            buildFeedList(
                isRefreshing,
                feedState,
                feedViewModel,
                topicId,
                localContext,
                navController,
                this
            )
        }
        
        // Placed after the list in the Box so it draws on top, pinned to the top centre.
        PullRefreshIndicator(
            isRefreshing,
            pullRefreshState,
            Modifier.align(Alignment.TopCenter),
            backgroundColor = MaterialTheme.colorScheme.surface,
            contentColor = MaterialTheme.colorScheme.onSurface
        )

        // OnBottomReached emits no UI; it only watches listState and asks the view model for the
        // next page.
        listState.OnBottomReached {
            loadMoreFeed(feedViewModel)
        }
    }
}

private fun buildFeedList(
    isRefreshing: Boolean,
    feedState: FeedViewState,
    feedViewModel: HomeViewModel,
    topicId: String?,
    localContext: Context,
    navController: NavHostController?,
    lazyListScope: LazyListScope
) {
    // Skipping all rows during a refresh empties the list, so the pull indicator shows over a
    // blank area and visible-item tracking sees no rows.
    if (!isRefreshing) {
        val newsList = feedState.newsList
        lazyListScope.itemsIndexed(
            newsList,
            key = { index, item ->
                if (item is News) "${item.id}-$index" else "${item.hashCode()}-$index"
            }
        ) { index, _ ->
            HomeFeedItemContent(index, newsList, feedViewModel, topicId.orEmpty(), localContext, navController)
        }
    }
}

@Composable
fun LazyListState.OnBottomReached(loadMore: () -> Unit) {
    // derivedStateOf recomputes from layoutInfo but notifies readers only when the Boolean flips.
    // remember has no key, so it stays bound to this list state.
    val shouldLoadMore = remember {
        derivedStateOf { isAtBottom(this@OnBottomReached) }
    }
    LaunchedEffect(shouldLoadMore) {
        // snapshotFlow emits only when the value differs from the last one, so loadMore runs once
        // per arrival at the bottom. It also runs once at start if the list already fits on
        // screen.
        snapshotFlow { shouldLoadMore.value }
            .collect { atBottom ->
                if (atBottom) {
                    loadMore()
                }
            }
    }
}

private fun isAtBottom(listState: LazyListState): Boolean {
    val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
    // With 20 rows and row 19 on screen, this is true. With no rows, the last visible item is null
    // and null never equals -1, so an empty list is not at the bottom.
    return lastVisibleItem?.index == listState.layoutInfo.totalItemsCount - 1
}
private fun loadMoreFeed(feedViewModel: HomeViewModel) {
    feedViewModel.loadMore()
}

fun logImpression(item: Item, index: Int, duration: Long) {
    // Debug logging only; Item types other than News and FeedVideoList fall through the when with
    // nothing logged.
    when (item) {
        is News -> {
            Log.d("ImpressionTracker", "Item: ${item.title} at position $index was visible for $duration ms")
        }
        is FeedVideoList -> {
            Log.d("ImpressionTracker", "Item: ${item} at position $index was visible for $duration ms")
        }
    }
}

@Composable
fun LeftRightItem(news: News, modifier: Modifier = Modifier) {
    // The caller sets the width through the modifier. The 110 dp image is cropped, and the title
    // is held to 48 dp, at most 3 lines ending in an ellipsis.
    Column(
        modifier = modifier.padding(4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AsyncImage(
            model = news.img?.url,
            contentDescription = "image",
            modifier = Modifier
                .height(110.dp)
                .wrapContentWidth(),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop,
        )

        val title = news.title
        if (title != null) {
            Text(
                text = title,
                modifier = Modifier
                    .height(48.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.titleLarge,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
            )
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Only the first topic is shown as a badge; a null or empty topic list shows none.
            if (!news.topics.isNullOrEmpty()) {
                Text(
                    text = news.topics[0].name,
                    modifier = Modifier
                        .background(SquidTheme.colors.topic)
                        .padding(start = 8.dp, end = 8.dp),
                    color = SquidTheme.colors.onTopic,
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.Center
                )
            }
            // The source badge follows the topic badge and is left out when there is no source or
            // it has no name.
            val sourceName = news.source?.name
            if (sourceName != null) {
                Text(
                    text = sourceName,
                    modifier = Modifier
                        .background(SquidTheme.colors.source)
                        .padding(start = 8.dp, end = 8.dp),
                    color = SquidTheme.colors.onSource,
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

@Composable
fun LeftRightView(newsList: List<News>, pos: Int = 0, label: String?, localContext: Context, feedViewModel: HomeViewModel) {
    // The list must hold at least two stories or indexing throws; anything after the second is
    // ignored.
    val news1 = newsList[0]
    val news2 = newsList[1]

    Row(
        modifier = Modifier.padding(4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Equal weights split the width in half, and each half opens its own story with the shared
        // pos.
        LeftRightItem(news1, Modifier.weight(1f).clickable { openNews(news1, pos, label, localContext, feedViewModel) })
        LeftRightItem(news2, Modifier.weight(1f).clickable { openNews(news2, pos, label, localContext, feedViewModel) })
    }
}

@Composable
fun PremiumListView(newsList: List<News>, pos: Int = 0, label: String?, localContext: Context, feedViewModel: HomeViewModel) {
    // An empty list draws nothing, not even the header.
    if (newsList.isNotEmpty()) {
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.secondaryContainer)
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.premium_ellipse),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxHeight()
                        .align(Alignment.CenterVertically),
                    tint = MaterialTheme.colorScheme.surfaceTint
                )
                Text(
                    text = stringResource(id = R.string.premium),
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    color = MaterialTheme.colorScheme.onSecondary,
                    style = MaterialTheme.typography.headlineMedium
                )
            }
            // Type 1 rows use the full NewsView and type 0 the compact one; any other type is
            // skipped along with its divider.
            for (news in newsList) {
                if (news.type == 1) {
                    NewsView(news, onClicked = { openNews(news, pos, label, localContext, feedViewModel) })
                    Divider(
                        thickness = 0.5.dp,
                        color = Color.Gray,
                        modifier = Modifier.padding(horizontal = 4.dp)
                    )
                } else if(news.type == 0) {
                    NewsCompactView(
                        news,
                        true,
                        onClicked = {
                            openNews(news, pos, label, localContext, feedViewModel)
                        }
                    )
                    Divider(
                        thickness = 0.5.dp,
                        color = Color.Gray,
                        modifier = Modifier.padding(horizontal = 4.dp)
                    )
                }
            }
        }
    }
}

@Composable
fun VideoRowView(
    videoList: List<FeedVideoItem>,
    onSelect: (String) -> Unit = {}
) {
    // The page count lambda reads the list size each time the pager queries it.
    val pagerState = rememberPagerState { videoList.count() }
    // Pages are fixed at 280 dp with 10 dp spacing and 40 dp of end padding, so part of the next
    // card shows.
    HorizontalPager(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        state = pagerState,
        contentPadding = PaddingValues(start = 0.dp, top = 0.dp, end = 40.dp, bottom = 0.dp),
        pageSize = PageSize.Fixed(280.dp),
        pageSpacing = 10.dp
    ) { page ->
        val videoPage = videoList[page]
        // Only the current page passes its GIF URL; the others pass the still thumbnail for both
        // layers, so one animation plays at a time. A tap hands the video id to onSelect.
        VideoItemView(
            Modifier.clickable { onSelect(videoPage.id) },
            videoPage.thumbnail,
            if (pagerState.currentPage == page) videoPage.thumbnailGif else videoPage.thumbnail,
            caption = videoPage.caption,
            videoPage.publisherName
        )
    }
}

@Composable
fun VideoItemView(modifier: Modifier, thumbnail: String, thumbnailGif: String, caption: String?, publisherName: String?) {
    val context = LocalContext.current
    Box(modifier = modifier) {
        // The still image is drawn first and the GIF layer on top, with the same size and
        // clipping, so the still shows until the animated image has loaded.
        AsyncImage(
            model = thumbnail,
            contentDescription = null,
            modifier = Modifier
                .height(500.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.FillBounds,
        )
        AsyncImage(
            model = thumbnailGif,
            contentDescription = null,
            imageLoader = ImageLoader.Builder(context)
                .components {
                    // Android's ImageDecoder, available from API 28, decodes animated images;
                    // older devices use Coil's GifDecoder instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        add(ImageDecoderDecoder.Factory())
                    } else {
                        add(GifDecoder.Factory())
                    }
                }
                .build(),
            modifier = Modifier
                .height(500.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.FillBounds,
        )
        // Publisher and caption overlay the bottom-left of the image, and the 40 dp end padding
        // keeps the text off the right edge.
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 6.dp, end = 40.dp, bottom = 6.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .padding(bottom = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each text line is left out when its value is null; the publisher takes one line
                // and the caption up to two.
                if (publisherName != null) {
                    Text(
                        text = publisherName,
                        color = Color.White,
                        fontSize = 14.sp,
                        style = MaterialTheme.typography.labelLarge,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            if(caption != null) {
                Text(
                    text = caption,
                    color = Color.White,
                    fontSize = 12.sp,
                    style = MaterialTheme.typography.bodyMedium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }
    }
}

private fun trackImpressionsOnPause(
    listState: LazyListState,
    state: State<FeedViewState>,
    impressionStartTimes: MutableMap<Int, Long>,
    sentImpressions: MutableSet<Int>,
    feedViewModel: HomeViewModel,
    topicId: String?,
    owner: LifecycleOwner,
    event: Lifecycle.Event
) {
    // Only ON_PAUSE is handled. Rows on screen at that moment that have a start time and are not
    // yet reported are closed out with the pause time as their end, so leaving the screen counts
    // like scrolling away.
    if (event == Lifecycle.Event.ON_PAUSE) {
        val impressionEndTime = System.currentTimeMillis()
        val currentNewsListSize = state.value.newsList.size
        // Indices come from the list's layout, while the items come from the state holder. When
        // the two disagree, as after the list shrinks, the index is dropped from the start times
        // without a report.
        val itemsInViewport = listState.layoutInfo.visibleItemsInfo.map { it.index }
        itemsInViewport.forEach { index ->
            if (index < 0 || index >= currentNewsListSize) {
                Log.w("ImpressionTracking", "ON_PAUSE: Index $index out of bounds for size $currentNewsListSize. Skipping impression.")
                impressionStartTimes.remove(index)
                return@forEach
            }
            if (impressionStartTimes.containsKey(index) && !sentImpressions.contains(index)) {
                val startTime = impressionStartTimes.remove(index)
                if (startTime != null) {
                    val duration = impressionEndTime - startTime
                    // Marking the index as sent means it is not timed again if it is still visible
                    // when the screen resumes.
                    sentImpressions.add(index)
                    logImpression(state.value.newsList[index], index, duration)
                    val item = state.value.newsList[index]
                    if (item is News) {
                        feedViewModel.recordNewsEvent(item, duration, topicId, index)
                    } else if (item is FeedVideoList) {
                        Firebase.analytics.logEvent("video_carousel_impression", null)
                    }
                }
            }
        }
    }
}

/**
 * Returns a remainder with the sign of y. Truncated division gives r, and when r and y differ in
 * sign, which the xor shows as a negative result, y is added. For example, x=-3 and y=5 give r=-3,
 * then 2, while x=7 and y=5 give 2. A zero y returns x unchanged.
 */
private fun floorMod(x: Int, y: Int): Int {
    if (y != 0) {
        val r: Int = x - x / y * y
        return if (r xor y >= 0 || r == 0) r else r + y
    }
    return x
}

/**
 * Maps a pager page onto a list index counted from realPage; every caller here passes 0, so the
 * result is page modulo pageCount.
 */
private fun pageMapper(realPage: Int, pageCount: Int, page: Int): Int {
    return floorMod(page - realPage, pageCount)
}

internal fun openNews(news: News, pos: Int, label: String?, localContext: Context, feedViewModel: HomeViewModel) {
    // The view is recorded first, before any tracker or navigation, so it is counted whatever
    // happens next.
    feedViewModel.recordNewsView(news, pos)
    val clickTrackers = news.clickTrackers
    if (clickTrackers != null) {
        // Each tracker URL gets its own asynchronous GET on the application's shared OkHttp
        // client, sent with the WebView default user agent. A string OkHttp cannot parse as a URL
        // makes url() throw before the request is queued.
        for (clickTracker in clickTrackers) {
            val clickTrackerRequest = Request.Builder()
                .url(clickTracker)
                .header("User-Agent", WebSettings.getDefaultUserAgent(localContext))
                .build()
            SquidApplication2.instance
                .getHttpClient().newCall(clickTrackerRequest).enqueue(object : Callback {
                    // Failures are dropped; nothing retries or reports them.
                    override fun onFailure(call: Call, e: IOException) {

                    }

                    override fun onResponse(call: Call, response: Response) {
                        // Closing the response releases the connection back to the client; the
                        // body is never read.
                        response.close()
                    }

                })
        }
    }

    // Opens the link in another app. If no app can handle it, the article screen below is tried.
    var openedOutside = false
    // Only stories flagged openInFeed try an external app. If no app can handle the link, the
    // exception is swallowed and openedOutside stays false.
    if (news.openInFeed && localContext != null) {
        try {
            localContext.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(news.link)
                )
            )
            openedOutside = true
        } catch (ex: ActivityNotFoundException) {
        }
    }
    // Only when no other app opened the link. The intent carries only the id; the news object
    // itself is handed over through the application.
    if (news.shortLink != null && !openedOutside) {
        // The application-wide currentNews field is overwritten on each open, so it holds the
        // story from the latest tap.
        val application = SquidApplication2.instance
        application.currentNews = news
        val intent = Intent(localContext, NewsActivity::class.java)
        intent.putExtra("extra_key_news_id", news.id)
        localContext?.startActivity(intent)
    }
    // The Click event is logged in every case, even when neither an external app nor NewsActivity
    // opened, as for a story without openInFeed and without shortLink.
    val clickEvent = Bundle()
    clickEvent.apply {
        putString("read_url", news.readUrl)
        // The category and source keys are added only when the story has them; read_url and title
        // are always put, possibly as null.
        if (!news.topics.isNullOrEmpty()) {
            putString("category_name", news.topics[0].name)
        }
        if (news.source != null) {
            putString("source_name", news.source.name)
        }
        putString("title", news.title)
    }
    SquidApplication2.instance.mAnalyticsTracker.logEvent("Click", clickEvent)
}
