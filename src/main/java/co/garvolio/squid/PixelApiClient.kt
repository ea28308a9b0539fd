package co.garvolio.squid

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The view pixel of the app's server (base URL BuildConfig.SERVER_URL + "pixel/"): reports a video as seen.
 */
object PixelApiClient {
    interface PixelApi {
        @GET("video_seen")
        suspend fun videoSeen(@Query("videoId") videoId: String, @Query("userId") userId: String, @Query("editionId") editionId: String)
    }

    val pixelApi: PixelApi = Retrofit.Builder()
        .baseUrl(BuildConfig.SERVER_URL + "pixel/")
        .client(OkHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(PixelApi::class.java)
}
