/*
 * Forwards system network events into a flow producer: true when a network becomes available,
 * false when it is lost.
 */
package co.garvolio.squid.data

import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.channels.ProducerScope

 class ConnectivityCallback(private val scope: ProducerScope<Boolean>) : ConnectivityManager.NetworkCallback() {

     override fun onAvailable(network: Network) {
        scope.trySend(true)
    }

    override fun onLost(network: Network) {
        scope.trySend(false)
    }
}
