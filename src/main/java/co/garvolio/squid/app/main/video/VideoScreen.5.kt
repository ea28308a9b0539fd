package co.garvolio.squid.app.main.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.garvolio.squid.Link
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun CaptionLinkView(links: List<Link>?) {
    // Hold the links in state, reset whenever the links change
    var metaData by remember(links) { mutableStateOf(links) }

    // Keyed on the same list as remember, so it reruns only when a different links value arrives.
    LaunchedEffect(links) { metaData = links }

    // A null or empty list draws nothing, not even an empty column.
    if (metaData?.isNotEmpty() == true) {
        Column(modifier = Modifier) {
            metaData?.forEach { urlComp ->
                val metadata = (urlComp as? Link.Success)?.metadata
                val linkHref = metadata?.linkHref
                // Missing metadata counts as no full version, so only the plain URL is shown.
                val isFullVersion = metadata?.hasFullVersion ?: false
                val faviconRef = metadata?.url
                // The page content title wins, then the metadata title. If both are missing the
                // empty string suppresses the bold title line.
                val title = metadata?.pageContent?.title ?: metadata?.title ?: ""
                if (linkHref?.isNotEmpty() == true) {
                    Card(
                        onClick = { },
                        modifier = Modifier.padding(top = 8.dp),

                        ) {
                        Row(
                            modifier = Modifier
                                .padding(8.dp)
                                .fillMaxWidth(1f),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // All children are weighted, so they split the row's width 0.2 to 0.8.
                            // For example, 200dp of free width gives a 40dp favicon cell and 160dp
                            // of text.
                            if (isFullVersion) {
                                Row(
                                    modifier = Modifier.weight(0.2f),
                                    horizontalArrangement = Arrangement.SpaceAround,
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // Render favicon
                                    GlideImage(
                                        modifier = Modifier
                                            .size(16.dp)
                                            .background(Color.White, shape = CircleShape)
                                            .padding(2.dp)
                                            .clip(CircleShape),
                                        model = faviconRef,

                                        contentDescription = "Link favicon",
                                        contentScale = ContentScale.Crop,

                                    )
                                }
                                // Preview link title
                                Column(
                                    modifier = Modifier.weight(0.8f).padding(start = 4.dp),
                                    verticalArrangement = Arrangement.SpaceAround,
                                ) {
                                    if (title.isNotEmpty())
                                        Text(
                                            text = title,
                                            fontSize = 10.sp,
                                            fontWeight = FontWeight.Bold,
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 1,
                                            modifier = Modifier

                                        )
                                    // Preview URL
                                    Text(
                                        text = linkHref,
                                        fontSize = 10.sp,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                    )
                                }

                            } else {
                                // Preview URL
                                Text(
                                    text = linkHref,
                                    fontSize = 10.sp,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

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
            // The height is capped at 200dp. A longer caption plus its link cards scrolls inside
            // this column.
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
            // This is set on every composition of the scrolling branch, so the expanded caption is
            // always clickable.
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
                            // Collapsed mode becomes clickable only when the single line is
                            // ellipsized. Nothing here sets the flag back to false.
                            isClickable.value = true
                        }
                    },
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }

    // With a null or empty caption the links are drawn on their own, with no caption text above
    // them.
    if (caption.isNullOrEmpty()) {
        CaptionLinkView(links)
    }
    // Non-empty links make the view clickable even when the caption fits on one line. Collapsed
    // mode does not draw links next to a caption.
    LaunchedEffect(links) {
        if (!(links.isNullOrEmpty())) {
            isClickable.value = true
        }
    }
}
