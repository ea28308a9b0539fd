/*
 * Shows a two-column grid of video previews mixed with native ad cells, and pages in more as the
 * user scrolls. VideoPreviewView starts the first load from the view model and collects its UI
 * state and ad map. It then renders each FeedItem in one of two ways: as a VideoPreviewItem that
 * navigates to the video route when tapped, or as a native ad slot whose loaded ad is handed back
 * to the view model under the item's id. A derived flag computed from the grid's layout info calls
 * loadMoreVideos when the last visible cell nears the end of the list. VideoPreviewItem shows a
 * static thumbnail until the animated GIF succeeds, and draws a dark gradient under white text.
 */
package co.garvolio.squid.app.main.video

import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import co.garvolio.squid.R
import co.garvolio.squid.app.main.Screen
import co.garvolio.squid.ui.CurrentTabClickHandler
import co.garvolio.squid.ui.LogoToolbar

/**
 * Builds one preview card from stacked Box layers, each drawn over the one before: the static
 * thumbnail, the GIF, a gradient canvas and the text column.
 */
@Composable
fun VideoPreviewItem(
    modifier: Modifier,
    thumbnail: String,
    thumbnailGif: String,
    caption: String?,
    publisherName: String?,
    onClick: () -> Unit = {},
) {

    // Set to true only in the GIF's onSuccess and never reset, so once the GIF succeeds the static
    // thumbnail leaves composition for the life of this item.
    var isGifLoaded by remember { mutableStateOf(false) }
    val context = LocalContext.current

    // Remembered without keys, so one ImageLoader is built per item instance and reused across
    // recompositions; Coil needs a GIF-capable decoder registered to play animated frames.
    val imageLoader = remember {
        ImageLoader.Builder(context)
            .components {
                // ImageDecoderDecoder relies on the platform ImageDecoder API available from API
                // 28 (P); older devices fall back to GifDecoder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .build()
    }

    Box(
        modifier = modifier
            .clickable(onClick = {onClick.invoke()}),
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn only while the GIF is pending, through Coil's default loader, so the cell is not
        // blank during the slower GIF fetch.
        if (!isGifLoaded) {
            AsyncImage(
                model = thumbnail,
                contentDescription = "Video thumbnail",
                modifier = Modifier
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.FillBounds
            )
        }
        // Always composed, even before it loads, so its request starts at once; it sits above the
        // thumbnail and covers it once decoded.
        AsyncImage(
            model = thumbnailGif,
            contentDescription = "Video preview GIF",
            imageLoader = imageLoader,
            modifier = Modifier
                .fillMaxHeight()
                .clip(RoundedCornerShape(8.dp)),
            onSuccess = { isGifLoaded = true },
            contentScale = ContentScale.FillBounds
        )
        // Fills the whole card with the same 8dp rounding as the images so the gradient corners
        // match.
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp))
        ) {
            // startY is in pixels, not dp: the top 60 px stay clear, and the gradient darkens to
            // 60% black at the bottom edge so the white text stays readable.
            drawRect(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color.Transparent,
                        Color.Black.copy(alpha = 0.6f)
                    ),
                    startY = 60f
                )
            )
        }
        // The 40dp end padding keeps the text clear of the card's right side, and ellipsis trims
        // longer strings.
        Column (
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
                // A null publisher adds no text, but the Row still takes 4dp of bottom padding
                // above the caption.
                if (publisherName != null) {
                    Text(
                        text = publisherName,
                        color = Color.White,
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
            // A null caption adds nothing, so a card with neither value shows only the image and
            // gradient.
            if (caption != null) {
                Text(
                    text = caption,
                    color = Color.White,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

/**
 * Hosts the video feed screen; its defaults let it run without an injected view model or a
 * navigation host.
 */
@Composable
fun VideoPreviewView(
    viewModel: VideosViewModel = hiltViewModel(),
    navController: NavHostController = rememberNavController()
) {

    // Keyed on Unit, so this runs once each time the screen enters composition, including after
    // returning to it from a pushed route.
    LaunchedEffect(Unit) {
        viewModel.loadVideos()
    }

    // Both flows are collected as state, so any emission from the view model recomposes the grid.
    val uiState by viewModel.uiState.collectAsState()
    val nativeAds by viewModel.nativeAds.collectAsState()

    // With enabled set to false, this handler does not take system back presses, so the lambda
    // does not run.
    BackHandler(enabled = false) {
        navController.popBackStack(Screen.Home.route, inclusive = false)
    }

    CurrentTabClickHandler(
        enabled = false, onTabClick = {
            viewModel.refreshVideos()
        }
    )

    val context = LocalContext.current

    val containerModifier = Modifier
        .fillMaxSize()

    // Clip comes before padding, so rounding applies at the outer bounds and the 8dp inset sits
    // inside the rounded area.
    val contentContainerModifier = containerModifier.clip(RoundedCornerShape(8.dp)).padding(8.dp)

    Column(
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {

        LogoToolbar()

        // For example, 700dp of height left below the toolbar gives 350dp cells, and the 4dp item
        // padding on each side leaves 342dp for content.
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            // Each grid cell takes half of the available height
            val itemHeight = maxHeight / 2

            val gridState = rememberLazyGridState()

            // derivedStateOf only notifies readers when the boolean changes, not on every scroll
            // frame. With 20 items and index 16 as the last visible one, 16 >= 16 is true. An
            // empty grid has no visible items, so the flag is false.
            val shouldLoadMore by remember {
                derivedStateOf {
                    val visibleItems = gridState.layoutInfo.visibleItemsInfo
                    val lastVisibleItem = visibleItems.lastOrNull()
                    lastVisibleItem?.index != null && lastVisibleItem.index >= gridState.layoutInfo.totalItemsCount - 4
                }
            }

            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.fillMaxSize(),
                state = gridState,
                contentPadding = PaddingValues(4.dp) // Padding cho toàn bộ lưới
            ) {

                // Keys are item ids shared by videos and ads, so ids must be unique across both;
                // Compose lazy layouts throw on duplicate keys.
                itemsIndexed(
                    items = uiState.videoList,
                    key = { _, item ->
                        item.id
                    }
                ) { _, item ->
                    Box(
                        modifier = Modifier
                            .height(itemHeight)
                            .padding(4.dp), // Padding cho mỗi item,
                        contentAlignment = Alignment.Center
                    ) {
                        when (item) {
                            is FeedItem.Video -> {
                                // containerModifier is fillMaxSize, so the card fills the
                                // fixed-height cell.
                                VideoPreviewItem(
                                    modifier = containerModifier,
                                    thumbnail = item.thumbnail,
                                    thumbnailGif = item.thumbnailGif,
                                    caption = item.caption,
                                    publisherName = item.publisherName,
                                    onClick = {
                                        navController.navigate(Screen.Video.buildRoute(item.id))
                                    })
                            }

                            is FeedItem.Ad -> {
                                // The current nativeAds state is passed in, and any ad loaded for
                                // this cell is stored in the view model under the cell's id
                                // through putNativeAd.
                                NativeAdViews.Ad(
                                    context = context,
                                    label = stringResource(R.string.video_ad_id),
                                    itemId = item.id,
                                    nativeAds = nativeAds,
                                    onAdLoaded = { nativeAd ->
                                        viewModel.putNativeAd(item.id, nativeAd)
                                    },
                                    content = { ad ->
                                        NativeAdViews.AdContent(
                                            nativeAd = ad,
                                            context = context,
                                            modifier = contentContainerModifier,
                                            isUserAd = false
                                        )
                                    },
                                    loading = {
                                        Box(
                                            modifier = contentContainerModifier
                                                .background(Color.Black)
                                                .fillMaxSize(),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            // The spinner sits on a black box that uses the same
                                            // clipped, padded modifier as the ad content, so the
                                            // cell keeps its shape while loading.
                                            CircularProgressIndicator(
                                                color = MaterialTheme.colorScheme.onSurface
                                            )
                                        }
                                    }
                                )
                            }
                        }
                    }
                }
            }

            // Restarts only when the flag changes, so loadMoreVideos runs once per false-to-true
            // change. If 3 items are all visible, index 2 >= -1 makes it fire on first layout. If
            // a load adds nothing, the flag stays true and no further call is made.
            LaunchedEffect(shouldLoadMore) {
                if (shouldLoadMore) {
                    viewModel.loadMoreVideos()
                }
            }
        }
    }
}
