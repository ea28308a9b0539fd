/*
 * Holds the news feed for one topic, or for the global feed when topicId is null, and publishes it
 * as a StateFlow of FeedUiState. refreshFeedIfStale and reloadFeed fetch the first page, add a
 * vertical-video row for the global feed, let the optional ads manager insert ads, and then emit
 * the list on Main. loadNextPage appends later pages by following the cursor that the previous
 * fetch stored. The loading and loadingMore flags stop requests from overlapping, and
 * lastFetchTime drives the staleness check.
 */
package co.garvolio.squid.app.main.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.garvolio.squid.ApiClientHolder
import co.garvolio.squid.AppConfig
import co.garvolio.squid.VerticalVideo
import co.garvolio.squid.ads.AdsManager
import co.garvolio.squid.data.MainRepository
import co.garvolio.squid.data.local.AnalyticsRepository
import co.garvolio.squid.data.settings.SettingsRepository
import co.garvolio.squid.models.FeedVideoItem
import co.garvolio.squid.models.FeedVideoList
import co.garvolio.squid.models.Item
import co.garvolio.squid.models.Me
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
 * topicId and adsManager are given at creation through the assisted factory, while Hilt injects
 * the repositories.
 */
@HiltViewModel(assistedFactory = FeedViewModel.FeedViewModelFactory::class)
class FeedViewModel @AssistedInject constructor(
  @Assisted private val topicId: String?,
  @Assisted private val adsManager: AdsManager?,
  val settingsRepository: SettingsRepository,
  val mainRepository: MainRepository,
  private val analyticsRepository: AnalyticsRepository
) : ViewModel() {

  /**
   * Set only by refreshFeedIfStale, and reloadFeed checks it before starting.
   */
  var loading = false
  private var loadingMore = false
  /**
   * Cursor for the next page. While it is null, for example before any fetch or after the last
   * page, loadNextPage does nothing.
   */
  var moreCursor: String? = null
  /**
   * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
   */
  private val REFRESH_INTERVAL_MS = 60 * 60 * 1000
  var lastFetchTime: Long = 0

  private val mutableState = MutableStateFlow(FeedUiState(emptyList()))
  var state: StateFlow<FeedUiState> = mutableState

  /**
   * Ad settings are refreshed once per ViewModel. An IOException is printed and ignored, so the
   * feed still loads.
   */
  init {
    viewModelScope.launch {
      try {
        val adSettings = settingsRepository.adSettings()
        adsManager?.updateIfNecessary(adSettings)
      } catch (e: IOException) {
        e.printStackTrace()
      }
    }
  }

  /**
   * Merges vertical video feed into the news list.
   * Only applies to the global feed (topicId == null) when the user has videoFeed enabled.
   * The video items are inserted at position 3, pushing the 4th item onward.
   */
  private suspend fun mergeVideoFeed(newsList: List<Item>): List<Item> {
    if (topicId != null) return newsList.toList()
    val me = Me.getInstance()
    if (!me.hasVideoFeed()) return newsList.toList()

    val api = ApiClientHolder.videoFeedApi()
    return try {
      val response = api!!.fetchVideoFeed(
        limit = 5,
        id = me.credentials.id,
        locale = me.language,
        country = me.country,
        refresh = false,
      )
      if (response.videos.isEmpty()) return newsList.toList()
      newsList.toMutableList().apply {
        // minOf keeps the index in range. With 2 items the video row is appended at index 2, and
        // with 10 items it goes in at index 3.
        add(minOf(3, size), FeedVideoList(response.videos.toFeedVideoItems()))
      }.toList()
    } catch (_: IOException) {
      newsList.toList()
    }
  }

  private fun List<VerticalVideo>.toFeedVideoItems(): List<FeedVideoItem> {
    return map { video ->
      FeedVideoItem(
        id = video.id,
        title = video.title,
        thumbnailUrl = video.thumbnailUrl,
        videoUrl = video.videoUrl,
        sourceLogoUrl = video.source?.url,
      )
    }
  }

  /**
   * The feed is stale when the last fetch is older than the configured threshold or more than an
   * hour old, and only while online. For example, a fetch at 10:00:00 makes the feed stale again
   * after 11:00:00.
   */
  private fun shouldRefresh(): Boolean {
    val refreshThreshold = AppConfig.current().refreshThreshold()
    return (lastFetchTime < refreshThreshold
        || lastFetchTime + REFRESH_INTERVAL_MS < System.currentTimeMillis()
        ) && NetworkUtils.isOnline()
  }

  fun refreshFeedIfStale() {
    if (shouldRefresh() && !loading) {
      this.loading = true
      // The time is stamped before the request runs, so a failed fetch still blocks another
      // automatic refresh for an hour.
      lastFetchTime = System.currentTimeMillis()
      viewModelScope.launch(Dispatchers.IO) {
        val me = Me.getInstance()
        val result = mainRepository.getLatest(
          me.language,
          me.country,
          page = null,
          query = null,
          topic = topicId,
          size = "feed"
        )
        if (result.isSuccess) {
          val data = result.getOrNull()?.result
          // The cursor is stored even when the page has no news.
          moreCursor = data?.moreCursor

          val newsList = data?.news
          if (!newsList.isNullOrEmpty()) {
            val withVideos = mergeVideoFeed(newsList)
            // Ad insertion and emission run on Main and change the same list before it is emitted.
            viewModelScope.launch(Dispatchers.Main) {
              // Ads are inserted in place into the list that is emitted below
              adsManager?.insertAdsIntoMutableList(withVideos as MutableList<Item>, topicId)
              mutableState.emit(FeedUiState(withVideos))
            }
          }
        }
        // On failure the current list stays and only hasError is raised.
        if (result.isFailure) {
          mutableState.update { it.copy(hasError = true) }
        }
        loading = false
      }
    }
  }

  fun loadNextPage() {
    // Paging needs a shown first page, no page request already running, and a cursor.
    if (mutableState.value.news.isEmpty() || loadingMore || moreCursor == null) return
    loadingMore = true
    val me = Me.getInstance()

    viewModelScope.launch(Dispatchers.IO) {
      val result = mainRepository.getLatest(
        me.language,
        me.country,
        page = moreCursor,
        query = null,
        topic = topicId,
        size = "feed"
      )
      if (result.isSuccess) {
        val data = result.getOrNull()
        val res = data?.result
        // The cursor is replaced by the response's value, so a null here ends paging.
        this@FeedViewModel.moreCursor = res?.moreCursor
        val newsList = res?.news
        if (newsList != null) {
          viewModelScope.launch(Dispatchers.Main) {
            // The existing news and the new page are joined using the state as it stands when this
            // Main block runs.
            val combinedUpdatedList = mutableState.value.news + newsList
            adsManager?.insertAdsIntoMutableList(combinedUpdatedList as MutableList<Item>, topicId)
            mutableState.update {
              it.copy(news = combinedUpdatedList)
            }
          }
        }
      }
      if (result.isFailure) {
        mutableState.update {
          it.copy(hasError = true)
        }
      }
      loadingMore = false
    }
  }

  fun clearError() {
    mutableState.update {
      it.copy(hasError = false)
    }
  }

  /**
   * The item's list position is recorded as a Long, and failures are only printed.
   */
  fun recordNewsView(news: News, index: Int) {
    viewModelScope.launch {
      try {
        analyticsRepository.recordView(news.id, topicId, index.toLong(), news.strategyId)
      } catch (e: IOException) {
        e.printStackTrace()
      }
    }
  }

  fun reloadFeed() {
    // Skipped while refreshFeedIfStale is running. It reports progress through isLoading in the UI
    // state instead of the loading field.
    if (loading) return
    viewModelScope.launch(Dispatchers.IO) {
      mutableState.update { it.copy(isLoading = true) }
      val me = Me.getInstance()
      val result = mainRepository.getLatest(
        me.language,
        me.country,
        page = null,
        query = null,
        topic = topicId,
        size = "feed"
      )
      if (result.isSuccess) {
        val data = result.getOrNull()
        val feedData = data?.result
        val newsList = feedData?.news
        // An empty or missing result only clears isLoading and keeps the old list and cursor.
        if (feedData != null && !newsList.isNullOrEmpty()) {
          val withVideos = mergeVideoFeed(newsList)
          moreCursor = feedData.moreCursor
          viewModelScope.launch(Dispatchers.Main) {
            adsManager?.insertAdsIntoMutableList(withVideos as MutableList<Item>, topicId)
            mutableState.emit(FeedUiState(withVideos, isLoading = false))
          }
        } else {
          mutableState.update { it.copy(isLoading = false) }
        }
      }
      if (result.isFailure) {
        mutableState.update {
          it.copy(hasError = true, isLoading = false)
        }
      }
    }
  }

  /**
   * Callers use this factory to supply the topic and the ads manager for each feed.
   */
  @AssistedFactory
  interface FeedViewModelFactory {
    fun create(topicId: String?, adsManager: AdsManager?): FeedViewModel
  }
}
