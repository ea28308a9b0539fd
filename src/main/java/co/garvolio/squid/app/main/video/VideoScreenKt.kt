/*
 * Provides composables for a vertical video feed: a per-page player, like and "other" buttons, and
 * a pager hook that asks for more items at the last page. VideoPlayer builds one MuxPlayer per
 * page from a Mux playback id and a buffered media source. It then toggles autoplay, progress
 * reporting and lifecycle pausing from the pager's current and settled pages. The player is
 * released when the page leaves composition. The callbacks passed in are invoked at the player and
 * lifecycle events listed below, whatever their names.
 */
package co.garvolio.squid.app.main.video

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.C
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import co.garvolio.squid.databinding.VideoItemBinding
import coil.compose.AsyncImage
import com.mux.player.MuxPlayer
import com.mux.player.media.MediaItems
import com.mux.stats.sdk.core.model.CustomerData
import kotlinx.coroutines.delay
import android.content.Context
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import co.garvolio.squid.R
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

/**
 * One feed page: plays the video with a MuxPlayer and shows its thumbnail
 * until the first frame has been rendered.
 */
@Composable
@OptIn(ExperimentalFoundationApi::class, UnstableApi::class)
fun VideoPlayer(
    video: VideoListItem.VideoEntryListItem,
    customerData: CustomerData,
    mediaSourceFactory: MediaSource.Factory,
    pagerState: PagerState,
    initialIndex: Int,
    onSingleTap: (ExoPlayer) -> Unit,
    onDoubleTap: () -> Unit,
    onPlay: () -> Unit = {},
    onPause: () -> Unit = {},
    onSeek: (startTime: Long, endTime: Long) -> Unit = { _, _ -> },
    onShare: () -> Unit = {},
    onLike: () -> Unit = {},
    onComment: () -> Unit = {},
) {
    val context = LocalContext.current
    var thumbnailVisible by remember { mutableStateOf(true) }
    val coroutineScope = rememberCoroutineScope()

    // remember has no key, so the media item and source are built once for as long as this call
    // stays in the composition.
    val mediaItem = remember {
        MediaItems.builderFromMuxPlaybackId(video.playbackId)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(video.title)
                    .build(),
            )
            .build()
    }

    val bufferedMediaSource = remember {
        mediaSourceFactory.createMediaSource(mediaItem)
    }

    // A new player is built only when the context changes; until then every recomposition reuses
    // this instance.
    val muxPlayer = remember(context) {
        MuxPlayer.Builder(context)
            .addMonitoringData(customerData)
            .enableSmartCache(true)
            .build().apply {
                setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
                // REPEAT_MODE_ONE loops the single clip endlessly, so the page never reaches an
                // ended state.
                setRepeatMode(Player.REPEAT_MODE_ONE)
                setMediaSource(bufferedMediaSource)
                // Autoplay is on from prepare(); the LaunchedEffect below turns it off again when
                // this page is not the current one.
                playWhenReady = true
                prepare()

                val listener = object : Player.Listener {
                    // The thumbnail is hidden only once a real frame is on screen, which avoids a
                    // blank gap; onComment is invoked at the same moment.
                    override fun onRenderedFirstFrame() {
                        super.onRenderedFirstFrame()
                        thumbnailVisible = false
                        onComment()
                    }
                }

                addListener(listener)
            }

    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        AndroidViewBinding(
            factory = VideoItemBinding::inflate,
            modifier = Modifier.pointerInput(Unit) {
                detectTapGestures(
                    onDoubleTap = {
                        onDoubleTap()
                    },
                    onTap = {
                        onSingleTap(muxPlayer)
                    })
            },
            update = {
                playerView.setShowSubtitleButton(true)
                playerView.player = muxPlayer
            },
        )

        // Keyed on Unit, so it is set up once and torn down only when the Box leaves composition.
        // The player must not be used after this release.
        DisposableEffect(Unit) {
            onDispose {
                thumbnailVisible = true
                muxPlayer.release()
                onPlay()
            }
        }
    }

    // This reruns on every current-page change. Only the page whose index equals initialIndex
    // keeps playWhenReady true and reports its playback progress every half second; every other
    // page stops autoplay and calls onLike.
    LaunchedEffect(pagerState.currentPage) {
        // Example: with initialIndex 3, page 3 sets true and enters the loop, while page 4 sets
        // false and calls onLike.
        muxPlayer.playWhenReady = pagerState.currentPage == initialIndex

        if (pagerState.currentPage != initialIndex) {
            onLike()
        } else while (true) {
            // duration may be C.TIME_UNSET until the media's length is known, so receivers must
            // allow for it.
            onSeek(muxPlayer.currentPosition, muxPlayer.duration)
            delay(500)
        }
    }

    // The lifecycle observer exists only while the pager has settled on this page. Moving away
    // removes this branch, which disposes the effect and pauses the player.
    if (pagerState.settledPage == initialIndex) {
        // currentOnPause holds the current LifecycleOwner, and the effect below re-registers if
        // that owner changes.
        val currentOnPause by rememberUpdatedState(LocalLifecycleOwner.current)

        DisposableEffect(currentOnPause) {
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_PAUSE -> {
                        // Activity pause and resume only forward to onPause and onShare; the
                        // player itself is not paused here.
                        onPause()
                    }

                    Lifecycle.Event.ON_RESUME -> {
                        onShare()
                    }

                    else -> {

                    }

                }
            }

            // Add the observer to the lifecycle
            currentOnPause.lifecycle.addObserver(observer)

            // When the effect leaves the Composition, remove the observer
            onDispose {
                currentOnPause.lifecycle.removeObserver(observer)
                muxPlayer.pause()
            }
        }
    }

    if (thumbnailVisible) {
        // Crop fills the whole area and trims the edges rather than letterboxing.
        AsyncImage(
            model = video.thumbnail,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}

// Opens the content-provider application page and logs the click.
fun openApplyPage(context: Context) {
    // The link opens in a custom tab, and the click is logged to analytics with no extra
    // parameters.
    openCustomTab(context, "https://www.provider-portal.example/apply?embedded=true")
    Firebase.analytics.logEvent("apply_content_provider_clicked", null)
}

@Composable
fun LikeIconButton(
    liked: Boolean,
    likeCount: String,
    onLikedClicked: (Boolean) -> Unit
) {
    val size = 32.dp
    // The two targets differ, so every toggle of liked restarts the keyframes. Over 400 ms the
    // heart shrinks to 24 dp at 50 ms, swells to the 32 dp box size at 190 ms and dips to 26 dp at
    // 330 ms.
    val animatedHeartSize by animateDpAsState(
        targetValue = if (liked) 30.dp else 29.dp,
        animationSpec = keyframes {
            durationMillis = 400
            24.dp at 50
            size at 190
            26.dp at 330
            28.dp at 400 with FastOutLinearInEasing
        },
        label = "Like animation"
    )

    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = Modifier
            .size(size)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onLikedClicked(!liked) },
            ),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(
                id = if (liked) R.drawable.ic_heart_filled else R.drawable.ic_heart
            ),
            contentDescription = null,
            modifier = Modifier.size(animatedHeartSize)
        )
    }
    // The count is emitted after the Box rather than inside it, so its placement depends on the
    // caller's layout.
    Text(text = likeCount, color = MaterialTheme.colorScheme.onPrimary, style = MaterialTheme.typography.labelSmall)
}

