/*
 * Loads one banner ad through VisxAdManager into a new LinearLayout and wraps that layout as an
 * AdItem. loadAd refuses to start while a load is running or while a back-off window after a
 * failure is open. The callbacks clear the loading flag, adjust the back-off and report response
 * time. On success, prepareAdItem puts the ad view into the layout.
 */
package co.garvolio.squid.ads

import android.app.Activity
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import co.garvolio.squid.analytics.AnalyticsTracker
import co.garvolio.squid.models.AdItem
import co.garvolio.squid.models.AdSetting
import com.zendelia.visx.sdk.VisxAdManager
import com.zendelia.visx.sdk.adview.tracker.VisxCallbacks
import com.zendelia.visx.sdk.util.ad.AdSize

class YocBannerManager(val mActivity: Activity, val mSettings: AdSetting) {

    val TAG = "YocBannerManager"

    private var mLoadStartTime: Long = 0
    private var mIsLoading = false
    private var mErrorTime: Long = 0
    /**
     * Back-off after a failed load, in milliseconds, starting at 30 seconds.
     */
    private var mCooldown: Long = 1000 * 30

    private lateinit var visxAdManager: VisxAdManager

    private lateinit var ll: LinearLayout

    /**
     * Needs loadAd to have run first, since ll is only assigned there; the layout stays empty
     * until a load succeeds.
     */
    fun getAdItem(): AdItem? {
        val adItem = AdItem()
        adItem.setView(ll, mSettings)
        return adItem
    }

    fun loadAd() {
        if (mIsLoading) {
            return
        }

        // An mErrorTime of 0 means no failure is pending; otherwise requests inside the cooldown
        // are skipped.
        if (mErrorTime > 0 && SystemClock.elapsedRealtime() < mErrorTime + mCooldown) {
            return
        }

        mIsLoading = true
        mLoadStartTime = SystemClock.elapsedRealtime()

        // ll is replaced on each load, so later getAdItem calls wrap the newest layout.
        ll = LinearLayout(mActivity)
        ll.setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))

        val visxCallbacks: VisxCallbacks = object : VisxCallbacks {
            override fun onAdLoadingFailed(message: String?, errorCode: Int, isFinal: Boolean) {
                Log.i(TAG, "onAdLoadingFailed() " + message + " errorCode: " + errorCode)

                mIsLoading = false

                // The first failure keeps 30 s, and each further failure before a success doubles
                // it: 60, 120, 240, 480, then 960 is capped to 600 s.
                if (mErrorTime > 0) {
                    mCooldown *= 2
                }
                if (mCooldown > 1000 * 60 * 10) {
                    mCooldown = 1000 * 60 * 10
                }
                mErrorTime = SystemClock.elapsedRealtime()

                // Clearing the start time means a repeated callback for the same load records no
                // second timing.
                val loadStartTime = mLoadStartTime
                mLoadStartTime = 0

                if (loadStartTime > 0) {
                    AnalyticsTracker.getInstance().trackTiming("ads.yoc_banner.response", null, SystemClock.elapsedRealtime() - loadStartTime)
                }
            }

            override fun onAdLoadingFinished(adManager: VisxAdManager?, message: String?) {
                mIsLoading = false
                // Success clears the pending failure and resets the back-off to 30 seconds.
                mErrorTime = 0
                mCooldown = 1000 * 30
                val loadStartTime = mLoadStartTime
                mLoadStartTime = 0

                prepareAdItem()

                if (loadStartTime > 0) {
                    AnalyticsTracker.getInstance().trackTiming("ads.yoc.banner.response", null, SystemClock.elapsedRealtime() - loadStartTime)
                }
            }
        }

        visxAdManager = VisxAdManager.Builder()
            .context(mActivity)
            .callback(visxCallbacks)
            .visxAdUnitID(mSettings.getId())
            .adSize(AdSize.UNDERSTITIAL_320x480)
            .build()
    }

    /**
     * Valid only after a finished load, because it appends the manager's ad container to the
     * current layout.
     */
    fun prepareAdItem() {
        val visxAdContainer: View = visxAdManager.adContainer
        ll.addView(visxAdContainer)
    }
}
