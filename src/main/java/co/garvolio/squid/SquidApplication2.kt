/*
 * Android Application that, in onCreate, publishes itself as a static singleton, creates the
 * FirebaseAnalytics tracker, moves legacy "Me" JSON preferences into AppPreferences and
 * UserPreferences once, and records an elapsed-realtime start time. It also gives WorkManager a
 * configuration built on the Hilt-injected worker factory and builds a user-agent string from
 * version, device, network and display data. It lazily holds one OkHttpClient and keeps deeplink
 * listeners, each of which receives the stored deeplink when it registers.
 */
package co.garvolio.squid

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.preference.PreferenceManager
import android.util.Log
import androidx.hilt.work.HiltWorkerFactory
import androidx.multidex.MultiDexApplication
import androidx.work.Configuration
import co.garvolio.squid.models.News
import co.garvolio.squid.utils.DensityUtils
import co.garvolio.squid.utils.DisplayUtils
import co.garvolio.squid.utils.NetworkUtils
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject
import okhttp3.OkHttpClient

open class SquidApplication2: MultiDexApplication(), Configuration.Provider {
    /**
     * Injected field; reading workManagerConfiguration before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    companion object {
        /**
         * The log tag of the application.
         */
        @JvmStatic
        protected val TAG: String = "Squid"

        /**
         * Singleton instance of the application, set in `onCreate`.
         */
        @JvmStatic
        @get:JvmName("getAppInstance")
        lateinit var instance: SquidApplication2
            /**
             * Only onCreate assigns it; isInstanceSet lets callers check first, since reading it
             * earlier throws.
             */
            private set

        /**
         * True once onCreate has set [instance].
         */
        val isInstanceSet: Boolean
            get() = ::instance.isInitialized

        /**
         * Identifies if the version is prerelease (alpha, beta, or RC) builds.
         */
        fun isPrerelease(): Boolean {
            // Passing true means release-candidate builds also count as prerelease.
            return isPrereleaseIncluding(true)
        }

