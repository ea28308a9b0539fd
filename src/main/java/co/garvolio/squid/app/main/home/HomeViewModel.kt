/*
 * Drives the home news feed: it fetches a first page of stories from the repository, may add a
 * vertical-video carousel and ads, and publishes the list as a FeedViewState through a StateFlow.
 * refreshFeed fetches only when the data is stale and the device is online. reloadFeed fetches
 * whenever no refresh is running, and sets the refreshing flag while it works. loadMore appends
 * further pages using the cursor kept from the previous response. Failures set the state's error
 * flag, which stays until clearError, and analytics uploads run in the background with IO failures
 * printed and ignored.
 */
package co.garvolio.squid.app.main.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.garvolio.squid.ApiClient
import co.garvolio.squid.SquidApplication2
import co.garvolio.squid.VerticalVideo
import co.garvolio.squid.ads.AdsManager
import co.garvolio.squid.data.AppPreferences
import co.garvolio.squid.data.SquidRepository2
import co.garvolio.squid.data.UserPreferences
import co.garvolio.squid.data.local.AnalyticsUploadRepository
import co.garvolio.squid.data.settings.LocalSettingsDataSource
import co.garvolio.squid.models.FeedVideoItem
import co.garvolio.squid.models.FeedVideoList
import co.garvolio.squid.models.Item
import co.garvolio.squid.models.News
import co.garvolio.squid.utils.NetworkUtils
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * feedId and adsManager are supplied per instance through the factory, while the other
 * dependencies are injected; a null feedId marks the main feed.
 */
