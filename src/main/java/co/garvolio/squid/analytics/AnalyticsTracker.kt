/*
 * Two instance methods each turn a call into one Firebase event through the application's tracker.
 * The two companion functions write request problems to the log under the tag AnalyticsTracker.
 */
package co.garvolio.squid.analytics

import android.util.Log
import androidx.core.os.bundleOf
import co.garvolio.squid.SquidApplication2
import retrofit2.Response

/**
 * Events and timings of the older screens go to Firebase Analytics; failed requests to the log.
 */
class AnalyticsTracker private constructor() {

    /**
     * The category becomes the event name, and action, label and value go in as parameters; a null
     * label is put into the bundle as null.
     */
    fun trackEvent(category: String, action: String, label: String?, value: Int) {
        SquidApplication2.instance.mAnalyticsTracker
            .logEvent(category, bundleOf("action" to action, "label" to label, "value" to value))
    }

    fun trackTiming(name: String, label: String?, millis: Long) {
        SquidApplication2.instance.mAnalyticsTracker
            .logEvent("timing", bundleOf("name" to name, "label" to label, "value" to millis))
    }

    companion object {
        private const val TAG = "AnalyticsTracker"
        private val instance = AnalyticsTracker()

        @JvmStatic
        fun getInstance(): AnalyticsTracker = instance

        @JvmStatic
        fun logErrorResponse(request: String, response: Response<*>) {
            // Only the status code is logged, next to the caller's request name.
            Log.w(TAG, "$request: HTTP ${response.code()}")
        }

        @JvmStatic
        fun logRequestFailure(request: String, t: Throwable) {
            Log.w(TAG, "$request failed", t)
        }
    }
}
