package co.garvolio.squid.app.main.video

import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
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
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.exoplayer.source.MediaSource

import co.garvolio.squid.R
import co.garvolio.squid.databinding.VideoItemBinding

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.mux.player.MuxPlayer
import com.mux.stats.sdk.core.model.CustomerData

private class BannerAdListener(
    private val adLayout: ViewGroup,
    private val onLoaded: () -> Unit
) : AdListener() {
    @Suppress("UNUSED_PARAMETER")
    override fun onAdFailedToLoad(e: LoadAdError) {
        // On a failed load the ad space collapses and the error is dropped.
        adLayout.visibility = GONE
    }

    override fun onAdLoaded() {
        adLayout.visibility = VISIBLE
        // The callback runs only after the ad layout has been made visible.
        onLoaded()
    }
}

@Composable
fun CaptionBannerAd(
    modifier: Modifier = Modifier,
    onLoaded: () -> Unit = {}
) {
    val context = LocalContext.current
    // Hidden until an ad has loaded into it
    val layout = remember { FrameLayout(context).apply { this.visibility = GONE } }
    val adView = remember {
        AdManagerAdView(context).apply {
            adUnitId = context.getString(R.string.video_banner_ad)
            setAdSizes(AdSize.LARGE_BANNER)
        }
    }
    // The listener is set and the view attached before loadAd so the load callbacks can reach the
    // layout. On dispose the view is detached before it is destroyed.
    DisposableEffect(adView, layout) {
        adView.adListener = BannerAdListener(layout, onLoaded)
        layout.addView(adView)
        adView.loadAd(AdManagerAdRequest.Builder().build())
        onDispose {
            layout.removeView(adView)
            adView.destroy()
        }
    }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        AndroidView(
            factory = { layout },
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
fun VideoPlayer(
    media: VideoFeedItem.Video?,
    customerData: CustomerData,
    factory: MediaSource.Factory,
    pagerState: PagerState,
    currentPage: Int,
    shouldStartPagerFromThisPage: (Int) -> Unit,
    onLike: () -> Unit,
    onTap: () -> Unit = {},
    onShare: () -> Unit = {},
    onPlayerEventPlaying: (Long, Long) -> Unit = { _, _ -> },
    onCommentClick: () -> Unit = {},
    onFollowClick: () -> Unit = {},
    onRetry: () -> Unit = {}
) {
    var isPlaying by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // The player is built only once per composition. Later changes to customerData or factory do
    // not reach it.
    val player = remember {
        MuxPlayer.Builder(context)
            .addMonitoringData(customerData)
            .applyExoConfig { setMediaSourceFactory(factory) }
            .build()
    }

    AndroidViewBinding(VideoItemBinding::inflate) {
        this.player.player = player
        this.player.useController = false
        // The bound controller drives the same player as the view. useController is off, so only
        // this controller shows, and a zero timeout keeps it from hiding.
        playerController.player = this.player.player
        playerController.showTimeoutMs = 0
        playerController.show()
    }

    // The player is released exactly once, when this composable leaves the composition.
    DisposableEffect(player) {
        onDispose {
            isPlaying = false
            player.release()
        }
    }

    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
    // addObserver replays the events up to the owner's current state, so an already-resumed screen
    // starts playback at once. A new owner swaps the observer over.
    DisposableEffect(lifecycleOwner.value) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START, Lifecycle.Event.ON_RESUME -> {
                    player.play()
                    isPlaying = true
                }
                Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_PAUSE -> {
                    player.pause()
                    isPlaying = false
                }
                else -> Unit
            }
        }
        lifecycleOwner.value.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.value.lifecycle.removeObserver(observer)
        }
    }
}