@HiltViewModel(assistedFactory = HomeViewModel.HomeViewModelFactory::class)
class HomeViewModel @AssistedInject constructor(
    @Assisted private val feedId: String?,
    @Assisted private val adsManager: AdsManager?,
    val settingsRepository: LocalSettingsDataSource,
    val mainRepository: SquidRepository2,
    private val analyticsRepository: AnalyticsUploadRepository,
    private val userInfoManager: UserPreferences,
    private val appPreferencesManager: AppPreferences
) : ViewModel() {

    @AssistedFactory
    interface HomeViewModelFactory {
        fun create(
            feedId: String?,
            adsManager: AdsManager?
        ): HomeViewModel
    }

    /**
     * 1000 * 60 * 60 = 3,600,000 ms, one hour.
     */
    private val refreshIntervalMs = 1000 * 60 * 60

    /**
     * Starts with an empty list, so loadMore does nothing until a first page has been emitted.
     */
    private val mutableState = MutableStateFlow(FeedViewState(emptyList()))
    var state: StateFlow<FeedViewState> = mutableState
    /**
     * Holds the paging cursor from the most recent page response; it is null before any fetch and
     * when the server returns no next page.
     */
    var moreCursor: String? = null
    /**
     * Starting at 0 makes the first refreshFeed call stale, because 0 plus one hour is long past
     * the current time.
     */
    var lastFetchTime = 0L
    /**
     * Only refreshFeed sets this, but reloadFeed also checks it before it starts.
     */
    var loading = false
    private var loadingMore = false
    /**
     * Runs once at creation to bring the ads manager up to date with the stored ad settings for
     * the user's locale; nothing happens when adsManager is null.
     */
    init {
        viewModelScope.launch {
            try {
                val adSettings = settingsRepository.getAdSettings()
                adsManager?.updateIfNecessary(
                    adSettings,
                    userInfoManager.localeKey
                )
            } catch(e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun getFeedStyle() = userInfoManager.feedStyle

    fun isCompactFeed() = userInfoManager.compactFeed

    /**
     * Stale means fetched before this app process started or more than an hour ago, and it also
     * needs a connection. For example, with the app started at 09:00, a fetch at 10:00 and the
     * time now 10:30, neither condition holds and the result is false.
     */
    private fun shouldRefresh() = (lastFetchTime < SquidApplication2.instance.startTime ||
            lastFetchTime + refreshIntervalMs < System.currentTimeMillis()) && NetworkUtils.isConnected()

    private suspend fun insertFeedVideos(newsList: List<Item>): List<Item> {
        // The carousel is only requested for the main feed, for a regional locale with the
        // carousel setting turned on.
        if (feedId == null && userInfoManager.isRegionalLocale && userInfoManager.videoCarouselEnabled) {
            try {
                // Asks for at most 5 videos the user has not seen.
                val feed = ApiClient.getService().getVideoFeed(
                    limit = 5,
                    userId = userInfoManager.userId,
                    languageCode = userInfoManager.language,
                    countryCode = userInfoManager.country,
                    includeSeen = false,
                    includeSource = true,
                    includeGif = true
                )
                if (feed.verticalVideos.isNotEmpty()) {
                    val tempList = newsList.toMutableList()
                    // Index 3 places the carousel after the first three stories, or at the end of
                    // a shorter feed.
                    tempList.add(minOf(3, tempList.size), FeedVideoList(toFeedVideoItems(feed.verticalVideos)))
                    return tempList
                }
            } catch (e: IOException) {
                // the feed is shown without the video carousel
            }
        }
        // Returns a new mutable list, so the caller never gets the input list back and ads can be
        // inserted into it.
        return newsList.toMutableList()
    }

    /**
     * publisherName is null for videos with no owning source.
     */
    private fun toFeedVideoItems(videos: List<VerticalVideo>): List<FeedVideoItem> {
        return videos.map {
            FeedVideoItem(
                id = it.id,
                caption = it.caption,
                thumbnail = it.thumbnail,
                thumbnailGif = it.thumbnailGif,
                publisherName = it.ownedBySource?.name
            )
        }
    }

    fun refreshFeed() {
        if (shouldRefresh() && !loading) {
            loading = true
            // The time is stored before the request, so a failed fetch also holds off the next
            // refreshFeed for an hour.
            lastFetchTime = System.currentTimeMillis()
            viewModelScope.launch(Dispatchers.IO) {
                val newsFeed = mainRepository.getNews(feedId, null, null, "feed", false)
                if(newsFeed.isSuccess) {
                    moreCursor = newsFeed.getOrNull()?.result?.moreCursor
                    val newsListRaw = newsFeed.getOrNull()?.result?.news
                    // A null or empty story list leaves the shown state unchanged and sets no
                    // error.
                    if (newsListRaw?.isNotEmpty() == true) {
                        val newsList = insertFeedVideos(newsListRaw)
                        viewModelScope.launch(Dispatchers.Main) {
                            // The cast holds because insertFeedVideos always returns a new mutable
                            // list; ads are inserted on the main thread before the list is
                            // published.
                            adsManager?.insertAdsIntoMutableList(newsList as MutableList<Item>, feedId)
                            // Replaces the whole state with a new FeedViewState built from the
                            // list.
                            mutableState.emit(FeedViewState(newsList))
                        }
                    }
                }
                // On failure the current list is kept and only the error flag is set.
                if(newsFeed.isFailure) {
                    mutableState.update {
                        it.copy(error = true)
                    }
                }
                // Cleared when the IO coroutine ends, which can be before the nested main-thread
                // emit has run.
                loading = false
            }
        }
    }

    fun clearError() {
        mutableState.update {
            it.copy(error = false)
        }
    }

    fun recordNewsView(news: News, position: Int) {
        // The counter goes up at once, whether or not the upload later succeeds.
        appPreferencesManager.newsClickedCount++
        viewModelScope.launch {
            try {
                analyticsRepository.recordNewsClick(news.id, feedId, position.toLong(), news.strategyId)
            } catch(e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun recordNewsEvent(news: News, duration: Long, src: String?, position: Int) {
        viewModelScope.launch {
            try {
                // The impression is stamped with the current time, together with the viewing
                // duration and the locale key.
                analyticsRepository.recordNewsImpression(news.id, position.toLong(), System.currentTimeMillis(), src,
                    duration, userInfoManager.localeKey, news.strategyId)
            } catch(e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Unlike refreshFeed, this checks neither staleness nor the network, and it does not update
     * lastFetchTime or set loading.
     */
    fun reloadFeed() {
        if (!loading) {
            viewModelScope.launch(Dispatchers.IO) {
                mutableState.update {
                    it.copy(refreshing = true)
                }
                val newsFeed = mainRepository.getNews(feedId, null, null, "feed", false)
                if(newsFeed.isSuccess) {
                    val homeFeed = newsFeed.getOrNull()?.result
                    val news = homeFeed?.news
                    // When there are no stories, only the refreshing flag is cleared and the old
                    // list stays.
                    if(homeFeed != null && news?.isNotEmpty() == true) {
                        val newsList = insertFeedVideos(news)
                        // The cursor is only replaced when the reload returned stories.
                        moreCursor = homeFeed.moreCursor
                        viewModelScope.launch(Dispatchers.Main) {
                            adsManager?.insertAdsIntoMutableList(newsList as MutableList<Item>, feedId)
                            mutableState.emit(FeedViewState(newsList, refreshing = false))
                        }
                    } else {
                        mutableState.update {
                            it.copy(refreshing = false)
                        }
                    }
                }
                if(newsFeed.isFailure) {
                    mutableState.update {
                        it.copy(error = true, refreshing = false)
                    }
                }
            }
        }
    }

    fun loadMore() {
        // Paging only starts once a first page is shown, and stops when the previous response
        // gave no cursor to a next page (a null cursor would load the first page again).
        if(!loadingMore && mutableState.value.newsList.isNotEmpty() && moreCursor != null) {
            loadingMore = true
            viewModelScope.launch(Dispatchers.IO) {
                // Passes the saved cursor, which the check above guarantees is non-null at that
                // point.
                val newsFeed = mainRepository.getNews(feedId, moreCursor, null, "feed", false)
                if(newsFeed.isSuccess) {
                    val response = newsFeed.getOrNull()
                    if (response != null) {
                        val homeFeed = response.result
                        // The cursor is replaced even when the page has no stories.
                        moreCursor = homeFeed?.moreCursor
                        val news = homeFeed?.news
                        // A null story list appends nothing, while an empty one appends no items.
                        if(news != null) {
                            viewModelScope.launch(Dispatchers.Main) {
                                // The + operator builds a new list that joins the current items
                                // and the new page; ads are then inserted into this combined list.
                                val newList = mutableState.value.newsList + news
                                adsManager?.insertAdsIntoMutableList(newList as MutableList<Item>, feedId)
                                mutableState.update {
                                    it.copy(
                                        newsList = newList
                                    )
                                }
                            }
                        }
                    }
                }
                if(newsFeed.isFailure) {
                    mutableState.update {
                        it.copy(error = true)
                    }
                }
                // Reset when the IO coroutine ends, which may be before the main-thread append is
                // done.
                loadingMore = false
            }
        }
    }
}
