package co.garvolio.squid.app.main.video

import android.os.Handler
import android.os.Looper

import androidx.activity.compose.BackHandler
import androidx.annotation.OptIn
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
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

    val viewState by viewModel.state.collectAsState()
    val context = LocalContext.current
    val cache = VideoCache.getInstance(context)

    val size = viewState.videoItems.size
    // The lambda reads the size from this composition, so the page count follows the item list as
    // it grows or is refreshed.
    val pagerState = rememberPagerState(pageCount = { size })

    Box(modifier = Modifier.fillMaxSize()) {
        // Vertical pager of the feed items
        VerticalVideoPager(
            viewState.videoItems,
            pagerState,
            viewModel,
            cache,
            adPool,
        )

        // Loading indicator
        if (viewState.isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = MaterialTheme.colorScheme.onSurface,
            )
        }

        // Error
        if (viewState.hasError) {
            ErrorDialog(onClick = { viewModel.clearLoading() })
        }
    }

    // Bottom reached: insert more ads shortly afterwards
    OnBottomReached(pagerState, viewModel) {
        // Posted to the main looper, so insertAds and then refill run on the UI thread 400 ms
        // after the bottom is reached. Nothing cancels the posted task if this screen leaves
        // composition first.
        Handler(Looper.getMainLooper()).postDelayed({ viewModel.insertAds(adPool); adPool.refill() }, 400)
    }
}

@Composable
fun CaptionLinkView(links: List<Link>?) {
    val context = LocalContext.current
    // Null links render nothing, and an empty list renders an empty Row.
    if (links != null) {
        Row {
            for (link in links) {
                val text = AnnotatedString(link.readTitle())
                // indication = null removes the press ripple. Each interaction source is
                // remembered by its position in the loop.
                Text(
                    text = text,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                    textDecoration = TextDecoration.Underline,
                    style = MaterialTheme.typography.labelLarge,
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { openUrl(context, link.readUrl()) },
                )
                // This adds a space after every link to separate adjacent titles in the Row,
                // including after the last one.
                Text(" ")
            }
        }
    }
}
