/*
 * Builds the vertical full-screen video feed: a pager whose pages are video entries, native ads,
 * banner pages and a placeholder that offers to restart the feed. VideoView and VideoScreen each
 * obtain a list of feed items and pass it, with a pager state, the view model, a SimpleCache and
 * an AdPool, into VerticalVideoPager, which picks a page layout by item type. Video pages share
 * one cache-backed media source factory and report playback, likes and shares to the view model
 * and Firebase Analytics. Local Compose state drives the pause icon, caption expansion, the heart
 * animation and the bottom sheet.
 */
package co.garvolio.squid.app.main.video

import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.exoplayer.source.MediaSource
import co.garvolio.squid.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.annotation.OptIn
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.media3.common.util.UnstableApi
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import co.garvolio.squid.Link
import co.garvolio.squid.models.VideoCache
import co.garvolio.squid.ui.CurrentTabClickHandler
import co.garvolio.squid.ui.ErrorDialog
import android.content.Context
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.pm.PackageManager
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import co.garvolio.squid.formatCount
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import co.garvolio.squid.ui.VideoContentProviderBannerUrl
import co.garvolio.squid.utils.shareViaChooser
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.text.style.TextOverflow

/**
 * Shows one Ad Manager banner under a video caption, hosted in a classic FrameLayout through
 * AndroidView. The layout and ad view are remembered, so one ad view lives for as long as this
 * composable stays composed.
 */
