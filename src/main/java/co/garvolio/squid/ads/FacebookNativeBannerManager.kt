/*
 * Loads a Facebook native banner ad and renders it into a LinearLayout that loadAd creates up
 * front. getAdItem can wrap that container at once, but the rendered ad view is added to it only
 * when onAdLoaded calls prepareAdItem. As in the Appnext managers, a failed load starts a cooldown
 * shared by every instance, and later loadAd calls return early until it passes.
 */
package co.garvolio.squid.ads

import android.app.Activity
import android.os.SystemClock
import android.view.ViewGroup
import android.widget.LinearLayout
import co.garvolio.squid.models.AdItem
import co.garvolio.squid.models.AdSetting
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import com.facebook.ads.NativeBannerAdView

class FacebookNativeBannerManager(private val mActivity: Activity, private val mSettings: AdSetting) {

    private var mAd: NativeBannerAd? = null
    private var mIsLoading = false
    private var mLoadStartTime: Long = 0
    private var ll: LinearLayout? = null

    private fun prepareAdItem() {
        // Only 50 and 120 pick their own heights; any other size, such as 100 or 80, renders at
        // HEIGHT_100.
        val height = if (mSettings.size == 50) {
            NativeBannerAdView.Type.HEIGHT_50
        } else if (mSettings.size == 120) {
            NativeBannerAdView.Type.HEIGHT_120
        } else {
            NativeBannerAdView.Type.HEIGHT_100
        }
        val adView = NativeBannerAdView.render(mActivity, mAd, height)
        // The container comes from the loadAd that started this load. mIsLoading blocks a second
        // loadAd until the callback runs, so ll still refers to that container.
        ll!!.addView(adView)
    }

    /**
     * ll is null before the first loadAd that passes the cooldown check. Each such call replaces
     * ll, so earlier AdItems keep their own container.
     */
    fun getAdItem(): AdItem {
        val adItem = AdItem()
        adItem.setView(ll, mSettings)
        return adItem
    }

    fun loadAd() {
        // Unlike the Appnext managers, this method does not check for an empty placement id.
        if (!mIsLoading) {
            if (mErrorTime > 0 && SystemClock.elapsedRealtime() < mErrorTime + mCooldown)
                return

            mIsLoading = true
            ll = LinearLayout(mActivity)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            ll!!.layoutParams = params
            mAd = NativeBannerAd(mActivity, mSettings.id)
            val listener = object : NativeAdListener {
                override fun onMediaDownloaded(ad: Ad) {
                }

                override fun onError(ad: Ad, adError: AdError) {
                    // Ad error callback

                    mIsLoading = false

                    mErrorTime = SystemClock.elapsedRealtime()

                    // On the first error the 30 s cooldown doubles to 60 s; repeated errors reach
                    // 120 s, 240 s and 480 s, then the 600 s cap.
                    mCooldown *= 2
                    if (mCooldown > 1000L * 60 * 10) {
                        mCooldown = 1000L * 60 * 10
                    }

                    mLoadStartTime = 0
                }

                override fun onAdLoaded(ad: Ad) {
                    // Ad loaded callback

                    mIsLoading = false
                    mErrorTime = 0
                    mCooldown = 60000L / 2

                    mLoadStartTime = 0

                    prepareAdItem()
                }

                override fun onAdClicked(ad: Ad) {
                    // Ad clicked callback
                }

                override fun onLoggingImpression(ad: Ad) {
                    // Ad impression logged callback
                }
            }

            mLoadStartTime = SystemClock.elapsedRealtime()
            mAd!!.loadAd(
                    mAd!!.buildLoadAdConfig()
                            .withAdListener(listener)
                            .build()
            )
        }
    }

    companion object {

        private const val TAG = "FBNativeBannerManager"
        private var mErrorTime = 0L
        private var mCooldown = 30000L
    }
}
