/*
 * Holds video list state, starting as loading with no items.
 */
package co.garvolio.squid.app.main.video

data class VideoViewState(
    val videoList: List<VideoListItem> = listOf(),
    val isLoading: Boolean = true,
    val isError: Boolean = false,
)