@Composable
fun CaptionBannerAd(
    modifier: Modifier = Modifier,
    onLoaded: () -> Unit = {}
) {
    val context = LocalContext.current
    // Hidden until an ad has loaded into it
    val layout = remember { FrameLayout(context).apply { this.visibility = GONE } }
    // The ad unit id comes from a string resource and the requested size is the SDK's LARGE_BANNER
    // constant.
    val adView = remember {
        AdManagerAdView(context).apply {
            adUnitId = context.getString(R.string.video_banner_ad)
            setAdSizes(AdSize.LARGE_BANNER)
        }
    }
    // Both keys are remembered objects, so this effect runs once on entry and disposes once on
    // exit. The listener is set before loadAd so that the load result reaches BannerAdListener,
    // which gets the layout and the onLoaded callback.
    DisposableEffect(adView, layout) {
        adView.adListener = BannerAdListener(layout, onLoaded)
        layout.addView(adView)
        adView.loadAd(AdManagerAdRequest.Builder().build())
        // Removing the view before destroy detaches it from the layout that AndroidView still
        // holds, and destroy releases the ad's resources when the page leaves composition.
        onDispose {
            layout.removeView(adView)
            adView.destroy()
        }
    }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The factory returns the already built layout rather than making a new view, so the ad
        // set up in the effect above is the one shown.
        AndroidView(
            factory = { layout },
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Hosts the feed for one optional starting video id: it reads the view model's state, passes the
 * list to VerticalVideoPager and overlays loading and error UI on top.
 */
@OptIn(UnstableApi::class)
@Composable
fun VideoView(
    controller: NavHostController = rememberNavController(),
    adPool: AdPool,
    videoId: String? = null,
) {
    // Assisted Hilt view model, created with the requested video id
    val viewModel = hiltViewModel<VideoViewModel, VideoViewModelFactory>(
        creationCallback = { factory -> factory.create(videoId) },
    )

    // Back press: pop the back stack
    BackHandler { controller.popBackStack() }

    // Refresh feed when Videos tab is clicked
    CurrentTabClickHandler { viewModel.refreshFeed() }

    // Each new state emitted by the view model recomposes the whole screen, including the pager's
    // page count.
    val viewState by viewModel.state.collectAsState()
    val context = LocalContext.current
    // VideoCache.getInstance supplies the SimpleCache that backs the players' data sources.
    val cache = VideoCache.getInstance(context)

    val size = viewState.videoList.size
    // The page count lambda reads the size captured in the current composition; with an empty list
    // the pager has zero pages.
    val pagerState = rememberPagerState(pageCount = { size })

    Box(modifier = Modifier.fillMaxSize()) {
        // Vertical pager of the feed items
        VerticalVideoPager(
            viewState.videoList,
            pagerState,
            viewModel,
            cache,
            adPool,
        )

        // Loading indicator
        if (viewState.isLoading) {
            // Drawn after the pager inside the same Box, so the spinner sits above the pages while
            // isLoading is true.
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = MaterialTheme.colorScheme.onSurface,
            )
        }

        // Error
        if (viewState.isError) {
            // Dismissing the error calls clearLoading; the dialog stays while isError is true in
            // the state.
            ErrorDialog(onDismiss = { viewModel.clearLoading() })
        }
    }

    // Bottom reached: insert more ads shortly afterwards
    pagerState.OnBottomReached(viewModel) {
        // The Handler runs on the main looper 400 ms after the callback, first inserting ads from
        // the pool into the view model and then refilling the pool. It is not tied to composition,
        // so it still runs if the screen has been left in that time.
        Handler(Looper.getMainLooper()).postDelayed({ viewModel.insertAds(adPool); adPool.refill() }, 400)
    }
}

/**
 * Lays out each link as an underlined, clickable title in one row, with a plain space Text between
 * titles; a null list draws nothing.
 */
@Composable
fun CaptionLinkView(links: List<Link>?) {
    val context = LocalContext.current
    if (links != null) {
        Row {
            for (link in links) {
                val text = AnnotatedString(link.title)
                // The click has no ripple indication and opens the link's url in a Custom Tab
                // through openCustomTab.
                Text(
                    text = text,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                    textDecoration = TextDecoration.Underline,
                    style = MaterialTheme.typography.labelLarge,
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { openCustomTab(context, link.url) },
                )
                // A separate one-space Text after each title keeps adjacent links apart, so a row
                // of two links emits four Text nodes.
                Text(" ")
            }
        }
    }
}

/**
 * Moves the pager one page down with a 300 ms linear animation, calling the view model's reset
 * before the scroll starts.
 */
@OptIn(ExperimentalFoundationApi::class)
fun scrollToNextPage(
        coroutineScope: CoroutineScope,
        pagerState: PagerState,
        videoViewModel: VideoViewModel
) {
    // reset runs synchronously, before the launched coroutine begins animating.
    videoViewModel.reset()
    coroutineScope.launch {
        // The target is the current page plus one, read when the coroutine starts; from page 4 it
        // animates to page 5.
        pagerState.animateScrollToPage(
                page = pagerState.currentPage + 1,
                animationSpec =
                        tween(
                                durationMillis = 300,
                                easing = LinearEasing
                        )
        )
    }
}

/**
 * Emits a 30 dp share icon and a label under the share string resource as two sibling nodes, so
 * their arrangement comes from the caller's layout; in SideItems that is a Column, which stacks
 * them.
 */
@Composable
fun ShareIconButton(
        onShareClicked: () -> Unit
) {
    // One interaction source is remembered across recompositions and no indication is drawn on
    // press.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
            Modifier
                    .size(30.dp)
                    .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = onShareClicked
                    ),
            contentAlignment = Alignment.Center
    ) {
        Image(
                painter = painterResource(id = R.drawable.ic_share_arrow),
                contentDescription = stringResource(id = R.string.share),
                modifier = Modifier.size(30.dp)
        )
    }
    // The label uses onPrimary for its colour, unlike the caption texts, which are white.
    Text(
            text = stringResource(R.string.share),
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.labelSmall
    )
}

/**
 * Opens the survey URL from resources in a Custom Tab, then logs survey_banner_clicked to Firebase
 * Analytics with no parameters.
 */
fun openSurvey(context: Context) {
    val url = context.getString(R.string.video_survey_link)

    openCustomTab(context, url)

    // The event is logged after launchUrl returns, so it is recorded even though the tab opens as
    // a separate activity.
    Firebase.analytics.logEvent("survey_banner_clicked", null)
}

/**
 * Opens a URL in a Custom Tab whose toolbar uses the blue2 colour resource, targeting Chrome when
 * that package is installed.
 */
fun openCustomTab(context: Context, url: String) {
    val customTabsIntent = CustomTabsIntent.Builder()
            .setDefaultColorSchemeParams(CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(ContextCompat.getColor(context, R.color.blue2))
                    .build())
            .build()

    // Prefer Chrome when it is installed
    try {
        // getPackageInfo throws NameNotFoundException when the package is missing, so this check
        // only sets the package when Chrome exists; otherwise the exception is swallowed and the
        // intent keeps no package.
        if (context.packageManager.getPackageInfo("com.android.chrome", 0) != null) {
            customTabsIntent.intent.setPackage("com.android.chrome")
        }
    } catch (e: PackageManager.NameNotFoundException) {
    }

    // FLAG_ACTIVITY_CLEAR_TOP is added to the intent that launchUrl starts.
    customTabsIntent.intent.addFlags(FLAG_ACTIVITY_CLEAR_TOP)

    // Uri.parse does no validation, so a malformed string is still handed to launchUrl as is.
    customTabsIntent.launchUrl(context, Uri.parse(url))
}

