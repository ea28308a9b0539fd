/*
 * Draws news items in several Compose layouts: a large headline, a breaking-news row, a compact
 * card with the image beside the text, and a full-width image card with its labels and title laid
 * over the bottom. Most outer views wrap a clickable container around a body function, and the
 * headline and compact bodies share topic/source row helpers, while the full-width card lays out
 * its own labels. Every piece of text is optional: a null title or source name, or a null or empty
 * topic list, drops that element rather than drawing a blank. The file ends with a LazyListState
 * extension that calls a callback each time the list's last item comes into view.
 */
package co.garvolio.squid.ui

import android.graphics.Color.parseColor
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import co.garvolio.squid.R
import co.garvolio.squid.models.News
import co.garvolio.squid.models.SampleNewsDataProvider
import coil.compose.AsyncImage

/**
 * Stacks a full-width image, the topic/source chips and the title in one clickable column.
 * FillBounds stretches the image to the full width and at least 220dp tall without keeping its
 * aspect ratio, and the rounded clip comes last in the chain so the stretched image gets the
 * corners.
 */
@Composable
@Preview(showBackground = true, showSystemUi = true)
fun BigHeadlineView(
    @PreviewParameter(SampleNewsDataProvider::class) news: News,
    onClick: () -> Unit = {}
) =
    Column(
        Modifier
            .padding(bottom = 8.dp)
            .clickable {
                onClick()
            }, Arrangement.Top, Alignment.Start
    ) {
        AsyncImage(model = news.img?.url, contentDescription = null,
            Modifier
                .fillMaxWidth()
                .heightIn(min = 220.dp)
                .clip(
                    RoundedCornerShape(10.dp)
                ), contentScale = ContentScale.FillBounds
        )
        // With no topics and no source name this row is empty, so the title sits straight under
        // the image.
        BigTopicSourceView(news)
        news.title?.let {
            Text(
                text = it,
                Modifier.padding(start = 8.dp, end = 8.dp, bottom = 4.dp),
                style = MaterialTheme.typography.headlineMedium,
                color = MaterialTheme.colorScheme.onPrimary,
            )
        }
    }

/**
 * Draws at most two chips: the first topic, then the source name. Only topics[0] is read and later
 * topics are ignored.
 */
@Composable
fun BigTopicSourceView(news: News) =
    Row(
        Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        news.topics?.takeIf { it.isNotEmpty() }?.let {
            val topic = it[0]
            val topicName = topic.name
            val topicColor = topic.color
            // parseColor throws IllegalArgumentException for a string it cannot parse, so a
            // non-null topic.color must be a colour string like the two compared below. A null
            // color falls back to the theme topic colour.
            val modifier =  topicColor?.let {
                //transform color string
                Modifier.background(Color(parseColor(topicColor)))
            } ?: Modifier.background(SquidTheme.colors.topic)
            // Only these two exact strings get black text. The match is case sensitive, so
            // "#f1ea36" gets the theme onTopic colour like every other value.
            val textColor = topicColor?.let { color ->
                when(color) {
                    "#F1EA36", "#00F2B7" -> Color.Black
                    else -> SquidTheme.colors.onTopic
                }
            } ?: SquidTheme.colors.onTopic
            // The background comes before the padding in the modifier, so the colour fills the 8dp
            // side padding as well as the area behind the text.
            Text(
                text = topicName,
                modifier = modifier.padding(start = 8.dp, end = 8.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
                color = textColor,

                )
        }
        news.source?.name?.let {
            Text(
                text = it,
                Modifier
                    .background(SquidTheme.colors.source)
                    .padding(start = 8.dp, end = 8.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
                color = SquidTheme.colors.onSource
            )
        }
    }

/**
 * The card only takes its content's height, and the whole card is the click target.
 */
@Composable
@Preview(showBackground = true, showSystemUi = true)
fun BreakingNewsView(@PreviewParameter(SampleNewsDataProvider::class) newsItem: News, onClicked: () -> Unit = {}) =
    SquidTheme {

        Card(Modifier
            .wrapContentHeight()
            .clickable {
                onClicked()
            }) {

            BreakingNewsCardContent(newsItem)


        }

    }

/**
 * A 20dp circle drawn on a Canvas serves as the marker, then the title follows. Both are centred
 * vertically in the row.
 */
@Composable
fun BreakingNewsCardContent(news: News) =
    Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.Top) {
        painterResource(R.drawable.breaking)
        Canvas(Modifier.padding(8.dp).size(20.dp).align(Alignment.CenterVertically)) {
            drawCircle(Color.Cyan)
        }
        // A null title leaves only the marker in the row.
        news.title?.let {
            Text(
                it,
                Modifier.padding(8.dp).align(Alignment.CenterVertically),
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.titleLarge
            )
        }
    }

/**
 * The container and background are transparent, so only the image and text show. Padding comes
 * before clickable, so the 4dp border lies outside the click area.
 */
@Composable @Preview(showBackground = true, showSystemUi = true)
fun NewsCompactView(@PreviewParameter(SampleNewsDataProvider::class) newsItem: News, isInPremium: Boolean = false, onClicked: () -> Unit = {}) = SquidTheme {

    Card(Modifier
        .padding(4.dp)
        .fillMaxWidth()
        .wrapContentHeight()
        .background(Color.Transparent)
        .clickable {
            onClicked()
        }, colors = CardDefaults.cardColors(containerColor = Color.Transparent)) {

        NewsCompactCardContent(newsItem, isInPremium)

    }

}
/**
 * Card body for a compact news item: the image box, then a column with the topic/source row and
 * the title. isInPremium is handed on to both.
 */
@Composable
fun NewsCompactCardContent(news: News, isInPremium: Boolean) =
    Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.Top) {
        // The Box centres the image vertically against the text column, overriding the row's Top
        // alignment.
        Box(Modifier.align(Alignment.CenterVertically)) {
            // Crop fills the fixed 160x120dp box from the centre and trims the overflow.
            AsyncImage(
                model = news.img?.url, contentDescription = "image",
                Modifier.clip(RoundedCornerShape(8.dp)).height(120.dp).width(160.dp),
                alignment = Alignment.Center, contentScale = ContentScale.Crop
            )
        }
        // The 75dp minimum keeps the text column from collapsing when the title and chips are
        // missing.
        Column(Modifier.heightIn(min = 75.dp)) {
            CompactTopicSourceRowView(news, isInPremium)
            // isInPremium arrives here as whiteText, so premium items get a white title instead of
            // onPrimary.
            CompactTitleView(news, isInPremium)
        }
    }

