/*
 * Backs a vertical video feed screen. It loads pages of videos from the API into a single
 * VideoViewState flow, and then lets the UI page through them, record views, like or unlike videos
 * and append further pages with native ads mixed in. The init block picks the first request from
 * videoId. Later calls such as insertAds read the endReached and adReady flags that earlier
 * requests leave behind. Watch progress goes out through videoPlaybackInfo, and native ads still
 * in the list are destroyed when the ViewModel is cleared.
 */
package co.garvolio.squid.app.main.video

import android.os.Bundle
import android.util.Log
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.garvolio.squid.ApiClient
import co.garvolio.squid.PixelApiClient
import co.garvolio.squid.app.main.video.VideoListItem.*
import co.garvolio.squid.data.AppPreferences
import co.garvolio.squid.data.UserPreferences
import co.garvolio.squid.models.VideoLikeBody
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.mux.stats.sdk.core.model.CustomData
import com.mux.stats.sdk.core.model.CustomerData
import com.mux.stats.sdk.core.model.CustomerPlayerData
import com.mux.stats.sdk.core.model.CustomerVideoData
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel(assistedFactory = VideoViewModelFactory::class)
class VideoViewModel @AssistedInject constructor(
    @Assisted private val videoId: String?,
    private val appPreferencesManager: AppPreferences,
    private val userInfoManager: UserPreferences,
) : ViewModel() {

    private val videoRepository = ApiClient.getService()
    private val viewRecorder = PixelApiClient.pixelApi
    /**
     * Holds the screen state. Each load either replaces it whole or edits the current value
     * through update.
     */
    private val mutableState = MutableStateFlow(VideoViewState())
    var state: StateFlow<VideoViewState> = mutableState

    /**
     * Ids already sent by recordVideoView during this ViewModel's life. Each id is sent once,
     * unless its request fails and it is removed again.
     */
    private val watchedIds = mutableListOf<String>()
    val pageSize = 2

    /**
     * Both flags start true, so insertAds does nothing until a load finds a full page and sets
     * endReached to false.
     */
    var endReached = true
    var adReady = true

    init {
        // No id or "{id}" loads the general feed, any other id starts the feed at that video
        if (videoId == null || videoId == "{id}") loadFeed() else loadVideoById()
    }

    private fun loadFeed() {
        viewModelScope.launch {
            try {
                val videos = videoRepository.getVideoFeed(
                    size = pageSize,
                    userId = userInfoManager.userId,
                    languageCode = userInfoManager.language,
                    countryCode = userInfoManager.country
                )
                // A page shorter than pageSize counts as the last one. With pageSize 2, a reply
                // with zero or one video sets endReached.
                endReached = videos.verticalVideos.size < pageSize
                val videoItems = videos.verticalVideos.toVideoItems(videos.metaData.e)

                // At most one extra item is added per load. It is the end placeholder, or else the
                // survey item for the listed country and language settings, or else a position
                // banner.
                if (endReached) {
                    videoItems.add(PlaceholderListItem)
                } else if (((userInfoManager.country == "it") || (userInfoManager.country == "id" && userInfoManager.language == "id")) &&
                    appPreferencesManager.shouldShowVideoSurvey()
                ) {
                    // Index 2 puts the item right after the first two entries. The survey's shown
                    // count in preferences is raised after each insert.
                    videoItems.add(2, LoadMoreListItem)
                    appPreferencesManager.videoSurveyShown++
                } else if (appPreferencesManager.shouldShowVideoBanner()) {
                    // The banner gets the count before it is raised, so the first banner carries 0
                    // and the next carries 1.
                    videoItems.add(2, PositionListItem(appPreferencesManager.videoBannerShown))
                    appPreferencesManager.videoBannerShown++
                }

                // A fresh state replaces the old one, which also clears any earlier error flag.
                mutableState.value = VideoViewState(videoList = videoItems, isLoading = false)
            } catch (e: Exception) {
                mutableState.value = VideoViewState(isLoading = false, isError = true)
            }
        }
    }

    /**
     * Works like loadFeed, but asks for the feed starting at videoId and never adds the survey
     * item. The !! holds because init only takes this branch when videoId is non-null.
     */
    private fun loadVideoById() {
        viewModelScope.launch {
            try {
                val videos = videoRepository.getVideoFeed(
                    videoId!!,
                    pageSize,
                    userId = userInfoManager.userId,
                    languageCode = userInfoManager.language,
                    countryCode = userInfoManager.country
                )
                endReached = videos.verticalVideos.size < pageSize
                val videoItems = videos.verticalVideos.toVideoItems(videos.metaData.e)

                if (endReached) {
                    videoItems.add(PlaceholderListItem)
                } else if (appPreferencesManager.shouldShowVideoBanner()) {
                    videoItems.add(2, PositionListItem(appPreferencesManager.videoBannerShown))
                    appPreferencesManager.videoBannerShown++
                }

                mutableState.value = VideoViewState(videoList = videoItems, isLoading = false)
            } catch (e: Exception) {
                mutableState.value = VideoViewState(isLoading = false, isError = true)
            }
        }
    }

    fun resetVideoFlag() {
        appPreferencesManager.showVideoBanner = false
    }

    /**
     * Only the error flag is reset. The list and the loading flag stay as they are.
     */
    fun clearLoading() {
        mutableState.update { it.copy(isError = false) }
    }

    fun buildCaptionUrl(id: String): String {
        // Adds the id and a language-specific file name to the base path. For example, id 7 with
        // language pl ends in 7_polish.png, and any unlisted language falls back to the English
        // file.
        return "https://media.example/files/cc" + id + "_" + when (userInfoManager.language) {
            "de" -> "german.png"
            "it" -> "italian.png"
            "pl" -> "polish.png"
            "fr" -> "french.png"
            "pt" -> "portuguese.png"
            "es" -> "spanish.png"
            else -> "english.png"
        }
    }

    /**
     * Builds the Mux viewer data for one video from its creator, title and badge plus the user's
     * preferences. Fields the video lacks stay null.
     */
    fun buildCustomerData(video: VideoEntryListItem): CustomerData = CustomerData().apply {
        customerVideoData = CustomerVideoData().apply {
            videoSeries = video.creator?.name
            videoTitle = video.title
        }
        customData = CustomData().apply {
            customData1 = "Example App - Android"
            customData2 = video.badge?.name
        }
        customerPlayerData = CustomerPlayerData().apply {
            pageType = "Example App - Android - Feed"

            // Packs country, language and the video's subtitle into a single label string.
            subPropertyId =
                "Country: " + userInfoManager.country + ", Language: " + userInfoManager.language + " (Edition ID: " + video.subtitle + ")"
            viewerUserId = userInfoManager.userId
        }
    }

    /**
     * The same bundle is sent with each Firebase event logged in this class.
     */
    fun buildAnalyticsBundle(video: VideoEntryListItem): Bundle = Bundle().apply {
        putString("video_id", video.id)
        putString("video_caption", video.title)
        putString("video_category", video.badge?.name)
        putFloat("video_duration", video.aspectRatio)
    }

    fun refreshFeed() {
        viewModelScope.launch {
            try {
                // Empties the list and shows loading first. loadFeed then launches its own request
                // and sets the final state.
                mutableState.value = VideoViewState(videoList = emptyList(), isLoading = true)
                loadFeed()
            } catch (e: Exception) {
                mutableState.value = VideoViewState(isLoading = false, isError = true)
            }
        }
    }

    /**
     * Times are in milliseconds. The two MutableState flags belong to the caller, so each event
     * fires once per flag pair, not once per ViewModel.
     */
    fun trackWatchProgress(
        video: VideoEntryListItem,
        currentTime: Long,
        totalDuration: Long,
        videoWatched3Seconds: MutableState<Boolean>,
        videoWatched90Percent: MutableState<Boolean>
    ) {
        playbackInfo.value = currentTime to totalDuration
        // Fires on the first report past 3 seconds. For example, 3001 ms logs the event, while
        // 3000 ms does not.
        if (!videoWatched3Seconds.value && currentTime > 3_000L) {
            videoWatched3Seconds.value = true
            Firebase.analytics.logEvent(
                "video_viewed_3_seconds",
                buildAnalyticsBundle(video)
            )
        }
        // For a 60000 ms video, the flag is set from 54000 ms on. This only sets the flag and logs
        // nothing.
        if (!videoWatched90Percent.value && totalDuration >= 0 && currentTime >= totalDuration * 0.9) {
            videoWatched90Percent.value = true
        }
    }

    fun recordVideoView(video: VideoEntryListItem) {
        viewModelScope.launch {
            try {
                val videoId = video.id
                // Videos without a subtitle are never reported. The id is stored before the
                // request, so a second call for the same video is skipped.
                if (video.subtitle != null && !watchedIds.contains(videoId)) {
                    watchedIds.add(videoId)
                    viewRecorder.videoSeen(videoId, userInfoManager.userId, video.subtitle!!)
                }
            } catch (e: Exception) {
                // Dropping the id on failure lets a later call for the same video try again.
                watchedIds.remove(video.id)
            }
        }
    }

    fun likeVideo(video: VideoEntryListItem) {
        // Acts only when isLive is false. The analytics event is logged before the request, so it
        // is sent even if the request then fails.
        if (!video.isLive) {
            Firebase.analytics.logEvent(
                "video_liked",
                buildAnalyticsBundle(video)
            )
            viewModelScope.launch {
                try {
                    videoRepository.postLike(
                        video.id,
                        VideoLikeBody(userInfoManager.userId)
                    )
                } catch (e: Exception) {
                    // A failure only raises the error flag and leaves the list unchanged.
                    mutableState.update { it.copy(isError = true) }
                }
            }
        }
    }

    fun unlikeVideo(video: VideoEntryListItem) {
        // Acts only when isLive is true, which is the opposite check to likeVideo.
        if (video.isLive) {
            Firebase.analytics.logEvent(
                "video_unliked",
                buildAnalyticsBundle(video)
            )
            viewModelScope.launch {
                try {
                    videoRepository.deleteLike(video.id, userId = userInfoManager.userId)
                } catch (e: Exception) {
                    mutableState.update { it.copy(isError = true) }
                }
            }
        }
    }

    fun loadNextPage() {
        viewModelScope.launch {
            try {
                // Clears the list while loading, then replaces it with the new page instead of
                // appending to it.
                mutableState.value = VideoViewState(isLoading = true)
                val videos = videoRepository.getVideoFeed(
                    size = pageSize,
                    userId = userInfoManager.userId,
                    languageCode = userInfoManager.language,
                    countryCode = userInfoManager.country,
                    afterOldestVideo = true
                )
                endReached = videos.verticalVideos.size < pageSize
                val videoItems = videos.verticalVideos.toVideoItems(videos.metaData.e)

                if (endReached) {
                    videoItems.add(PlaceholderListItem)
                }

                mutableState.value = VideoViewState(videoList = videoItems, isLoading = false)
            } catch (e: Exception) {
                mutableState.value = VideoViewState(isLoading = false, isError = true)
            }
        }
    }

    fun insertAds(adPool: AdPool) {
        // Fetches the page after the last video in the list and appends it. This differs from
        // loadNextPage, which replaces the list.
        if (!endReached) {
            viewModelScope.launch {
                try {
                    val videos = videoRepository.getVideoFeed(
                        size = pageSize,
                        userId = userInfoManager.userId,
                        languageCode = userInfoManager.language,
                        countryCode = userInfoManager.country,
                        // The last video of the list is the cursor, so the next page follows it
                        after = mutableState.value.videoList.filterIsInstance<VideoEntryListItem>().lastOrNull()?.id
                    )
                    endReached = videos.verticalVideos.size < pageSize

                    mutableState.update { current ->
                        val videoItems = current.videoList.toMutableList()
                        val newVideos = videos.verticalVideos.toVideoItems(videos.metaData.e)

                        if (endReached) {
                            newVideos.add(PlaceholderListItem)
                        } else if (newVideos.size == pageSize && adReady && adPool.loadedAd != null) {
                            newVideos.add(pageSize, NativeAdListItem(adPool.nativeAd!!))
                            Log.d("VideoViewModel", "Video ad added to list")
                        }

                        videoItems.addAll(newVideos)

                        // Decides whether the next page may carry an ad. For example, 5 items give
                        // 1 and 8 give 0, so adReady is true, while 6 or 7 items give 2 or 3, so
                        // it is false.
                        adReady = videoItems.size % 4 < 2
                        current.copy(videoList = videoItems)
                    }
                } catch (e: Exception) {
                    mutableState.update { it.copy(isError = true) }
                }
            }
        }
    }

    /**
     * position must be a valid index of the current list, because removeAt throws on any other
     * value.
     */
    fun removeItem(position: Int) {
        viewModelScope.launch {
            mutableState.update { current ->
                val videoItems = current.videoList.toMutableList()
                videoItems.removeAt(position)
                current.copy(videoList = videoItems)
            }
        }
    }

    /**
     * This is read on each access, so the pager's page count follows the current list size.
     */
    val itemCount: Int get() = mutableState.value.videoList.size

    /** One page per item of the list. */
    val pagerState = PagerState { itemCount }

    /**
     * Emits only the list part of each state, including the empty list shown while loading.
     */
    fun mediaItems(): Flow<List<VideoListItem>> = state.map { it.videoList }

    /** Position and duration (ms) of the video playing, as last reported to trackWatchProgress. */
    private val playbackInfo = MutableStateFlow(0L to 0L)
    val videoPlaybackInfo: StateFlow<Pair<Long, Long>> = playbackInfo

    /** The next page's video starts from zero. */
    fun reset() {
        playbackInfo.value = 0L to 0L
    }

    override fun onCleared() {
        // Native ads still in the list release their resources here. Ads removed from the list
        // earlier are not reached by this step.
        mutableState.value.videoList.filterIsInstance<NativeAdListItem>().forEach { it.ad.destroy() }
        super.onCleared()
    }
}
