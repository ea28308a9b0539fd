/*
 * Builds the networking stack as singletons: an OkHttp client with timeouts and a header-adding
 * interceptor, a Retrofit instance on top of it with Gson conversion, and the ApiService created
 * from that Retrofit. Requests go from ApiService through Retrofit to the client, where the
 * network interceptor adds Accept, Authorization and, when available, User-Agent headers. It also
 * provides the connectivity tracker.
 */
package co.garvolio.squid.di

import android.content.Context
import android.util.Base64
import co.garvolio.squid.BuildConfig
import co.garvolio.squid.SquidApplication2
import co.garvolio.squid.data.ApiService
import co.garvolio.squid.data.ConnectivityStatusTracker
import co.garvolio.squid.data.NetworkStatusTracker
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {


    /**
     * Copies the outgoing request and adds headers; an IOException from proceeding is logged and
     * rethrown, wrapped with a "Network error" message, so callers still get an IOException.
     */
    private fun addAuthHeaders(chain: Interceptor.Chain): Response {
        try {
            val req = chain.request()
            val builder = req.newBuilder()
            builder.addHeader("Accept", "application/json")

            val unencodedApiKey = "android:API_KEY_PLACEHOLDER"
            // NO_WRAP keeps the encoded credential on one line, since a header value must not
            // contain line breaks.
            val sAuth = "Basic " + Base64.encodeToString(
                unencodedApiKey.toByteArray(),
                Base64.NO_WRAP
            )
            builder.addHeader("Authorization", sAuth)

            // The User-Agent is added only when the application instance exists and returns a
            // non-null string.
            if (SquidApplication2.isInstanceSet) {
                val sUserAgent: String? = SquidApplication2.instance.buildUserAgent()
                if (sUserAgent != null) {
                    builder.addHeader(
                        "User-Agent", sUserAgent
                    )
                }
            }
            return chain.proceed(builder.build())
        } catch (e: IOException) {
            e.printStackTrace()
            throw IOException("Network error", e)
        }
    }

    @Provides
    @Singleton
    fun provideApiService(retrofit: Retrofit): ApiService {
        return retrofit.create(ApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideGsonConverterFactory(): GsonConverterFactory = GsonConverterFactory.create()


    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient {
        val httpClient = OkHttpClient.Builder()
        httpClient.connectTimeout(10, TimeUnit.SECONDS)
        httpClient.readTimeout(20, TimeUnit.SECONDS)
        httpClient.writeTimeout(20, TimeUnit.SECONDS)

        // auth token injection
        httpClient.addNetworkInterceptor { chain -> addAuthHeaders(chain) }

        NetworkConfigurator.configure(httpClient)

        return httpClient.build()
    }


    @Provides
    @Singleton
    fun provideSettingsStore(
        @ApplicationContext context: Context
    ): NetworkStatusTracker = ConnectivityStatusTracker(context)

    @Provides
    @Singleton
    fun provideRetrofit(
        okHttpClient: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory,
    ): Retrofit {
        // Relative paths in ApiService resolve against the server URL plus "v1/"; Retrofit
        // requires a base URL that ends in a slash.
        return Retrofit.Builder()
            .baseUrl(BuildConfig.SERVER_URL + "v1/")
            .client(okHttpClient)
            .addConverterFactory(gsonConverterFactory)
            .build()
    }

}