        /**
         * Identifies if the version is prerelease (alpha and beta).  `includeRC` flag will
         * optionally also identify release candidates.
         */
        fun isPrereleaseIncluding(includeRC: Boolean): Boolean {
            // The checks run on the fixed string "3.15.3", which holds none of "alpha", "beta" or
            // "RC", so this returns false whatever includeRC is.
            return ("3.15.3".contains("alpha") ||
                    "3.15.3".contains("beta") ||
                    (includeRC && "3.15.3".contains("RC")))
        }
    }

    /**
     * Builds the user agent string from the application version, the device, the network
     * state and the display details.
     *
     * @return      The formatted user agent string.
     */
    open fun buildUserAgent(): String? {
        // Result shape: co.garvolio.squid/3.15.3@Android
        // <release>@<maker>_<model>@<network>[/R]@<resolution>@FG.
        var userAgent = "co.garvolio.squid/3.15.3@Android " + Build.VERSION.RELEASE + "@" + Build.MANUFACTURER + "_" + Build.MODEL
        // A null network type means no connection: the segment becomes "@Unavailable" and roaming
        // is not checked.
        val networkType = NetworkUtils.getNetworkType()
        userAgent = if (networkType != null) {
            var withNetwork = userAgent + "@" + networkType
            // With a network type such as T and roaming, the segment reads "@T/R".
            if (NetworkUtils.isRoaming()) {
                withNetwork += "/R"
            }
            withNetwork
        }
        else {
            "$userAgent@Unavailable"
        }
        // Resolution and then the fixed "@FG" always close the string, after the network segment.
        userAgent += "@" + DisplayUtils.getScreenResolution()
        userAgent += "@FG"
        return userAgent
    }

    private var deeplink: Uri? = null
    private val deeplinkListeners = ArrayList<DeeplinkListener>()
    var newsId: String? = null
    var tabIndex = -1
    var isReady = false
    private var httpClient: OkHttpClient? = null

    /**
     * Returns the active instance of `FirebaseAnalytics`.
     *
     * @return      Active `FirebaseAnalytics` interface instance.
     */
    lateinit var mAnalyticsTracker: FirebaseAnalytics
        /**
         * Assigned once in onCreate; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        private set

    /**
     * Set at start and by resetStartTime. It uses elapsedRealtime, so wall-clock changes do not
     * affect it.
     */
    var startTime: Long = 0
        protected set
    var currentNews: News? = null
        set(currentNews) {
            field = currentNews
            // Setting null clears currentNews but leaves newsId at its previous value.
            if (currentNews != null) {
                newsId = currentNews.id
            }
        }

    override fun attachBaseContext(base: Context) {
        // The context returned by DensityUtils.wrapContext becomes this Application's base
        // context, so later context calls on the Application go through it.
        super.attachBaseContext(DensityUtils.wrapContext(base))
    }

    fun addDeeplinkListener(listener: DeeplinkListener) {
        deeplinkListeners.add(listener)
        // The listener is added before delivery, so a stored deeplink reaches late registrants at
        // once; adding the same listener twice keeps two entries.
        if (deeplink != null) {
            Log.d(TAG, "Deeplink is $deeplink")
            listener.onDeeplink(deeplink)
        }
    }

    /**
     * Each read builds a new Configuration around the injected worker factory.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()

    fun getHttpClient(): OkHttpClient {
        // The first call builds a default client; later calls return that same instance.
        if (httpClient == null) {
            httpClient = OkHttpClient.Builder().build()
        }
        return httpClient!!
    }

    fun removeDeeplinkListener(listener: DeeplinkListener) {
        deeplinkListeners.remove(listener)
    }

    override fun onCreate() {
        // Order matters: instance and the tracker are set, prefs migrated and startTime taken
        // before super.onCreate runs.
        instance = this //singleton instance.
        mAnalyticsTracker = FirebaseAnalytics.getInstance(this)

        migrateLegacyPrefs()

        startTime = SystemClock.elapsedRealtime()

        super.onCreate()
    }

    fun resetStartTime() {
        startTime = SystemClock.elapsedRealtime()
    }

    interface DeeplinkListener {
        fun onDeeplink(deeplink: Uri?)
    }

    /**
     * Once the "isMigrationCompleted" flag in "app_prefs" is set, later calls return at once. If
     * no "Me" string exists or parsing throws, the flag stays unset and the check repeats next
     * launch.
     */
    private fun migrateLegacyPrefs() {
        val appPrefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val isMigrationCompleted = appPrefs.getBoolean("isMigrationCompleted", false)

        if (isMigrationCompleted) {
            return
        }

        val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        val jsonString = defaultPrefs.getString("Me", null)

        if (jsonString != null) {
            try {
                // Gson returns null for a JSON null; then nothing is copied, but "Me" is still
                // removed and the flag set.
                val meObj = com.google.gson.Gson().fromJson(jsonString, co.garvolio.squid.models.Me::class.java)

                val legacyAppPrefs = co.garvolio.squid.data.AppPreferences(this)
                val legacyUserPrefs = co.garvolio.squid.data.UserPreferences(this)

                if (meObj != null) {
                    val creds = meObj.credentials
                    // Credentials are copied only when both id and password are non-blank, so
                    // partial credentials are dropped.
                    if (creds != null && creds.id.isNotBlank() && creds.password.isNotBlank()) {
                        legacyUserPrefs.credentials = creds
                    }

                    // Migrate settings
                    legacyUserPrefs.setLanguage(meObj.language)
                    legacyUserPrefs.setCountry(meObj.country)
                    legacyUserPrefs.setOldLanguage(meObj.oldLanguage)
                    legacyUserPrefs.setOldCountry(meObj.oldCountry)
                    legacyUserPrefs.setPushEnabled(meObj.isPushEnabled)
                    legacyUserPrefs.setGcmToken(meObj.gcmToken)
                    legacyUserPrefs.compactFeed = meObj.isCompactFeed
                    legacyUserPrefs.topicOrder = meObj.topicOrder
                    legacyUserPrefs.setInstallTime(meObj.installTime)
                    legacyUserPrefs.darkModeEnabled = meObj.isDarkModeEnabled
                    legacyUserPrefs.userWrittenToDb = meObj.isUserWrittenToDB

                    // Migrate app state
                    legacyAppPrefs.showVideoFeedPopup = meObj.showVideoFeedPopUp
                    legacyAppPrefs.pushesReceivedCount = meObj.pushesReceivedCount
                    legacyAppPrefs.pushesClickedCount = meObj.pushesClickedCount
                    legacyAppPrefs.sessionCount = meObj.sessionCount
                    legacyAppPrefs.readerModeFontSize = meObj.readerModeFontSize
                    legacyAppPrefs.lastChangedEditionTime = meObj.lastChangedEditionTime
                    legacyAppPrefs.lastViewedTopicsScreenTime = meObj.lastViewedTopicsScreenTime
                    legacyAppPrefs.lastSortedTopicsOrderTime = meObj.lastSortedTopicsOrderTime
                    legacyAppPrefs.notificationPopupShown = meObj.isNotificationPopUpShown
                    legacyAppPrefs.showRateMe = meObj.showRateMe
                    legacyAppPrefs.videoBannerShown = meObj.videoBannerShown
                    legacyAppPrefs.showVideoBanner = meObj.showVideoBanner
                }

                // Flag as migrated and remove
                defaultPrefs.edit().remove("Me").apply()
                appPrefs.edit()
                    .putBoolean("isMigrationCompleted", true)
                    .apply()
            } catch (e: Exception) {
                // Malformed legacy data must not crash startup.
                e.printStackTrace()
            }
        }
    }
}
