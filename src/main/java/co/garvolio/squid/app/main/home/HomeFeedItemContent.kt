package co.garvolio.squid.app.main.home

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import co.garvolio.squid.models.AdItem
import co.garvolio.squid.models.FeedStyle
import co.garvolio.squid.models.FeedVideoList
import co.garvolio.squid.models.Item
import co.garvolio.squid.models.News
import co.garvolio.squid.ui.BigHeadlineView
import co.garvolio.squid.ui.NewsCompactView
import co.garvolio.squid.ui.NewsView

@Composable
fun LazyItemScope.HomeFeedItemContent(
    index: Int,
    items: List<Item>,
    viewModel: HomeViewModel,
    title: String,
    context: Context,
    navController: NavHostController
) {
    // index must lie within items, or this throws IndexOutOfBoundsException.
    val item = items[index]
    // Any type not listed below renders nothing, and each branch casts to the class it expects, so
    // a type paired with the wrong class throws ClassCastException.
    when (item.type) {
        0 -> {
            // Premium users always get the compact row, whatever feed style is set.
            if (viewModel.isPremiumUser()) {
                NewsCompactView(
                    item as News,
                    onNewsClick = NewsGatedClick(item, index, title, context, viewModel)
                )
            } else {
                when (viewModel.getFeedStyle()) {
                    FeedStyle.COMPACT -> NewsCompactView(
                        item as News,
                        onNewsClick = CompactNewsClick(item, index, title, context, viewModel)
                    )

                    FeedStyle.TEXT_UNDER -> BigHeadlineView(
                        item as News,
                        NewsClick = TextUnderNewsClick(item, index, title, context, viewModel)
                    )

                    else -> NewsView(
                        item as News,
                        onItemClick = DefaultNewsClick(item, index, title, context, viewModel)
                    )
                }
            }
        }

        1 -> {
            NewsView(
                item as News,
                onItemClick = NewsViewClick(item, index, title, context, viewModel)
            )
        }

        3 -> {
            val news = item as News
            // An empty list renders nothing; two or more stories become a carousel, exactly one a
            // single compact row.
            if (news.news.isNotEmpty()) {
                if (news.news.size > 1) {
                    CarouselView(news, index, title, context, viewModel)
                } else {
                    NewsCompactView(
                        news.news[0], onNewsClick = NewsListClick(
                            news.news,
                            index,
                            title,
                            context,
                            viewModel
                        )
                    )
                }
            }
        }

        1000 -> {
            AdView(item as AdItem, viewModel.isPremiumUser())
        }

        4 -> {
            NewsView(
                item as News, onItemClick = NewsItemClick(item, index, title, context, viewModel)
            )
        }

        6 -> {
            BigHeadlineView(
                item as News, NewsClick = BigHeadlineItemClick(item, index, title, context, viewModel)
            )
        }

        5 -> {
            val news = item as News
            // Unlike types 3 and 7, the list is handed over here with no size check.
            PremiumListView(news.news, index, title, context, viewModel)
        }

        7 -> {
            val news = item as News
            // Only lists of exactly two or exactly one story render; three or more render nothing.
            if (news.news.isNotEmpty() && news.news.size == 2) {
                LeftRightView(news.news, index, title, context, viewModel)
            } else if (news.news.isNotEmpty() && news.news.size == 1) {
                NewsCompactView(
                    news.news[0], onNewsClick = NewsSingleClick(
                        news.news,
                        index,
                        title,
                        context,
                        viewModel
                    )
                )
            }
        }

        8 -> {
            val videoList = item as FeedVideoList
            VideoRowView(
                videoList = videoList.videoList,
                onSeeChanClicked = VideoListNavigate(navController)
            )
        }
    }
}
