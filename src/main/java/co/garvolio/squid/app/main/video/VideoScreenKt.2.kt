package co.garvolio.squid.app.main.video

import android.content.Context
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import co.garvolio.squid.R
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

// Opens the content-provider application page and logs the click.
fun openApplyPage(context: Context) {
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
    // The targets differ by 1dp only so that every toggle changes the target and replays the
    // keyframes. The heart dips to 24dp, swells to the 32dp box size, then eases back down.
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
    // The label is emitted beside the Box, not inside it, so the caller's layout places it.
    Text(text = likeCount, color = MaterialTheme.colorScheme.onPrimary, style = MaterialTheme.typography.labelSmall)
}

@Composable
fun PagerState.OnBottomReached(
    viewModel: VideoViewModel,
    loadMore: () -> Unit
) {
    val shouldLoadMore = remember {
        derivedStateOf {
            // With itemCount 0 the target page is -1, so loadMore never runs.
            currentPage == viewModel.itemCount - 1
        }
    }
    LaunchedEffect(shouldLoadMore) {
        // snapshotFlow emits only when the value changes, so loadMore runs once per arrival on the
        // last page, not on every recomposition. It can run again only after the flag drops to
        // false, such as when a new page is added.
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
    Text(text = stringResource(R.string.other), color = MaterialTheme.colorScheme.onPrimary, style = MaterialTheme.typography.labelSmall)
}
