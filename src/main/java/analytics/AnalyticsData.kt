/*
 * Holds one analytics payload for Gson serialization: lists of item views, feed clicks and
 * impressions, memory figures, and push and session counters, all written under short JSON keys.
 */
package analytics

import com.google.gson.annotations.SerializedName

data class AnalyticsData(
    @SerializedName("iv") var itemViews: List<ItemView>? = null,
    @SerializedName("fnc") var feedNewsClicks: List<FeedNewsClick>? = null,
    @SerializedName("fni") var feedNewsImpressions: List<FeedNewsImpression>? = null,
    @SerializedName("memFree") var memFree: Long = 0L,
    @SerializedName("memTotal") var memTotal: Long = 0L,
    @SerializedName("memMax") var memMax: Long = 0L,
    @SerializedName("pr") var pushesReceived: Int = 0,
    @SerializedName("pc") var pushesClicked: Int = 0,
    @SerializedName("sc") var sessionCount: Int = 0,
)