/**
 * Draws the like, share and other buttons on the right edge of a video page and keeps the like
 * state in sync between the UI and the video item. The code keeps the liked flag in video.isLive
 * and the count in video.durationMillis, and mirrors both into remembered state so the buttons
 * recompose.
 */
@Composable
fun SideItems(
        video: VideoListItem.VideoEntryListItem,
        isActive: Boolean,
        onVideoLiked: () -> Unit,
        onVideoLikeDeleted: () -> Unit,
        onVideoShared: () -> Unit,
        onOtherClicked: () -> Unit
) {
    // The bottom padding of 120 dp plus 8 dp all round keeps the buttons clear of the caption
    // area.
    Column(
            modifier = Modifier
                    .padding(bottom = 120.dp)
                    .padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Seeded from the item only the first time this composable enters composition; after that
        // the flag changes only through the setters below.
        val isLiked = remember {
            mutableStateOf(video.isLive)
        }

        // Holds the count shown under the like button; formatCount turns this Long into display
        // text.
        val scoreText = remember {
            mutableStateOf(video.durationMillis)
        }

        // Registers a like once isActive turns true and the video is not liked yet
        LaunchedEffect(isActive) {
            // The item's flag is checked rather than the remembered state, so a video already
            // marked liked is not counted twice. Example: with isLive false and a count of 41,
            // isActive turning true calls onVideoLiked and moves both the item and the label to
            // 42.
            if (isActive && !video.isLive) {

                onVideoLiked()

                // The remembered state and the item are updated together so the label stays equal
                // to the item's value.
                isLiked.setBooleanStateFlag(true)
                video.isLive = true
                video.durationMillis = video.durationMillis + 1
                scoreText.setLongState(scoreText.getLongState() + 1)
            }
        }

        // The click lambda gets the new liked value; liking adds one and unliking subtracts one
        // from both the item and the label, then the matching view model callback runs.
        LikeIconButton(
                liked = isLiked.getBooleanStateFlag(),
                likeCount = formatCount(scoreText.getLongState()),
                onLikedClicked = { liked ->
                    if (liked) {
                        // Example: from a count of 10, liking gives 11 and a later unlike gives 10
                        // again; the count is not clamped at zero.
                        video.durationMillis = video.durationMillis + 1
                        scoreText.setLongState(scoreText.getLongState() + 1)
                        onVideoLiked()
                    } else {
                        video.durationMillis = video.durationMillis - 1
                        scoreText.setLongState(scoreText.getLongState() - 1)
                        // The flag and item are written after the callback, so onVideoLikeDeleted
                        // runs while video.isLive still reads true.
                        onVideoLikeDeleted()
                    }
                    isLiked.setBooleanStateFlag(liked)
                    video.isLive = liked
                }
        )

        // Separates the like button from the share button by 8 dp.
        Spacer(modifier = Modifier.size(8.dp))

        ShareIconButton(
                onShareClicked = onVideoShared
        )
        // OtherIconButton opens the page's bottom sheet through onOtherClicked.
        OtherIconButton(onOtherClicked = onOtherClicked)
    }
}

/**
 * Reads or writes a MutableState's value; writing triggers recomposition of readers in the usual
 * Compose way.
 */
private fun MutableState<Boolean>.getBooleanStateFlag() = value

private fun MutableState<Boolean>.setBooleanStateFlag(flag: Boolean) {
    value = flag
}

private fun MutableState<Long>.getLongState() = value

private fun MutableState<Long>.setLongState(flag: Long) {
    value = flag
}

/** The video cache of the screen's players, provided by the screen's host. */
val LocalVideoPlayerCache = staticCompositionLocalOf<SimpleCache> { error("No video cache provided") }

/** Logs how far the video of the current page has been watched. */
fun logVideoEngagement(video: VideoListItem, playbackInfo: Pair<Long, Long>) {
    // Only video entries are logged; ads, banners and the placeholder pass silently. The log
    // prints the pair's first value as watched milliseconds and its second as the total.
    if (video is VideoListItem.VideoEntryListItem) Log.d("VideoScreen", "Video ${video.id} watched ${playbackInfo.first} of ${playbackInfo.second} ms")
}