/**
 * Lays the topic chip, source chip and title over the bottom-left of a full-width image. The Box
 * takes its size from the image, and the text column is aligned to BottomStart so it sits over the
 * lower part of the picture.
 */
@Composable
@Preview(showBackground = true, showSystemUi = true)
fun NewsView(@PreviewParameter(SampleNewsDataProvider::class) newsItem: News, onClicked: () -> Unit = {}) = SquidTheme {
    Box(
        Modifier
            .fillMaxWidth()
            .clickable { onClicked() }, contentAlignment = Alignment.TopStart
    ) {

        AsyncImage(model = newsItem.img?.url, contentDescription = null,
            Modifier
                .fillMaxWidth()
                .drawWithCache {

                    // Because it is built inside drawWithCache, the brush is created once and
                    // reused until the drawn size changes. It runs from transparent at the top to
                    // the given colour at the bottom.
                    val gradient =
                        Brush.verticalGradient(colors = listOf(Color.Transparent, Color(0xFF123142)))
                    onDrawWithContent {
                        drawContent()
                        // Drawn after drawContent, the gradient lies over the image. Multiply can
                        // only lower colour values, so the picture darkens toward the bottom edge
                        // under the white title instead of being covered by flat colour.
                        drawRect(brush = gradient, blendMode = BlendMode.Multiply)
                    }

                }
                .heightIn(min = 184.dp)
                .clip(RoundedCornerShape(10.dp)), contentScale = ContentScale.FillWidth
        )

        Column(
            Modifier.align(Alignment.BottomStart),
            Arrangement.Top, Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // This follows the same first-topic rule as the other rows, but uses the big-news
                // theme colours. isNullOrEmpty smart-casts topics to non-null, so topics[0] is
                // read directly.
                if (!newsItem.topics.isNullOrEmpty()) {
                    val topic = newsItem.topics[0]
                    val topicName = topic.name
                    val topicColor = topic.color
                    // Here padding(start = 8.dp) comes before background, so the first 8dp is an
                    // uncoloured gap outside the chip. The later padding on the Text then adds 8dp
                    // of coloured space on each side inside it.
                    val modifier = topicColor?.let {
                        //transform color string
                        Modifier
                            .padding(start = 8.dp)
                            .background(Color(parseColor(topicColor)))
                    } ?: Modifier
                        .padding(start = 8.dp)
                        .background(SquidTheme.colors.topicBigNews)
                    val textColor = topicColor?.let { color ->
                        when(color) {
                            "#F1EA36", "#00F2B7" -> Color.Black
                            else -> SquidTheme.colors.onTopicBigNews
                        }
                    } ?: SquidTheme.colors.onTopicBigNews

                    Text(
                        text = topicName,
                        modifier = modifier.padding(start = 8.dp, end = 8.dp),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall,
                        color = textColor
                    )
                }
                // The source chip has no start gap. It sits right against the topic chip, or at
                // the left edge of the image when there is no topic.
                newsItem.source?.name?.let {
                    Text(
                        it,
                        Modifier
                            .background(SquidTheme.colors.sourceBigNews)
                            .padding(start = 8.dp, end = 8.dp),
                        style = MaterialTheme.typography.bodySmall,
                        color = SquidTheme.colors.onSourceBigNews
                    )
                }
            }
            // The title is always white here, whatever the theme, because it is drawn over the
            // image and gradient.
            newsItem.title?.let {
                Text(
                    text = it,
                    Modifier.padding(8.dp),
                    color = Color.White,
                    style = MaterialTheme.typography.headlineSmall
                )
            }

        }

    }

}

