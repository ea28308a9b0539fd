/*
 * Loads an Appnext medium-rectangle banner and wraps the BannerView as an AdItem. Each loadAd
 * creates a new BannerView, so earlier AdItems keep the old one. The listener is set before loadAd
 * so that both callbacks reach it. Errors lengthen a backoff shared by all instances, and a
 * success resets it.
 */
package co.garvolio.squid.ads

import android.app.Activity
import android.os.SystemClock
import co.garvolio.squid.models.AdItem
import co.garvolio.squid.models.AdSetting
import com.appnext.banners.BannerAdRequest
import com.appnext.banners.BannerListener
import com.appnext.banners.BannerSize
import com.appnext.banners.BannerView
import com.appnext.core.AppnextAdCreativeType
import com.appnext.core.AppnextError

class AppnextBannerManager(private val mActivity: Activity, private val mSettings: AdSetting) {

    private var bannerView: BannerView? = null
    private var mAdItem: AdItem? = null
    private var mIsLoading = false
    private var mLoadStartTime: Long = 0L

    /**
     * Returns a new AdItem around the current banner view, which stays null until loadAd first
     * gets past its checks.
     */
    fun getAdItem(): AdItem {
        mAdItem = AdItem()
        mAdItem!!.setView(bannerView, mSettings)
        return mAdItem!!
    }


    fun loadAd() {
        if (mSettings.id == null || mSettings.id.isEmpty()) {
            return
        }

        if (mIsLoading) {
            return
        }

        if (mErrorTime > 0 && SystemClock.elapsedRealtime() < mErrorTime + mCooldown) {
            return
        }

        mIsLoading = true

        bannerView = BannerView(mActivity)
        bannerView!!.setPlacementId(mSettings.id)
        bannerView!!.setBannerSize(BannerSize.MEDIUM_RECTANGLE)
        bannerView!!.setBannerListener(object : BannerListener() {
            override fun onAdLoaded(bannerPlacementId: String, creativeType: AppnextAdCreativeType) {
                super.onAdLoaded(bannerPlacementId, creativeType)

                mLoadStartTime = 0

                mIsLoading = false
                mErrorTime = 0
                mCooldown = 60000L / 2

                // The load can finish after the activity is gone, and in that case the banner is
                // destroyed rather than kept.
                if (mActivity.isDestroyed)
                    bannerView!!.destroy()
            }

            override fun onError(error: AppnextError) {
                mLoadStartTime = 0

                mIsLoading = false

                mErrorTime = SystemClock.elapsedRealtime()

                // Starting from 30 s, successive errors give waits of 60 s, 120 s, 240 s, 480 s,
                // then 600 s at the cap; one success puts it back to 30 s.
                mCooldown *= 2
                if (mCooldown > 1000L * 60 * 10) {
                    mCooldown = 1000L * 60 * 10
                }

                super.onError(error)
            }
        })

        bannerView!!.loadAd(BannerAdRequest())
        mLoadStartTime = SystemClock.elapsedRealtime()
    }

    companion object {
        private const val TAG = "AppnextBannerManager"
        private var mErrorTime = 0L
        private var mCooldown = 30000L
    }
}
