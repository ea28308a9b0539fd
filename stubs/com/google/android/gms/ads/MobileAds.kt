// Stand-in for Google Mobile Ads (not served by the registry; an ad service): every load answers "no ad" through the
// failure callback, posted on the main thread, so ad slots stay empty and the app goes on.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.nativead.NativeAd

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        Handler(Looper.getMainLooper()).post { listener.onInitializationComplete(InitializationStatus()) }
    }

    /** Web views are only registered so that ads shown in them can be measured; there are none. */
    @JvmStatic
    fun registerWebView(webView: WebView) {}
}

/** Calls back with the "no fill" error on the main thread. */
internal fun noFill(onFailure: (LoadAdError) -> Unit) {
    Handler(Looper.getMainLooper()).post { onFailure(LoadAdError(3, "No fill.", "com.google.android.gms.ads")) }
}

open class AdRequest protected constructor() {
    open class Builder {
        open fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val FULL_BANNER = AdSize(468, 60)
        @JvmField val LARGE_BANNER = AdSize(320, 100)
        @JvmField val LEADERBOARD = AdSize(728, 90)
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)
    }
}

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString() = "{ Code: $code, Message: $message, Domain: $domain }"
}

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

abstract class AdListener {
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
}

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(error: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}

class AdLoader private constructor(private val listener: AdListener?) {
    fun loadAd(request: AdRequest) {
        listener?.let { noFill(it::onAdFailedToLoad) }
    }

    class Builder(context: Context, adUnitId: String) {
        private var listener: AdListener? = null

        /** Only called for a loaded ad, and none loads. */
        fun forNativeAd(onLoaded: NativeAd.OnNativeAdLoadedListener) = this

        fun withAdListener(listener: AdListener) = apply { this.listener = listener }

        fun build() = AdLoader(listener)
    }
}
