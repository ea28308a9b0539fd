/*
 * Fails each OkHttp request early with an IOException when the tracker reports no connection;
 * otherwise the request goes down the chain unchanged.
 */
package co.garvolio.squid.data

import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class NetworkConnectivityInterceptor @Inject constructor(
    private val networkStatusTracker: NetworkStatusTracker
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Blocks the OkHttp thread until the first value arrives. With ConnectivityStatusTracker
        // that value is the current state, sent at once. first() then cancels the collection,
        // which unregisters its callback.
        val isConnected = runBlocking {
            networkStatusTracker.isConnected().first()
        }
        if (!isConnected) {
            throw IOException("No internet connection")
        }
        return chain.proceed(chain.request())
    }
}
