// Stand-in for Meta Audience Network (not served by the registry; an ad service): every native ad load answers
// "no fill" through onError, posted on the main thread, so ad slots stay empty.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout

object AudienceNetworkAds {
    @JvmStatic
    fun initialize(context: Context) {}
}

interface Ad

class AdError(val errorCode: Int, val errorMessage: String)

interface NativeAdListener {
    fun onMediaDownloaded(ad: Ad)
    fun onError(ad: Ad, error: AdError)
    fun onAdLoaded(ad: Ad)
    fun onAdClicked(ad: Ad)
    fun onLoggingImpression(ad: Ad)
}

abstract class NativeAdBase(context: Context, placementId: String) : Ad {
    fun buildLoadAdConfig() = NativeAdLoadConfigBuilder()

    fun loadAd(config: NativeLoadAdConfig) {
        val listener = config.listener ?: return
        Handler(Looper.getMainLooper()).post { listener.onError(this, AdError(1001, "No Fill")) }
    }

    class NativeAdLoadConfigBuilder internal constructor() {
        private var listener: NativeAdListener? = null

        fun withAdListener(listener: NativeAdListener) = apply { this.listener = listener }

        fun build() = NativeLoadAdConfig(listener)
    }

    class NativeLoadAdConfig internal constructor(internal val listener: NativeAdListener?)
}

class NativeAd(context: Context, placementId: String) : NativeAdBase(context, placementId)

class NativeBannerAd(context: Context, placementId: String) : NativeAdBase(context, placementId)

/** Only called for a loaded ad, and none loads: the view is empty. */
object NativeAdView {
    @JvmStatic
    fun render(context: Context, ad: NativeAd?): View = FrameLayout(context)
}

object NativeBannerAdView {
    enum class Type { HEIGHT_50, HEIGHT_100, HEIGHT_120 }

    @JvmStatic
    fun render(context: Context, ad: NativeBannerAd?, type: Type): View = FrameLayout(context)
}
