// Stand-in for Appnext designed native ads (not served by the registry; an ad service): an empty view, inflated
// from XML, whose loads answer "no ads" through the callbacks.
package com.appnext.nativeads.designed_native_ads.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.appnext.core.AppnextError
import com.appnext.nativeads.designed_native_ads.interfaces.AppnextDesignedNativeAdViewCallbacks

class AppnextDesignedNativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    fun load(placementId: String, callbacks: AppnextDesignedNativeAdViewCallbacks) {
        AppnextError.noAds(callbacks::onAppnextAdsError)
    }

    /** The title only heads the ads, and none shows. */
    fun setTitle(title: String) {}

    fun setTitleColor(color: Int) {}
}
