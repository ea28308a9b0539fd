/*
 * Draws one row of the home feed by reading the numeric type of the item at the given index and
 * casting that item to the model its row expects. Story rows get click lambdas from the private
 * factories below. Each factory binds the story, its index, the title, the context and the view
 * model, and hands them to openNews. Video rows navigate through the optional NavHostController
 * instead. An item whose type matches no branch draws nothing.
 */
package co.garvolio.squid.app.main.home

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import co.garvolio.squid.app.main.Screen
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
    navController: NavHostController?
) {
    // items[index] throws if index is outside the list, so the caller must pass an index that is
    // valid for this same list.
    val item = items[index]
    // Each cast to News below throws ClassCastException if an item carrying that type is not a
    // News.
    when (item.type) {
        0 -> {
            // The compact-feed flag wins over the feed style: when it is set, a type 0 item is
            // shown as NewsCompactView whatever getFeedStyle returns.
            if (viewModel.isCompactFeed()) {
                NewsCompactView(
                    item as News,
                    onClicked = NewsGatedClick(item, index, title, context, viewModel)
                )
            } else {
                // Only COMPACT and TEXT_UNDER get their own layouts; any other style value falls
                // through to the full NewsView.
                when (viewModel.getFeedStyle()) {
                    FeedStyle.COMPACT -> NewsCompactView(
                        item as News,
                        onClicked = CompactNewsClick(item, index, title, context, viewModel)
                    )

                    FeedStyle.TEXT_UNDER -> BigHeadlineView(
                        item as News,
                        onClick = TextUnderNewsClick(item, index, title, context, viewModel)
                    )

                    else -> NewsView(
                        item as News,
                        onClicked = DefaultNewsClick(item, index, title, context, viewModel)
                    )
                }
            }
        }

        1 -> {
            NewsView(
                item as News,
                onClicked = NewsViewClick(item, index, title, context, viewModel)
            )
        }

        3 -> {
            val news = item as News
            // An empty block draws nothing. Two or more stories become a carousel, and exactly one
            // is shown as a compact row. For example, three stories go to CarouselView, while one
            // story goes to NewsCompactView as news[0].
            if (news.news.isNotEmpty()) {
                if (news.news.size > 1) {
                    CarouselView(news, index, title, context, viewModel)
                } else {
                    NewsCompactView(
                        news.news[0], onClicked = NewsListClick(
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

        // Type 1000 items must be AdItem, and AdView receives the same compact-feed flag that type
        // 0 checks.
        1000 -> {
            AdView(item as AdItem, viewModel.isCompactFeed())
        }

        4 -> {
            NewsView(
                item as News, onClicked = NewsItemClick(item, index, title, context, viewModel)
            )
        }

        6 -> {
            BigHeadlineView(
                item as News, onClick = BigHeadlineItemClick(item, index, title, context, viewModel)
            )
        }

        // The whole story list goes to PremiumListView without a size check, so an empty list is
        // passed along as it is.
        5 -> {
            val news = item as News
            PremiumListView(news.news, index, title, context, viewModel)
        }

        7 -> {
            val news = item as News
            // Only sizes two and one draw anything: two stories go to LeftRightView, one becomes a
            // compact row, and a block of zero or three or more stories shows nothing.
            if (news.news.isNotEmpty() && news.news.size == 2) {
                LeftRightView(news.news, index, title, context, viewModel)
            } else if (news.news.isNotEmpty() && news.news.size == 1) {
                NewsCompactView(
                    news.news[0], onClicked = NewsSingleClick(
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
            // With a null navController, the safe call in VideoListNavigate skips navigation, so
            // selecting a video does nothing.
            VideoRowView(
                videoList = videoList.videoList,
                onSelect = VideoListNavigate(navController)
            )
        }
    }
}

// Click handlers of the rows above: each opens its story through openNews (FeedScreen.kt).
private fun NewsGatedClick(news: News, pos: Int, label: String, context: Context, vm: HomeViewModel) = { openNews(news, pos, label, context, vm) }
/**
 * Each factory call returns a new lambda that captures the values passed on that composition, so a
 * click opens the story with the index and title current at that time.
 */
private fun CompactNewsClick(news: News, pos: Int, label: String, context: Context, vm: HomeViewModel) = { openNews(news, pos, label, context, vm) }
private fun TextUnderNewsClick(news: News, pos: Int, label: String, context: Context, vm: HomeViewModel) = { openNews(news, pos, label, context, vm) }
private fun DefaultNewsClick(news: News, pos: Int, label: String, context: Context, vm: HomeViewModel) = { openNews(news, pos, label, context, vm) }
private fun NewsViewClick(news: News, pos: Int, label: String, context: Context, vm: HomeViewModel) = { openNews(news, pos, label, context, vm) }
private fun NewsItemClick(news: News, pos: Int, label: String, context: Context, vm: HomeViewModel) = { openNews(news, pos, label, context, vm) }
private fun BigHeadlineItemClick(news: News, pos: Int, label: String, context: Context, vm: HomeViewModel) = { openNews(news, pos, label, context, vm) }

// A one-story block shows and opens its only story.
private fun NewsListClick(news: List<News>, pos: Int, label: String, context: Context, vm: HomeViewModel) = { openNews(news[0], pos, label, context, vm) }
/**
 * news[0] relies on the caller's size check: the type 7 branch builds this handler only when the
 * list holds exactly one story.
 */
private fun NewsSingleClick(news: List<News>, pos: Int, label: String, context: Context, vm: HomeViewModel) = { openNews(news[0], pos, label, context, vm) }

// A video of the carousel opens on the Video tab.
private fun VideoListNavigate(navController: NavHostController?): (String) -> Unit = { navController?.navigate(Screen.Video.buildRoute(it)) }
