package co.garvolio.squid.app.main.video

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
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import co.garvolio.squid.R
import co.garvolio.squid.formatScoreNumbers
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.CaptionBannerParams

@OptIn(ExperimentalFoundationApi::class)
fun scrollToNextPage(
        coroutineScope: CoroutineScope,
        pagerState: PagerState,
        videoViewModel: VideoViewModel
) {
    // Runs before the scroll is launched, so the player is reset even though the page animation
    // finishes later on the coroutine.
    videoViewModel.reset()
    coroutineScope.launch {
        // Targets the page after the one current when the coroutine starts; the scroll is a fixed
        // 300 ms linear animation.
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

@Composable
fun ShareIconButton(
        onShareClicked: () -> Unit
) {
    // Remembered so clicks keep the same interaction source across recompositions; with indication
    // null, tapping shows no ripple.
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
    // Emitted outside the Box, so the label is placed by the caller's layout, below the icon in
    // SideItems' Column.
    Text(
            text = stringResource(R.string.share),
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.labelSmall
    )
}

fun openSurvey(context: Context) {
    val url = context.getString(R.string.video_survey_link)

    openCustomTab(context, url)

    Firebase.analytics.logEvent("survey_banner_clicked", null)
}

fun openCustomTab(context: Context, url: String) {
    val customTabsIntent = CustomTabsIntent.Builder()
            .setDefaultColorSchemeParams(CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(ContextCompat.getColor(context, R.color.blue2))
                    .build())
            .build()

    // Prefer Chrome when it is installed
    try {
        // getPackageInfo throws NameNotFoundException when Chrome is missing, so the package stays
        // unset and the system picks a browser.
        if (context.packageManager.getPackageInfo("com.android.chrome", 0) != null) {
            customTabsIntent.intent.setPackage("com.android.chrome")
        }
    } catch (e: PackageManager.NameNotFoundException) {
    }

    customTabsIntent.intent.addFlags(FLAG_ACTIVITY_CLEAR_TOP)

    customTabsIntent.launchUrl(context, Uri.parse(url))
}

@Composable
fun SideItems(
        video: CaptionBannerParams,
        isActive: Boolean,
        onVideoLiked: () -> Unit,
        onVideoLikeDeleted: () -> Unit,
        onVideoShared: () -> Unit,
        onOtherClicked: () -> Unit
) {
    Column(
            modifier = Modifier
                    .padding(bottom = 120.dp)
                    .padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // remember has no key, so both states keep the first video's values if another video is
        // passed to this same call.
        val isLiked = remember {
            mutableStateOf(video.isLiked)
        }

        val scoreText = remember {
            mutableStateOf(video.likeCount)
        }

        // Registers a like once isActive turns true and the video is not liked yet
        LaunchedEffect(isActive) {
            // Checks the model flag, so a video the user unliked is liked again the next time
            // isActive becomes true.
            if (isActive && !video.isLiked) {

                onVideoLiked()

                isLiked.setBooleanStateFlag(true)
                video.isLiked = true
                // The model and the displayed state are both updated so the count shown and the
                // stored count stay equal.
                video.likeCount = video.likeCount + 1
                scoreText.setLongState(scoreText.getLongState() + 1)
            }
        }

        LikeIconButton(
                liked = isLiked.getBooleanStateFlag(),
                text = formatScoreNumbers(scoreText.getLongState()),
                onChanged = { liked ->
                    if (liked) {
                        video.likeCount = video.likeCount + 1
                        scoreText.setLongState(scoreText.getLongState() + 1)
                        onVideoLiked()
                    } else {
                        // Mirrors the like branch so an unlike undoes exactly one increment in
                        // both the model and the display.
                        video.likeCount = video.likeCount - 1
                        scoreText.setLongState(scoreText.getLongState() - 1)
                        onVideoLikeDeleted()
                    }
                    isLiked.setBooleanStateFlag(liked)
                    video.isLiked = liked
                }
        )

        Spacer(modifier = Modifier.size(8.dp))

        ShareIconButton(
                onShareClicked = onVideoShared
        )
        OtherIconButton(onClick = onOtherClicked)
    }
}

private fun MutableState<Boolean>.getBooleanStateFlag() = value

private fun MutableState<Boolean>.setBooleanStateFlag(flag: Boolean) {
    value = flag
}

private fun MutableState<Long>.getLongState() = value

private fun MutableState<Long>.setLongState(flag: Long) {
    value = flag
}
