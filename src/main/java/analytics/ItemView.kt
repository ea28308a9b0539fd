package analytics

import com.google.gson.annotations.SerializedName

/**
 * An article view in the upload: keys as FeedNewsClick's.
 */
data class ItemView(
    @SerializedName("t")
    val time: Long,
    @SerializedName("i")
    val itemId: String,
)
