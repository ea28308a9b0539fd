/*
 * Loads a single native ad into a freshly created LinearLayout and hands that layout out wrapped
 * in an AdItem. loadAd creates the layout and the NativeAd and starts the request. The listener's
 * onAdLoaded calls prepareAdItem, which renders the ad into the layout, while onError only updates
 * the backoff. The failure backoff lives in the companion object, so every instance of this class
 * shares it, whereas the in-flight flag belongs to each instance.
 */
package co.garvolio.squid.ads

import android.app.Activity
import android.os.SystemClock
import android.widget.LinearLayout
import co.garvolio.squid.models.AdItem
import co.garvolio.squid.models.AdSetting
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeAdView

class FacebookNativeManager(private val mActivity: Activity, private val mSettings: AdSetting) {
    private var mAd: NativeAd? = null
    private var ll: LinearLayout? = null
    /**
     * Builds a new AdItem around the current layout on every read, so before the first loadAd the
     * layout it passes on is still null.
     */
    val adItem: AdItem
        get() {
            val mAdItem = AdItem()
            mAdItem.setView(ll, mSettings)
            return mAdItem
        }

    private var mIsLoading = false
    private var mLoadStartTime = 0L

    fun loadAd() {
        if (mIsLoading) return
        // The cooldown doubles before it is applied. One failure refuses loads for 60000 ms, two
        // failures for 120000 ms, and so on up to the 600000 ms cap.
        if (mErrorTime > 0L && SystemClock.elapsedRealtime() < mErrorTime + mCooldown) return
        mIsLoading = true
        ll = LinearLayout(mActivity)
        ll!!.layoutParams = LinearLayout.LayoutParams(-1, -2)
        mAd = NativeAd(mActivity, mSettings.id)
        val mNativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onAdLoaded(ad: Ad) {
                mIsLoading = false
                mErrorTime = 0L
                mCooldown = ERROR_COOLDOWN_TIME
                mLoadStartTime = 0L
                prepareAdItem()
            }

            override fun onError(ad: Ad, error: AdError) {
                mIsLoading = false
                mErrorTime = SystemClock.elapsedRealtime()
                mCooldown *= 2
                if (mCooldown > ERROR_MAX_COOLDOWN) mCooldown = ERROR_MAX_COOLDOWN
                mLoadStartTime = 0L
            }

            override fun onAdClicked(ad: Ad) {}

            override fun onLoggingImpression(ad: Ad) {}

            override fun onMediaDownloaded(ad: Ad) {}
        }
        mLoadStartTime = SystemClock.elapsedRealtime()
        mAd!!.loadAd(
            mAd!!.buildLoadAdConfig().withAdListener(mNativeAdListener).build()
        )
    }

    fun prepareAdItem() {
        val adView = NativeAdView.render(mActivity, mAd)
        var adHeight = mSettings.size
        // Heights outside 100..2000 fall back to 1000, so a configured size of 0 or 2500 both give
        // a 1000 px tall ad view.
        if (adHeight < 100 || adHeight > 2000) adHeight = 1000
        ll!!.addView(
            adView,
            LinearLayout.LayoutParams(-1, adHeight)
        )
    }

    companion object {
        private const val TAG = "FBNativeManager"
        private const val ERROR_COOLDOWN_TIME = 30000L
        private const val ERROR_MAX_COOLDOWN = 600000L
        private var mErrorTime = 0L
        private var mCooldown = ERROR_COOLDOWN_TIME
    }
}
