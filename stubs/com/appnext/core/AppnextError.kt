// Stand-in for the Appnext SDK core types (not served by the registry; an ad service).
package com.appnext.core

import android.os.Handler
import android.os.Looper

class AppnextError(val errorMessage: String) {
    override fun toString() = errorMessage

    internal companion object {
        /** Calls back with the "no ads" error on the main thread. */
        fun noAds(onError: (AppnextError) -> Unit) {
            Handler(Looper.getMainLooper()).post { onError(AppnextError("No Ads")) }
        }
    }
}

enum class AppnextAdCreativeType { STATIC, VIDEO }
