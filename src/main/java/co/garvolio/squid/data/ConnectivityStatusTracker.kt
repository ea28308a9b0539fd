/*
 * Exposes connectivity as a cold Flow of Booleans. Each collection registers its own
 * default-network callback, sends the current state first, and then forwards change events. When
 * the collector cancels, the callback is unregistered.
 */
package co.garvolio.squid.data

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import androidx.annotation.RequiresApi
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

@Singleton
class ConnectivityStatusTracker @Inject constructor(
    @ApplicationContext private val context: Context
) : NetworkStatusTracker {

    private val connectivityManager : ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    override fun isConnected(): Flow<Boolean> = connectivityFlow

    @RequiresApi(Build.VERSION_CODES.N)
    private val connectivityFlow: Flow<Boolean> = callbackFlow {
        val callback = ConnectivityCallback(this)
        connectivityManager.registerDefaultNetworkCallback(callback)

        // If there is no active network, this reports false.
        val currentStatus = connectivityManager.activeNetworkInfo?.isConnectedOrConnecting ?: false
        trySend(currentStatus)

        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()

}
