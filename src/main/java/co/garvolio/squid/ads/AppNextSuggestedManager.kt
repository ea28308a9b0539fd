/*
 * Loads one Appnext designed native ad into an inflated view and wraps that view as an AdItem for
 * a feed. loadAd starts a request unless one is running, the placement id is empty, or the shared
 * error cooldown has not passed. The callbacks clear the busy flag and either reset or lengthen
 * that cooldown. After a successful load, the title text and colour from the settings are applied.
 */
package co.garvolio.squid.ads

import android.app.Activity
import android.graphics.Color
import android.os.SystemClock
import android.view.LayoutInflater
import co.garvolio.squid.R
import co.garvolio.squid.models.AdItem
import co.garvolio.squid.models.AdSetting
import com.appnext.core.AppnextError
import com.appnext.nativeads.designed_native_ads.AppnextDesignedNativeAdData
import com.appnext.nativeads.designed_native_ads.interfaces.AppnextDesignedNativeAdViewCallbacks
import com.appnext.nativeads.designed_native_ads.views.AppnextDesignedNativeAdView

class AppNextSuggestedManager(private val mActivity: Activity, private val mSettings: AdSetting) {

    private var adView: AppnextDesignedNativeAdView? = null
    private var mIsLoading = false
    private var mLoadStartTime = 0L

    private var adItem: AdItem? = null
    /**
     * Wraps whatever adView is current, which is null if loadAd has not inflated one yet; each
     * call replaces the stored item.
     */
    fun getAdItem(): AdItem {
        adItem = AdItem()
        adItem!!.setView(adView, mSettings)
        return adItem!!
    }

    fun loadAd() {
        if (mIsLoading)
            return

        if (mSettings.id.isEmpty())
            return

        if (mErrorTime > 0 && SystemClock.elapsedRealtime() < mErrorTime + mCooldown)
            return

        mIsLoading = true
        adView = LayoutInflater.from(mActivity)
            .inflate(R.layout.item_appnext_suggested, null, false) as AppnextDesignedNativeAdView
        adView!!.load(mSettings.id, object : AppnextDesignedNativeAdViewCallbacks {
            override fun onAppnextAdsLoadedSuccessfully() {

                mIsLoading = false
                mErrorTime = 0

                mCooldown = 60000L / 2

                mLoadStartTime = 0

                prepareAdItem() // 새로운 광고가 로드된 후에 호출
            }

            override fun onAppnextAdsError(error: AppnextError) {
                mIsLoading = false
                mErrorTime = SystemClock.elapsedRealtime()
                // Doubling happens before the first wait, so one error pauses loading for 60 s,
                // then 120 s, 240 s and 480 s, then 10 minutes at the cap.
                mCooldown *= 2
                if (mCooldown > 1000L * 60 * 10) mCooldown = 1000L * 60 * 10
            }

            override fun onAdClicked(data: AppnextDesignedNativeAdData) {
            }

        })
    }


    /**
     * These fields live in the companion, so the error time and cooldown are shared by every
     * instance of this class.
     */
    companion object {
        private const val TAG = "AppnextNativeManager"
        private var mErrorTime = 0L
        private var mCooldown = 30000L
    }


    fun prepareAdItem() {
        if (mSettings.nativeTopicText != null && mSettings.nativeTopicText != "") {
            adView!!.setTitle(mSettings.nativeTopicText)
        }

        if (mSettings.nativeTopicColor != null && mSettings.nativeTopicColor != "") {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            adView!!.setTitleColor(Color.parseColor(mSettings.nativeTopicColor))
        }
    }



}
