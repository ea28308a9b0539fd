package co.garvolio.squid

import co.garvolio.squid.data.AppPreferences
import okhttp3.OkHttpClient

/**
 * App-wide settings read by the ads and the feeds. Prerelease builds run the ad networks in test
 * (sandbox) mode, as AdsManager does for Outbrain.
 */
class AppConfig private constructor() {

    fun getHttpClient(): OkHttpClient = SquidApplication2.instance.getHttpClient()

    /**
     * Feeds fetched before this time (ms) are stale: the last change of edition.
     */
    fun refreshThreshold(): Long = AppPreferences(SquidApplication2.instance).lastChangedEditionTime

    companion object {
        private val config = AppConfig()

        @JvmStatic
        fun getInstance(): AppConfig = config

        @JvmStatic
        fun current(): AppConfig = config

        @JvmStatic
        fun isTestMode(): Boolean = SquidApplication2.isPrerelease()

        @JvmStatic
        fun isSandboxMode(): Boolean = isTestMode()

        /**
         * No setting turns the fallback to article items on or off, so the caller's default holds.
         */
        @JvmStatic
        fun isArticleFallbackEnabled(default: Boolean): Boolean = default
    }
}
