/*
 * Gson model for a feed response: the "videos" list and its "metadata" object.
 */
package co.garvolio.squid

import com.google.gson.annotations.SerializedName

internal data class VideoResult(
    @SerializedName("videos") var verticalVideos: List<VerticalVideo>,
    @SerializedName("metadata") var metaData: MetaData
)
