// Stand-in for Appnext designed native ads (not served by the registry; an ad service): the load callbacks.
package com.appnext.nativeads.designed_native_ads.interfaces

import com.appnext.core.AppnextError
import com.appnext.nativeads.designed_native_ads.AppnextDesignedNativeAdData

interface AppnextDesignedNativeAdViewCallbacks {
    fun onAppnextAdsLoadedSuccessfully()
    fun onAppnextAdsError(error: AppnextError)
    fun onAdClicked(data: AppnextDesignedNativeAdData)
}
