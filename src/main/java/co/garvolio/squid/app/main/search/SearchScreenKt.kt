/*
 * Builds a search screen with a top app bar, a query field and a results list, all driven by
 * SearchViewModel. The query lives in one remembered TextFieldValue state: the field writes to it
 * on each keystroke, and the keyboard's search action reads it and passes the text to the view
 * model's search. The list collects the view model's items, loading and noResults flows and shows
 * ad rows or compact news rows. Tapping a news row records the click, fires its click trackers,
 * opens the story and logs an analytics event, while reaching the bottom of the list can ask the
 * view model for the next page.
 */
package co.garvolio.squid.app.main.search

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebSettings
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Snackbar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import co.garvolio.squid.SquidApplication2
import co.garvolio.squid.ads.AdHelper
import co.garvolio.squid.app.article.NewsActivity
import co.garvolio.squid.app.main.home.AdView
import co.garvolio.squid.models.AdItem
import co.garvolio.squid.models.News
import co.garvolio.squid.ui.NewsCompactView
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * Only the text is passed on; selection and composition in the TextFieldValue are ignored.
 */
private fun submitSearch(queryState: MutableState<TextFieldValue>, searchViewModel: SearchViewModel){
    searchViewModel.search(queryState.value.text)
}


/**
 * The caller owns state, so the same value can be read elsewhere, as submitSearch does. The clear
 * button appears whenever the value differs from an empty TextFieldValue. The keyboard's Search
 * key runs onSearch first and then hides the keyboard.
 */
@Composable
fun SearchView(
    state: MutableState<TextFieldValue>,
    onSearch: () -> Unit = ::noOp
) {
    // The controller can be null, hence the safe call when hiding it.
    val keyboardController = LocalSoftwareKeyboardController.current
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        textStyle = MaterialTheme.typography.bodyMedium,
        leadingIcon = SearchResources.instance.searchIcon(),
        trailingIcon = {
            if (state.value != TextFieldValue("")) {
                IconButton(
                    onClick = { state.value = TextFieldValue("") },
                    content = SearchResources.instance.clearIcon()
                )
            }
        },
        keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Search
        ),
        keyboardActions = KeyboardActions(
            onSearch = {
                onSearch()
                keyboardController?.hide()
            }
        ),
        placeholder = SearchResources.instance.placeholder(),
        singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = MaterialTheme.colorScheme.onPrimary,
            unfocusedTextColor = MaterialTheme.colorScheme.onPrimary,
            focusedContainerColor = MaterialTheme.colorScheme.primary,
            unfocusedContainerColor = MaterialTheme.colorScheme.primary,
            cursorColor = MaterialTheme.colorScheme.onPrimary
        )
    )
}

/**
 * Default for onSearch, so SearchView can be placed without a search handler.
 */
private fun noOp() {

}

/**
 * Steps run in order: view model tracking, tracker requests, opening the story, then the analytics
 * event, which is logged however the story was opened.
 */
private fun onNewsClicked(news: News, index: Int, context: Context, searchViewModel: SearchViewModel) {
    searchViewModel.trackNewsClick(news, index)
    // Each tracker URL gets its own asynchronous GET carrying the WebView default user agent; a
    // null tracker list sends nothing.
    news.clickTrackers?.forEach {url->
        val request = Request.Builder()
            .url(url)
            .header("User-Agent", WebSettings.getDefaultUserAgent(context))
            .build()

        // enqueue returns at once and the callbacks run on the client's threads, so the click
        // never waits for the trackers.
        SquidApplication2.instance.getHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {

            }

            override fun onResponse(call: Call, response: Response) {
                // The body is not needed; closing the response frees its connection.
                response.close()
            }
        })
    }

    // Decides below whether NewsActivity should also open the story.
    var openedOutside = false
    if (news.openInFeed && context != null) {
        try {
            // If no installed app handles the link, the exception is caught and openedOutside
            // stays false, so the in-app path below can run.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(news.link)))
            openedOutside = true
        } catch (e: ActivityNotFoundException) {

        }
    }

    // Only when no other app opened the link, so an item never opens both externally and in
    // NewsActivity. The news is kept on the application instance as well as passed by id.
    if (news.shortLink != null && !openedOutside) {
        SquidApplication2.instance.currentNews = news
        val intent = Intent(context, NewsActivity::class.java)
        intent.putExtra("extra_key_news_id", news.id)
        context.startActivity(intent)
    }
    val bundle = Bundle()
    bundle.putString("read_url", news.readUrl)

    val topics = news.topics
    // Only the first topic's name is reported.
    if (topics != null && topics.isNotEmpty()) {
        bundle.putString("category_name", topics[0].name)
    }

    if (news.source != null) {
        bundle.putString("source_name", news.source.name)
    }
    bundle.putString("title", news.title)
    SquidApplication2.instance.mAnalyticsTracker.logEvent("Click", bundle)
}

