// Stand-in for Google Ad Manager banners (not served by the registry; an ad service): an empty view whose loads
// answer "no ad" through the listener.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.noFill

class AdManagerAdRequest private constructor() : AdRequest() {
    class Builder : AdRequest.Builder() {
        override fun build() = AdManagerAdRequest()
    }
}

class AdManagerAdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null

    /** The function forms that Kotlin callers use beside the properties. */
    @JvmName("setAdUnitIdValue")
    fun setAdUnitId(id: String?) {
        adUnitId = id
    }

    @JvmName("setAdListenerValue")
    fun setAdListener(listener: AdListener?) {
        adListener = listener
    }

    fun setAdSizes(vararg sizes: AdSize) {}

    fun loadAd(request: AdManagerAdRequest) {
        adListener?.let { noFill(it::onAdFailedToLoad) }
    }

    fun destroy() {}
}
