/*
 * Builds one shared Retrofit client for the feed endpoints and hands out its VideoFeedApi. Every
 * request passes through a logging interceptor and then gets a "platform: android" header, and
 * responses are parsed with Gson.
 */
package co.garvolio.squid

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object ApiClient {
    private val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor()
    private val client: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .addInterceptor { chain ->
            chain.proceed(
                chain.request().newBuilder().addHeader("platform", "android").build()
            )
        }
        .build()
    private val retrofit = Retrofit.Builder()
        .baseUrl(BuildConfig.SERVER_URL + "feed/")
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    private val videoFeedApi: VideoFeedApi = retrofit.create(VideoFeedApi::class.java)

    fun getService(): VideoFeedApi = videoFeedApi
}