@Composable
fun PagerState.OnBottomReached(
    viewModel: VideoViewModel,
    loadMore: () -> Unit
) {
    // Example: with itemCount 10, only page 9 yields true. With itemCount 0 the comparison is
    // against -1 and never holds.
    val shouldLoadMore = remember {
        derivedStateOf {
            currentPage == viewModel.itemCount - 1
        }
    }
    LaunchedEffect(shouldLoadMore) {
        // snapshotFlow emits only when the value changes, so loadMore runs once per arrival at the
        // last page rather than on every recomposition.
        snapshotFlow { shouldLoadMore.value }.collect {
            if (it) {
                loadMore()
            }
        }
    }
}

@Composable
fun OtherIconButton(onOtherClicked: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    // clickable comes after padding, so the tap area is the 30 by 22 dp region below the top 8 dp
    // strip.
    Box(
        modifier = Modifier
            .size(30.dp)
            .padding(top = 8.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onOtherClicked,
            ),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.video_other),
            contentDescription = stringResource(R.string.other),
            modifier = Modifier.size(30.dp)
        )
    }
    // As with the like count, the label sits outside the Box, and the caller's layout positions
    // it.
    Text(text = stringResource(R.string.other), color = MaterialTheme.colorScheme.onPrimary, style = MaterialTheme.typography.labelSmall)
}