/**
 * Draws nothing when the title is null. Otherwise the text is capped at three lines and ends with
 * an ellipsis, and whiteText chooses white over the theme onPrimary.
 */
@Composable
fun CompactTitleView(news: News, whiteText: Boolean, modifier: Modifier = Modifier) {
    news.title?.let {
        Text(
            text = it,
            modifier.padding(start = 8.dp, end = 8.dp),
            color = if (whiteText)
                Color.White else
                MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.titleMedium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
        )
    }
}

/**
 * This is a compact version of BigTopicSourceView with the same first-topic and colour rules. Each
 * chip is limited to one line, and the row adds an 8dp start padding to the caller's modifier.
 */
@Composable
fun CompactTopicSourceRowView(news: News, isInPremium: Boolean, modifier: Modifier = Modifier) =
    Row(
        modifier.padding(start = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        news.topics?.takeIf { it.isNotEmpty() }?.let {
            val topic = it[0]
            val topicName = topic.name
            val topicColor = topic.color
            // This local modifier shadows the parameter, so the topic chip starts from a fresh
            // Modifier and the caller's modifier only affects the Row.
            val modifier =  topicColor?.let {
                //transform color string
                Modifier.background(Color(parseColor(topicColor)))
            } ?: Modifier.background(SquidTheme.colors.topic)
            val textColor = topicColor?.let { color ->
                when(color) {
                    "#F1EA36", "#00F2B7" -> Color.Black
                    else -> SquidTheme.colors.onTopic
                }
            } ?: SquidTheme.colors.onTopic
            Text(
                text = topicName,
                modifier = modifier.padding(start = 8.dp, end = 8.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
                color = textColor,
                maxLines = 1
            )
        }
        news.source?.name?.let {
            Text(
                it,
                Modifier
                    .background(SquidTheme.colors.source)
                    .padding(start = 8.dp, end = 8.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
                color = SquidTheme.colors.onSource,
                maxLines = 1
            )
        }

    }


/**
 * Extension function to add a listener to [LazyColumn] when the end of the list is reached
 * @param loadMore the action that should performed when the end of the list is reached
 */
@Composable
fun LazyListState.OnBottomReached(
    loadMore: () -> Unit // Action to perform when the end is reached
) {

    // Whether the last item of the list is visible
    val shouldLoadMore = remember {
        // derivedStateOf re-reads layoutInfo as the list scrolls but only notifies readers when
        // the Boolean result changes. remember keeps the same state object across recompositions,
        // which also keeps the LaunchedEffect key stable so its collector is not restarted.
        derivedStateOf {

            // For example, with 20 items and indices 12 to 19 on screen, the last visible index 19
            // equals 20 - 1, so the result is true. With an empty list there is no visible item,
            // null is compared with -1, and the result is false.
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
            // If the lastVisibleItem is the last item, we can say the list is at the bottom
            lastVisibleItem?.index == layoutInfo.totalItemsCount - 1

        }
    }


    // Convert the state into a cold flow and collect
    LaunchedEffect(shouldLoadMore) {

        // snapshotFlow only emits a value that differs from the previous one, so loadMore runs
        // once each time the bottom is reached, not on every frame while it stays visible. If the
        // first layout already shows the last item, as with a list shorter than the screen, it
        // fires at once. After more items arrive the value turns false and must become true again
        // before the next call.
        snapshotFlow { shouldLoadMore.value }
            .collect { if (it) loadMore() }

    }

}