/**
 * Warning: Do not use fillMaxSize on the columns below as it leads to 3 seconds lag frame in the
 * first screen animation on scroll
 */
@OptIn(UnstableApi::class)
@Composable
fun VideoScreen(
    videoViewModel: VideoViewModel,
) {
    // Hosts the feed from the view model's media item flow inside a Scaffold and logs watch
    // progress whenever playback info or the current page changes.
    Scaffold { innerPadding ->
        val videoPlayerCache: SimpleCache = LocalVideoPlayerCache.current
        // Both the cache and the ad pool come from composition locals, so a host must provide
        // LocalVideoPlayerCache and LocalAdPool above this screen.
        val adPool = LocalAdPool.current

        Box(
            modifier = Modifier
                .background(Color(0xfff3f4f6)) // so that it's not white after the dark splashscreen
                .padding(innerPadding)
                .fillMaxSize(),
        ) {
            val pagerState = videoViewModel.pagerState
            // The flow starts from an empty list, so nothing is drawn until the first non-empty
            // list arrives.
            val videos by videoViewModel.mediaItems().collectAsState(emptyList())

            if (videos.isNotEmpty()) {
                VerticalVideoPager(
                    videos = videos,
                    pagerState = pagerState,
                    videoViewModel = videoViewModel,
                    cache = videoPlayerCache,
                    adPool = adPool,
                )

                // combine emits each time either the playback info or the current page changes,
                // pairing the latest of both. The effect is keyed on Unit, so it starts once when
                // the list first becomes non-empty and keeps running with the videos list captured
                // at that point.
                LaunchedEffect(Unit) {
                    combine(videoViewModel.videoPlaybackInfo, snapshotFlow { pagerState.currentPage }) { playbackInfo, page ->
                        Pair(playbackInfo, page)
                    }.collect { (playbackInfo, page) ->
                        logVideoEngagement(videos[page], playbackInfo)
                    }
                }
            }
        }
    }
}

/**
 * Renders every feed item as a full-height page of a VerticalPager, choosing the layout by the
 * item's subtype. One data source and media source factory is built per composition and shared by
 * all video pages; page scrolling is locked for three seconds when an ad page settles.
 */
