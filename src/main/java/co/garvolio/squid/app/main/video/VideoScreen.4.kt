package co.garvolio.squid.app.main.video

import androidx.annotation.OptIn
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import co.garvolio.squid.R
import co.garvolio.squid.ui.VideoContentProviderBannerUrl
import co.garvolio.squid.utils.shareViaChooser
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Warning: Do not use fillMaxSize on the columns below as it leads to 3 seconds lag frame in the
 * first screen animation on scroll
 */
@OptIn(UnstableApi::class)
@Composable
fun VideoScreen(
    videoViewModel: VideoViewModel,
) {
    // The Scaffold's inner padding is applied to the Box below, so pager content stays inside the
    // scaffold area.
    Scaffold { innerPadding ->
        val videoPlayerCache: SimpleCache = LocalVideoPlayerCache.current
        val adPool = LocalAdPool.current

        Box(
            modifier = Modifier
                .background(Color(0xfff3f4f6)) // so that it's not white after the dark splashscreen
                .padding(innerPadding)
                .fillMaxSize(),
        ) {
            val pagerState = videoViewModel.pagerState
            val videos by videoViewModel.mediaItems().collectAsState(emptyList())

            // The pager and the engagement logging are composed only once at least one item
            // exists, so neither ever runs over an empty list.
            if (videos.isNotEmpty()) {
                VerticalVideoPager(
                    videos = videos,
                    pagerState = pagerState,
                    videoViewModel = videoViewModel,
                    cache = videoPlayerCache,
                    adPool = adPool,
                )

                // Keyed on Unit, so this starts once per entry into the non-empty branch. If the
                // list becomes empty, the branch leaves composition and the collector is
                // cancelled; it starts again when items return.
                LaunchedEffect(Unit) {
                    // combine emits nothing until both the playback info flow and the page
                    // snapshot have produced a value. After that it emits on every change of
                    // either, so one page can be logged several times as its playback info
                    // updates. Inside the lambda, videos reads the current list each time, not a
                    // copy taken at launch.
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
    // A drag past 15% of a page height is enough to snap to the next page. The snap itself takes
    // 300 ms.
    val fling = PagerDefaults.flingBehavior(
        state = pagerState,
        snapAnimationSpec = tween(300, easing = FastOutLinearInEasing),
        snapPositionalThreshold = 0.15f,
    )

    val context = LocalContext.current
    // Shared by every page. While false, swiping the pager and clicking an ad page are both
    // disabled. Only the ad-page effect below ever changes it.
    var openSlideInfo by remember { mutableStateOf(true) }

    // Keyed on Unit, so this runs once each time the pager enters composition, not on every page
    // change.
    LaunchedEffect(Unit) {
        adPool.preload()
    }

    // Built once and reused by every page's player. Reads go to SimpleCache first, and anything
    // missing is fetched through the DefaultDataSource upstream. Having no remember keys, it keeps
    // the first context and cache it saw.
    val dataSourceFactory = remember {
        DefaultDataSource.Factory(context).let { upstreamFactory ->
            CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstreamFactory)
        }
    }

    // Shared across all pages so every player reads through the same cache.
    val mediaSourceFactory: MediaSource.Factory = remember {
        DefaultMediaSourceFactory(context).setDataSourceFactory(dataSourceFactory)
    }

    val scope = rememberCoroutineScope()

    // Swiping is locked while an ad page holds openSlideInfo at false. Pages are still composed as
    // usual during the lock.
    VerticalPager(
        state = pagerState,
        flingBehavior = fling,
        userScrollEnabled = openSlideInfo,
    ) { index ->
        val video = videos[index]
        when (video) {
            is VideoListItem.VideoEntryListItem -> {
                // This state and the flags below are remembered per page item. They start fresh
                // whenever a page is composed again.
                var isPaused by remember { mutableStateOf(false) }
                var readMoreCaption by remember { mutableStateOf(false) }
                // Kept as MutableState objects, not delegates, so onPlaybackProgress can set them
                // itself. Each progress mark is then reported once per page composition.
                val firstProgressLogged = remember { mutableStateOf(false) }
                val secondProgressLogged = remember { mutableStateOf(false) }
                var showMonsterAnimation by remember { mutableStateOf(false) }
                val sheetState = rememberModalBottomSheetState()
                var showBottomSheet by remember { mutableStateOf(false) }

                // Rebuilt from this page's video on each recomposition of the item and handed to
                // VideoPlayer.
                val customerData = videoViewModel.buildCustomerData(video)

                fun onTogglePlayback(exoPlayer: ExoPlayer) {
                    // Read before playWhenReady is flipped below, so isPlaying still holds the old
                    // state. A tap on a playing video sets isPaused to true.
                    isPaused = exoPlayer.isPlaying

                    if (isPaused) {
                        // Only a pause from a tap carries user_clicked. The pause callback passed
                        // to VideoPlayer logs the same event without it.
                        Firebase.analytics.logEvent("video_paused", videoViewModel.buildAnalyticsBundle(video).apply { putBoolean("user_clicked", true) })
                    } else {
                        Firebase.analytics.logEvent("video_unpaused", videoViewModel.buildAnalyticsBundle(video))
                    }

                    // Must stay after the isPaused assignment and the logging above. Both read
                    // isPlaying as it was before this tap.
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
                        VideoPlayer(
                            video,
                            customerData,
                            mediaSourceFactory,
                            pagerState,
                            index,
                            ::onTogglePlayback,
                            {
                                // The 600 ms delay matches the 600 ms exit animation of the
                                // overlay further down.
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
                                videoViewModel.onPlaybackProgress(video, position, duration, firstProgressLogged, secondProgressLogged)
                            },
                            {
                                Firebase.analytics.logEvent("video_viewed", videoViewModel.buildAnalyticsBundle(video))
                            },
                            {
                                isPaused = false
                                // Playback restarting closes an expanded caption and clears the
                                // paused icon.
                                readMoreCaption = false
                            },
                            {
                                videoViewModel.onPlaybackEnded(video)
                            },
                        )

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

                            Firebase.analytics.logEvent("video_caption_expanded", videoViewModel.buildAnalyticsBundle(video))
                        } else {
                            // gradient
                            Canvas(
                                modifier = Modifier
                                    .fillMaxSize(),
                            ) {
                                // The gradient begins 70 px below the top of the box. Above that
                                // the video is left untinted.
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
                            Image(
                                painter = painterResource(R.drawable.ic_tick),
                                contentDescription = "Ticked",
                            )
                        }

                        // Set by showVideoCaption. The caption is clickable only while this is
                        // true, so short captions cannot be expanded.
                        val captionExpandable = remember { mutableStateOf(false) }

                        /* video caption container*/
                        Column(
                            Modifier
                                .align(Alignment.BottomStart),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Column(
                                Modifier
                                    .padding(start = 16.dp, end = 80.dp, bottom = 16.dp)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        enabled = captionExpandable.value,
                                    ) {
                                        // Toggles between the darkened expanded caption and the
                                        // gradient view.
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
                                    video.creator?.title?.let {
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

                                showVideoCaption(video.title, video.tags, readMoreCaption, captionExpandable)
                            }

                            // The banner ad appears only under videos that are not selected.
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
                            SideItems(
                                video = video,
                                showLike = showMonsterAnimation,
                                onLike = {
                                    videoViewModel.likeVideo(video)

                                },
                                onUnlike = {
                                    videoViewModel.unlikeVideo(video)

                                },
                                onShare = {
                                    Firebase.analytics.logEvent("video_shared", videoViewModel.buildAnalyticsBundle(video))
                                    shareViaChooser(context, video.title, "${video.title} ${video.shareUrl}")
                                },
                                onWatchAgain = {
                                    showBottomSheet = true
                                },
                            )
                        }

                        // Keeping the sheet out of composition when hidden means dismissal must
                        // both hide the sheet and clear this flag.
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
                                            // The flag is cleared only after hide() finishes and
                                            // the sheet is really gone. If the hide is
                                            // interrupted, the sheet stays composed.
                                            if (!sheetState.isVisible) {
                                                showBottomSheet = false
                                            }
                                        }
                                    },
                                ) {
                                    Text(text = "Apply")
                                }
                            }
                        }

                        val monsterSize = 60.dp
                        androidx.compose.animation.AnimatedVisibility(
                            visible = showMonsterAnimation,
                            modifier = Modifier.align(Alignment.Center),
                            enter = scaleIn(spring(Spring.DampingRatioMediumBouncy), initialScale = 1.3f),
                            exit = scaleOut(tween(600), targetScale = 1.58f) +
                                fadeOut(tween(600)) +
                                slideOutVertically(tween(600)),
                        ) {
                            Image(
                                painter = painterResource(R.drawable.ic_tick),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(monsterSize),
                            )
                        }
                    }
                }
            }

            is VideoListItem.NativeAdListItem -> {
                NativeAdViews.NativeAdItem(
                    video.nativeAd,
                    context,
                    Modifier
                        .fillMaxSize()
                        .clickable(enabled = openSlideInfo) {
                        },
                )

                // keep the pager locked for a moment once the ad page has settled
                LaunchedEffect(pagerState.settledPage) {
                    // Every composed ad page runs this effect, so only the page whose index
                    // matches the settled page takes the lock.
                    if (pagerState.settledPage == index) {
                        openSlideInfo = false
                        delay(3000)
                        openSlideInfo = true
                    }
                }
            }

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
                        Text(text = "Watch again")
                    }
                }
            }

            is VideoListItem.LoadMoreListItem -> {
                VideoContentProviderBannerUrl(
                    onClick = {
                        openSurvey(context)

                    },
                    url = stringResource(R.string.video_survey_image_link),
                )
            }

            is VideoListItem.PositionListItem -> {
                VideoContentProviderBannerUrl(
                    onClick = {
                        openApplyPage(context)

                    },
                    url = videoViewModel.buildCaptionUrl(if (video.position == 3) { "4" } else { "5" }),
                )
            }
        }
    }
}
