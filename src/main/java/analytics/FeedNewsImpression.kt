/*
 * Records one feed news impression for Gson; it also carries a display duration, and topicId is
 * its only nullable field.
 */
package analytics

import com.google.gson.annotations.SerializedName

data class FeedNewsImpression(
    @SerializedName("t")
    val time: Long,
    @SerializedName("i")
    val itemId: String,
    @SerializedName("d")
    val duration: Long,
    @SerializedName("p")
    val position: Long,
    @SerializedName("to")
    val topicId: String?,
    @SerializedName("e")
    val editionId: String,
    @SerializedName("s")
    val strategyId: Int,
)