@kotlin.OptIn(ExperimentalMaterial3Api::class)
@OptIn(UnstableApi::class)
@Composable
fun VerticalVideoPager(
    videos: List<VideoListItem>,
    pagerState: PagerState,
    videoViewModel: VideoViewModel,
    cache: SimpleCache,
    adPool: AdPool,
) {
    // The snap uses a 300 ms FastOutLinearIn tween, and a drag past 15 percent of a page is enough
    // to move to the next page.
    val fling = PagerDefaults.flingBehavior(
        state = pagerState,
        snapAnimationSpec = tween(300, easing = FastOutLinearInEasing),
        snapPositionalThreshold = 0.15f,
    )

    val context = LocalContext.current
    // Doubles as the pager's userScrollEnabled flag and the enabled flag of the ad page's click
    // handler; it is set false only while an ad page is being held.
    var openSlideInfo by remember { mutableStateOf(true) }

    // Preloads ads once when the pager first enters composition.
    LaunchedEffect(Unit) {
        adPool.preload()
    }

    // CacheDataSource reads from the SimpleCache first and uses the DefaultDataSource upstream on
    // a cache miss. Remembered without keys, so it keeps the cache passed on first composition.
    val dataSourceFactory = remember {
        DefaultDataSource.Factory(context).let { upstreamFactory ->
            CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstreamFactory)
        }
    }

    // Every video page gets this one factory, so all players read through the same cache.
    val mediaSourceFactory: MediaSource.Factory = remember {
        DefaultMediaSourceFactory(context).setDataSourceFactory(dataSourceFactory)
    }

    val scope = rememberCoroutineScope()

    VerticalPager(
        state = pagerState,
        flingBehavior = fling,
        userScrollEnabled = openSlideInfo,
    ) { index ->
        val video = videos[index]
        when (video) {
            is VideoListItem.VideoEntryListItem -> {
                // The per-page state lives in the page's own composition, so it resets when a page
                // leaves the pager's composed range and comes back.
                var isPaused by remember { mutableStateOf(false) }
                var readMoreCaption by remember { mutableStateOf(false) }
                val firstProgressLogged = remember { mutableStateOf(false) }
                val secondProgressLogged = remember { mutableStateOf(false) }
                var showMonsterAnimation by remember { mutableStateOf(false) }
                val sheetState = rememberModalBottomSheetState()
                var showBottomSheet by remember { mutableStateOf(false) }

                // Rebuilt on each recomposition of the page and passed to the player.
                val customerData = videoViewModel.buildCustomerData(video)

                // The pause flag takes the player's state before the toggle: if it was playing,
                // isPaused becomes true and video_paused is logged with user_clicked set.
                // playWhenReady is then set to the opposite of isPlaying, so a playing video stops
                // and a stopped one starts.
                fun onTogglePlayback(exoPlayer: ExoPlayer) {
                    isPaused = exoPlayer.isPlaying

                    if (isPaused) {
                        Firebase.analytics.logEvent("video_paused", videoViewModel.buildAnalyticsBundle(video).apply { putBoolean("user_clicked", true) })
                    } else {
                        Firebase.analytics.logEvent("video_unpaused", videoViewModel.buildAnalyticsBundle(video))
                    }

                    exoPlayer.playWhenReady = !exoPlayer.isPlaying
                }

                Column(
                    modifier = Modifier
                        .fillMaxSize(),
                ) {
                    Box(
                        modifier = Modifier
                            .weight(1f),
                    ) {
                        // Callbacks are passed by position and their meaning comes from
                        // VideoPlayer. The first lambda shows the heart animation for 600 ms, the
                        // same length as its exit animation, and the progress lambda hands the
                        // remembered flags to trackWatchProgress.
                        VideoPlayer(
                            video,
                            customerData,
                            mediaSourceFactory,
                            pagerState,
                            index,
                            ::onTogglePlayback,
                            {
                                // While showMonsterAnimation is true SideItems sees isActive true
                                // and registers a like if the video is not yet liked.
                                scope.launch {
                                    showMonsterAnimation = true
                                    delay(600)
                                    showMonsterAnimation = false
                                }
                            },
                            {
                                isPaused = false
                            },
                            {
                                isPaused = false
                                Firebase.analytics.logEvent("video_paused", videoViewModel.buildAnalyticsBundle(video))
                            },
                            { position: Long, duration: Long ->
                                videoViewModel.trackWatchProgress(video, position, duration, firstProgressLogged, secondProgressLogged)
                            },
                            {
                                // Each call logs one video_viewed event with the analytics bundle
                                // for this video.
                                Firebase.analytics.logEvent("video_viewed", videoViewModel.buildAnalyticsBundle(video))
                            },
                            {
                                isPaused = false
                                readMoreCaption = false
                            },
                            {
                                // The final positional lambda records the view through the view
                                // model.
                                videoViewModel.recordVideoView(video)
                            },
                        )

                        // An expanded caption dims the whole video with a 50 percent black
                        // overlay; otherwise a gradient darkens only the lower part behind the
                        // caption.
                        if (readMoreCaption) {
                            // background overlay(black transparent)
                            Canvas(
                                modifier = Modifier
                                    .fillMaxSize(),
                            ) {
                                drawRect(
                                    color = Color.Black.copy(
                                        alpha = 0.5f,
                                    ),
                                )
                            }

                            // Keyed on Unit inside the expanded branch, so it logs once each time
                            // the caption is expanded, not on every recomposition.
                            LaunchedEffect(Unit) { Firebase.analytics.logEvent("video_caption_expanded", videoViewModel.buildAnalyticsBundle(video)) }
                        } else {
                            // gradient
                            Canvas(
                                modifier = Modifier
                                    .fillMaxSize(),
                            ) {
                                // The gradient runs from transparent at 70 pixels down to 40
                                // percent black at the bottom of the canvas.
                                drawRect(
                                    brush = Brush.verticalGradient(
                                        listOf(Color.Transparent, Color.Black.copy(alpha = 0.4f)),
                                        // 'startY' is in pixels.
                                        startY = 70.0f,
                                    ),
                                )
                            }
                        }

                        // the scoped overload from the outer Column is not reachable here
                        androidx.compose.animation.AnimatedVisibility(
                            visible = isPaused,
                            modifier = Modifier.align(Alignment.Center),
                            enter = scaleIn(spring(Spring.DampingRatioMediumBouncy), initialScale = 1.5f),
                            exit = scaleOut(tween(durationMillis = 150), targetScale = 0f),
                        ) {
                            // Content is supplied by a lambda held in VideoScreenSingletons and
                            // shown while isPaused is true.
                            VideoScreenSingletons.videoIconLambda(this)
                        }

                        // Set true by VideoCaptionView when the collapsed caption overflows, when
                        // it is expanded, or when there are links; nothing here sets it back to
                        // false.
                        val captionExpandable = remember { mutableStateOf(false) }

                        /* video caption container*/
                        Column(
                            Modifier
                                .align(Alignment.BottomStart),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // Taps toggle readMoreCaption only once the caption is expandable;
                            // before that the clickable is disabled.
                            Column(
                                Modifier
                                    .padding(start = 16.dp, end = 80.dp, bottom = 16.dp)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        enabled = captionExpandable.value,
                                    ) {
                                        readMoreCaption = !readMoreCaption
                                    },
                            ) {
                                Spacer(
                                    modifier = Modifier
                                        .height(24.dp),
                                )
                                Row(
                                    modifier = Modifier
                                        .padding(bottom = 4.dp),
                                ) {
                                    // The creator row and its tick image appear only when both
                                    // creator and name are non-null.
                                    video.creator?.name?.let {
                                        Text(
                                            text = it,
                                            color = Color.White,
                                            fontSize = 18.sp,
                                            style = MaterialTheme.typography.labelLarge,
                                        )
                                        Image(
                                            painter = painterResource(R.drawable.ic_tick),
                                            contentDescription = "Ticked",
                                            modifier = Modifier
                                                .size(16.dp),
                                        )
                                    }
                                }

                                // readMoreCaption is passed as canScroll, so expanding switches
                                // the caption from one ellipsized line to a scrollable block.
                                VideoCaptionView(video.title, video.tags, readMoreCaption, captionExpandable)
                            }

                            // The caption banner ad is shown only for items whose isSelected flag
                            // is false.
                            if (!video.isSelected) {
                                Spacer(
                                    modifier = Modifier
                                        .height(16.dp),
                                )

                                CaptionBannerAd(
                                    modifier = Modifier
                                        .align(Alignment.CenterHorizontally)
                                        .padding(top = 4.dp, bottom = 20.dp),
                                )
                            }
                        }

                        Column(
                            Modifier
                                .align(Alignment.BottomEnd),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // The buttons' like callbacks go to the view model, while sharing logs
                            // video_shared and opens the system chooser with the title and title
                            // plus share URL.
                            SideItems(
                                video = video,
                                isActive = showMonsterAnimation,
                                onVideoLiked = {
                                    videoViewModel.likeVideo(video)

                                },
                                onVideoLikeDeleted = {
                                    videoViewModel.unlikeVideo(video)

                                },
                                onVideoShared = {
                                    Firebase.analytics.logEvent("video_shared", videoViewModel.buildAnalyticsBundle(video))
                                    shareViaChooser(context, video.title, "${video.title} ${video.shareUrl}")
                                },
                                onOtherClicked = {
                                    showBottomSheet = true
                                },
                            )
                        }

                        // The sheet stays in composition while showBottomSheet is true; dismissing
                        // it sets the flag false.
                        if (showBottomSheet) {
                            ModalBottomSheet(
                                onDismissRequest = {
                                    showBottomSheet = false
                                },
                                sheetState = sheetState,
                                containerColor = MaterialTheme.colorScheme.primary,
                            ) {
                                Button(
                                    onClick = {
                                        openApplyPage(context)
                                        scope.launch { sheetState.hide() }.invokeOnCompletion {
                                            if (!sheetState.isVisible) {
                                                showBottomSheet = false
                                            }
                                        }
                                    },
                                ) {
                                    // The button's label is supplied by a lambda held in
                                    // VideoScreenSingletons.
                                    VideoScreenSingletons.applyButtonLambda(this)
                                }
                            }
                        }

                        val monsterSize = 60.dp
                        // The heart enters with a bouncy scale from 1.3 and leaves over 600 ms by
                        // scaling to 1.58, fading and sliding out together.
                        androidx.compose.animation.AnimatedVisibility(
                            visible = showMonsterAnimation,
                            modifier = Modifier.align(Alignment.Center),
                            enter = scaleIn(spring(Spring.DampingRatioMediumBouncy), initialScale = 1.3f),
                            exit = scaleOut(tween(600), targetScale = 1.58f) +
                                fadeOut(tween(600)) +
                                slideOutVertically(tween(600)),
                        ) {
                            HeartIconContent(monsterSize)
                        }
                    }
                }
            }

            is VideoListItem.NativeAdListItem -> {
                // The ad fills the page; the empty click handler is enabled only while
                // openSlideInfo is true.
                NativeAdViews.NativeAdItem(
                    video.ad,
                    context,
                    Modifier
                        .fillMaxSize()
                        .clickable(enabled = openSlideInfo) {
                        },
                )

                // keep the pager locked for a moment once the ad page has settled
                LaunchedEffect(pagerState.settledPage) {
                    // Each change of settledPage restarts this effect, and only the ad page that
                    // settled acts. Example: settling on ad index 5 disables scrolling, and after
                    // 3000 ms it is enabled again.
                    if (pagerState.settledPage == index) {
                        openSlideInfo = false
                        // The finally block restores scrolling even when the delay is cancelled
                        // because the page leaves composition or settledPage changes, so the pager
                        // cannot stay locked.
                        try {
                            delay(3000)
                        } finally {
                            openSlideInfo = true
                        }
                    }
                }
            }

            // Ends the feed with reset title and body texts and a button that asks the view model
            // to refresh the feed.
            VideoListItem.PlaceholderListItem -> {
                Column(
                    Modifier
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stringResource(id = R.string.video_reset_title),
                        modifier = Modifier
                            .padding(8.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.headlineMedium,
                    )

                    Text(
                        text = stringResource(id = R.string.video_reset_body),
                        modifier = Modifier
                            .padding(8.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.labelSmall,
                    )
                    Button(
                        onClick = {
                            videoViewModel.refreshFeed()
                        },
                        modifier = Modifier
                            .padding(top = 16.dp),
                    ) {
                        VideoScreenSingletons.watchAgainButtonLambda(this)
                    }
                }
            }

            is VideoListItem.LoadMoreListItem -> {
                // The survey banner image comes from a string resource, and a tap opens the survey
                // through openSurvey.
                VideoContentProviderBannerUrl(
                    onClick = {
                        openSurvey(context)

                    },
                    imageUrl = stringResource(R.string.video_survey_image_link),
                )
            }

            is VideoListItem.PositionListItem -> {
                // The image URL is built from the item's position: position 3 yields "4", and
                // every other position yields "5".
                VideoContentProviderBannerUrl(
                    onClick = {
                        openApplyPage(context)

                    },
                    imageUrl = videoViewModel.buildCaptionUrl(if (video.position == 3) { "4" } else { "5" }),
                )
            }
        }
    }
}

