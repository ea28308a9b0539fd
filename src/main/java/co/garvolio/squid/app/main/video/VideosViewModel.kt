/*
 * Holds the video feed screen's state: fetches a first page from the feed API, appends later pages
 * after the last video, and splices ad placeholders into the list. The UI reads the list and
 * loading and error flags from uiState, and loaded native ads keyed by id from nativeAds; this
 * model destroys those ads when they are replaced or it is cleared.
 */
package co.garvolio.squid.app.main.video

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.garvolio.squid.ApiClient
import co.garvolio.squid.VerticalVideo
import co.garvolio.squid.VideoFeedApi
import co.garvolio.squid.data.UserPreferences
import com.google.android.gms.ads.nativead.NativeAd
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class VideosViewModel @Inject constructor(
    private val userInfoManager: UserPreferences
) : ViewModel() {

    private val videoRepository: VideoFeedApi =
        ApiClient.getService()

    private val _uiState =
        MutableStateFlow(VideoPreviewViewState())
    val uiState: StateFlow<VideoPreviewViewState> = _uiState
    private val _nativeAds = MutableStateFlow<Map<String, NativeAd>>(emptyMap())
    val nativeAds: StateFlow<Map<String, NativeAd>> = _nativeAds

    /**
     * Keeps id, caption and both thumbnails, plus the source's name, or null when a video has no
     * source.
     */
    private fun mapToItems(videos: List<VerticalVideo>): List<FeedItem.Video> {
        return videos.map {
            FeedItem.Video(
                it.id, it.caption, it.thumbnail, it.thumbnailGif,
                it.ownedBySource?.name
            )
        }
    }

    fun loadVideos() {
        viewModelScope.launch {
            try {
                val videos = videoRepository.getVideoFeed(
                    limit = 6,
                    userId = userInfoManager.userId,
                    languageCode = userInfoManager.language,
                    countryCode = userInfoManager.country,
                    filtered = false,
                    removeSeen = true,
                    loadLiterals = true
                )
                val items =
                    mapToItems(videos.verticalVideos).toMutableList<FeedItem>()
                // With six videos, an ad goes in at index 2, then another at 6: video, video, ad,
                // video, video, video, ad, video. One video gets no ad; with exactly two, the ad
                // lands at the end.
                if (items.size >= 2) {
                    items.add(2, FeedItem.Ad())
                }
                if (items.size >= 6) {
                    items.add(6, FeedItem.Ad())
                }
                _uiState.emit(VideoPreviewViewState(items, false))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // On failure the list already shown is kept and only the error flag is raised.
                _uiState.emit(VideoPreviewViewState(_uiState.value.videoList, isLoading = false, isError = true))
            }
        }
    }

    /**
     * Cleared in finally, so it resets after a full page, an empty page or a failure alike.
     */
    private var loadingMore = false

    fun loadMoreVideos() {
        // One page at a time: a second call before the answer would ask for the same cursor again.
        if (loadingMore) return
        loadingMore = true
        viewModelScope.launch {
            try {
                val videos = videoRepository.getVideoFeed(
                    limit = 6,
                    userId = userInfoManager.userId,
                    languageCode = userInfoManager.language,
                    countryCode = userInfoManager.country,
                    filtered = false,
                    removeSeen = true,
                    // The last video shown is the cursor, so the next page follows it
                    after = _uiState.value.videoList.lastOrNull { it is FeedItem.Video }?.id
                )
                // An empty page adds no ads either
                if (videos.verticalVideos.isEmpty()) return@launch
                val data = _uiState.value.videoList.toMutableList()
                data.addAll(mapToItems(videos.verticalVideos))
                // Ads are placed relative to the new end: with ten items after appending, one goes
                // at index 6, making eleven, and the second at 10, just before the final item.
                if (data.size >= 4) {
                    data.add(data.size - 4, FeedItem.Ad())
                }
                if (data.isNotEmpty())
                    data.add(data.size - 1, FeedItem.Ad())
                _uiState.emit(VideoPreviewViewState(data, false))
            } catch (e: Exception) {
            } finally {
                loadingMore = false
            }

        }
    }

    fun refreshVideos() {
        viewModelScope.launch {
            // Emits a state with only isLoading set; loadVideos then fetches in its own
            // coroutine.
            _uiState.emit(VideoPreviewViewState(isLoading = true))
            // Until the fetch completes the UI sees isLoading with this state's default list; a
            // failure then keeps that list and sets isError.
            loadVideos()
        }
    }

    /**
     * Destroys the ad it displaces, except when the same instance is put again, which would
     * otherwise destroy the ad just stored. The map is rebuilt, so collectors of nativeAds get a
     * new value.
     */
    fun putNativeAd(id: String, nativeAd: NativeAd) {
        val previous = _nativeAds.value[id]
        _nativeAds.value += Pair(id, nativeAd)
        if (previous !== nativeAd) previous?.destroy()
    }

    /**
     * Destroys every native ad still held before the model goes away.
     */
    override fun onCleared() {
        _nativeAds.value.values.forEach { it.destroy() }
        super.onCleared()
    }

}
