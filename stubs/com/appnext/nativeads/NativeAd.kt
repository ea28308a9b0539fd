// Stand-in for Appnext native ads (not served by the registry; an ad service): every load answers "no ads" through
// the listener, so no ad data ever arrives.
package com.appnext.nativeads

import android.content.Context
import com.appnext.core.AppnextAdCreativeType
import com.appnext.core.AppnextError

class NativeAd(context: Context, placementId: String) {
    private var listener: NativeAdListener? = null

    /** Only read for a loaded ad, and none loads. */
    val adTitle: String = ""

    fun setAdListener(listener: NativeAdListener) {
        this.listener = listener
    }

    fun loadAd(request: NativeAdRequest) {
        listener?.let { AppnextError.noAds { error -> it.onError(this, error) } }
    }

    fun setMediaView(mediaView: MediaView) {}

    fun setNativeAdView(view: NativeAdView) {}
}

class NativeAdRequest

open class NativeAdListener {
    open fun onAdLoaded(ad: NativeAd, creativeType: AppnextAdCreativeType) {}
    open fun onError(ad: NativeAd, error: AppnextError) {}
}
