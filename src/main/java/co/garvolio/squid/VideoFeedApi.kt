/*
 * Declares three suspending Retrofit calls on videos: a feed query, and adding or removing a like
 * on one video, keyed by the video id in the path.
 */
package co.garvolio.squid

import co.garvolio.squid.models.VideoLikeBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The video feed API of the app's server (ApiClient, base URL BuildConfig.SERVER_URL + "feed/").
 * Parameters left null are not sent.
 */
internal interface VideoFeedApi {
    /**
     * Every query parameter defaults to null, so callers name only what they need. For example,
     * getVideoFeed(size = 20) requests videos?size=20 and nothing else.
     */
    @GET("videos")
    suspend fun getVideoFeed(
        @Query("videoId") videoId: String? = null,
        @Query("size") size: Int? = null,
        @Query("limit") limit: Int? = null,
        @Query("userId") userId: String? = null,
        @Query("language") languageCode: String? = null,
        @Query("country") countryCode: String? = null,
        @Query("after") after: String? = null,
        @Query("afterOldestVideo") afterOldestVideo: Boolean? = null,
        @Query("filtered") filtered: Boolean? = null,
        @Query("removeSeen") removeSeen: Boolean? = null,
        @Query("includeSeen") includeSeen: Boolean? = null,
        @Query("loadLiterals") loadLiterals: Boolean? = null,
        @Query("includeSource") includeSource: Boolean? = null,
        @Query("includeGif") includeGif: Boolean? = null,
    ): VideoResult

    @POST("videos/{id}/like")
    suspend fun postLike(@Path("id") videoId: String, @Body body: VideoLikeBody)

    /**
     * This call sends no body, so the user id goes in the query instead of a VideoLikeBody as in
     * postLike.
     */
    @DELETE("videos/{id}/like")
    suspend fun deleteLike(@Path("id") videoId: String, @Query("userId") userId: String)
}