@Composable
fun NewsListView(searchViewModel: SearchViewModel) {
    val listState = rememberLazyListState()
    // The initial values cover the time before the view model's flows emit.
    val items = searchViewModel.items.collectAsState(initial = emptyList())
    val loading = searchViewModel.loading.collectAsState()
    val noResults = searchViewModel.noResults.collectAsState(initial = false)
    val context = LocalContext.current

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .nestedScroll(rememberNestedScrollInteropConnection()),
            state = listState
        ) {

            // index is the row's position in the mixed list, ads included, and is what
            // trackNewsClick receives.
            itemsIndexed(items.value) { index, item ->
                if (item.type == 1000){
                    // type 1000 marks ad rows, and the casts rely on that pairing of type and
                    // class.
                    AdView(adItem = item as AdItem, fullWidth = searchViewModel.isCompactFeed())
                } else {
                    NewsCompactView(newsItem = item as News, onClicked = {
                        onNewsClicked(news = item, context = context, index = index, searchViewModel = searchViewModel)
                    })
                }
            }
        }

        // Pages hold 20 stories; ad rows are not counted, so a short page ends paging.
        listState.OnBottomReached(loadMore = { if (items.value.count { !it.isAd } % 20 == 0) searchViewModel.loadMore() })
        // The spinner is centred on top of the list instead of replacing it.
        if (loading.value == true) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = MaterialTheme.colorScheme.onSurface)
        }
        // The snackbar sits at the Box's top-start corner, over the list.
        if (false != noResults.value) {
            Snackbar(modifier = Modifier.padding(8.dp), content = SearchResources.instance.snackbarContent())
        }

    }
}

/**
 * Invokes [loadMore] whenever the end of the list has been reached.
 */
@Composable
fun LazyListState.OnBottomReached(loadMore: () -> Unit) {
    // derivedStateOf turns frequent layout changes into a single boolean, so readers are notified
    // only when it flips.
    val flag = remember {
        derivedStateOf {
            isLastItemVisible(this)
        }
    }
    // The key is a remembered object, so the effect starts once. snapshotFlow emits only changed
    // values, so loadMore runs once each time the flag goes from false to true. For example,
    // reaching the bottom gives true and calls loadMore; appended rows push the last item out of
    // view and give false; reaching the new bottom gives true again.
    LaunchedEffect(key1 = flag) {
        snapshotFlow { flag.value }.collect { shouldLoadMore ->
            if (shouldLoadMore) {
                loadMore()
            }
        }
    }
}

// True when the last visible item is the last loaded one.
private fun isLastItemVisible(state: LazyListState): Boolean {
    // An empty or not yet laid out list has no visible items and gives false. For example, with 20
    // items and the last visible index at 19, the result is true.
    val list = state.layoutInfo.visibleItemsInfo.lastOrNull() ?: return false
    return list.index == state.layoutInfo.totalItemsCount - 1
}


/**
 * Every parameter has a default so the preview can render. The default view model comes from a
 * Hilt factory that builds an AdHelper, which requires the context to be an Activity.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
fun SearchScreen(
    navController: NavHostController = rememberNavController(),
    context: Context = LocalContext.current,
    searchViewModel: SearchViewModel = hiltViewModel<SearchViewModel, SearchViewModelFactory> { searchViewModelFactory ->
        searchViewModelFactory.create(
            AdHelper(
                context as Activity
            )
        )
    }
) {

    // Shared by SearchView, which writes it, and submitSearch, which reads it when a search is
    // submitted.
    val queryState = remember {
        mutableStateOf(TextFieldValue(""))
    }

    // With enterAlways, the bar collapses as content scrolls up and returns on any scroll back. It
    // gets scroll events through the Column's nestedScroll modifier.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()
    // Back leaves the search screen through the nav controller.
    BackHandler(
        onBack = { navController.navigateUp()}
    )

    Column(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CenterAlignedTopAppBar(
            title = SearchResources.instance.title(),
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = MaterialTheme.colorScheme.primary),
            scrollBehavior = scrollBehavior
        )

        SearchView(state = queryState, onSearch = {
            submitSearch(queryState, searchViewModel)
        })
        // The list takes the remaining height below the bar and the field, and its scrolling
        // drives the bar's collapse.
        NewsListView(searchViewModel = searchViewModel)
    }
}
