/*
 * Holds preview screen state, starting as loading with an empty feed.
 */
package co.garvolio.squid.app.main.video

data class VideoPreviewViewState(
    val videoList: List<FeedItem> = listOf(),
    val isLoading: Boolean = true,
    val isError: Boolean = false,
)
