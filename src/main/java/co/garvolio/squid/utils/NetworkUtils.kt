package co.garvolio.squid.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import co.garvolio.squid.SquidApplication2

/**
 * The state of the device's active network, read through the application instance.
 */
object NetworkUtils {

    private fun capabilities(): NetworkCapabilities? {
        val manager = SquidApplication2.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.getNetworkCapabilities(manager.activeNetwork)
    }

    /**
     * "WIFI", "MOBILE", "ETHERNET" or "OTHER" for the active network, null when there is none.
     */
    fun getNetworkType(): String? {
        val caps = capabilities() ?: return null
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            else -> "OTHER"
        }
    }

    fun isRoaming(): Boolean =
        capabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING) == false

    fun isConnected(): Boolean =
        capabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
}