/**
 * Draws a caption either as one ellipsized line or as a scrollable block of up to 200 dp with its
 * links, and sets isClickable when the caption can be expanded or links are present. A null
 * caption draws no text, and links appear only in the expanded block or when the caption is null
 * or empty.
 */
@Composable
fun VideoCaptionView(
    caption: String?,
    links: List<Link>?,
    canScroll: Boolean,
    isClickable: MutableState<Boolean>
) {
    caption?.let {
        if (canScroll) {
            val scrollState = rememberScrollState()
            Column(
                modifier = Modifier
                    .heightIn(max = 200.dp)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = caption,
                    color = Color.White,
                    fontSize = 16.sp,
                    style = MaterialTheme.typography.bodyMedium
                )

                CaptionLinkView(links)
            }
            // Written during composition of the expanded form, so an expanded caption stays
            // clickable and can collapse again.
            isClickable.value = true
        } else {
            Text(
                text = caption,
                color = Color.White,
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                onTextLayout =
                    { textLayoutResult ->
                        // A truncated caption can be expanded
                        if (textLayoutResult.hasVisualOverflow) {
                            // Only overflow marks it clickable, so a one-line caption that fits
                            // does not become clickable by itself.
                            isClickable.value = true
                        }
                    },
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }

    // With a null or empty caption the links are shown on their own, since neither caption branch
    // shows them. Example: caption "" with two links draws an empty one-line Text and then the
    // links row.
    if (caption.isNullOrEmpty()) {
        CaptionLinkView(links)
    }
    // Rekeyed on the links list, so a new non-empty list marks the caption clickable; null or
    // empty lists leave the flag unchanged.
    LaunchedEffect(links) {
        if (!(links.isNullOrEmpty())) {
            isClickable.value = true
        }
    }
}
