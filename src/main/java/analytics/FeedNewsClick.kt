/*
 * Records one click on a feed news item for Gson under short keys; every field is private, so
 * other Kotlin code cannot read them.
 */
package analytics

import com.google.gson.annotations.SerializedName

data class FeedNewsClick(
    @SerializedName("t")
    private val time: Long,
    @SerializedName("i")
    private val itemId: String,
    @SerializedName("p")
    private val position: Long,
    @SerializedName("to")
    private val topicId: String?,
    @SerializedName("e")
    private val editionId: String,
    @SerializedName("s")
    private val strategyId: Int,
)
