// Stand-in for Appnext banners (not served by the registry; an ad service): an empty view whose loads answer
// "no ads" through the listener.
package com.appnext.banners

import android.content.Context
import android.widget.FrameLayout
import com.appnext.core.AppnextAdCreativeType
import com.appnext.core.AppnextError

class BannerView(context: Context) : FrameLayout(context) {
    private var listener: BannerListener? = null

    fun setPlacementId(placementId: String) {}

    fun setBannerSize(size: BannerSize) {}

    fun setBannerListener(listener: BannerListener) {
        this.listener = listener
    }

    fun loadAd(request: BannerAdRequest) {
        listener?.let { AppnextError.noAds(it::onError) }
    }

    fun destroy() {}
}

enum class BannerSize { MEDIUM_RECTANGLE }

class BannerAdRequest

open class BannerListener {
    open fun onAdLoaded(placementId: String, creativeType: AppnextAdCreativeType) {}
    open fun onError(error: AppnextError) {}
}
