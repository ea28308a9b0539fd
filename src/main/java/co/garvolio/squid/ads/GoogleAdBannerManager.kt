/*
 * Creates and loads an ad manager banner view whose size comes from the ad settings and feed
 * style, and wraps the current view in an AdItem on request. Each loadAd call replaces the view
 * with a new one. getAdItem therefore returns whatever view the latest load created, loaded or
 * not, and AdItems taken earlier keep their older view. Load failures drive a backoff held in the
 * companion object and shared by all instances of this class. The cooldown doubles per failure up
 * to 600000 ms, and a successful load resets it to 30000 ms.
 */
package co.garvolio.squid.ads

import android.app.Activity
import android.os.SystemClock
import co.garvolio.squid.models.AdItem
import co.garvolio.squid.models.AdSetting
import co.garvolio.squid.models.FeedStyle
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

class GoogleAdBannerManager(
    private val mActivity: Activity,
    private val mSettings: AdSetting
    , private val feedStyle: FeedStyle
) {
    private var mIsLoading = false
    private var mLoadStartTime = 0L
    /**
     * Created up front so getAdItem has a view to wrap even before the first loadAd.
     */
    private var mAdManagerAdView = AdManagerAdView(mActivity)
    private var mAdItem: AdItem? = null
    fun getAdItem(): AdItem {
        mAdItem = AdItem()
        mAdItem!!.setView(mAdManagerAdView, mSettings)
        return mAdItem!!
    }

    fun loadAd() {
        // A missing or empty ad unit id returns before the in-flight flag or the backoff is
        // touched.
        if (mSettings.id == null || mSettings.id.length == 0) return
        if (mIsLoading) return
        if (mErrorTime > 0L && SystemClock.elapsedRealtime() < mErrorTime + mCooldown) return
        mIsLoading = true
        mAdManagerAdView = AdManagerAdView(mActivity)
        mAdManagerAdView.setAdUnitId(mSettings.id)
        // Height 50 or the compact style gets BANNER. Otherwise heights 60, 90 and 100 map to
        // fixed sizes. Any other positive width and height except height 250 become a custom size,
        // such as 320 by 120. Everything else, including height 250 or a zero dimension, gets
        // MEDIUM_RECTANGLE.
        if (mSettings.height != 50 && feedStyle != FeedStyle.COMPACT) {
            if (mSettings.height == 60) {
                mAdManagerAdView.setAdSizes(AdSize.FULL_BANNER)
            } else if (mSettings.height == 90) {
                mAdManagerAdView.setAdSizes(AdSize.LEADERBOARD)
            } else if (mSettings.height == 100) {
                mAdManagerAdView.setAdSizes(AdSize.LARGE_BANNER)
            } else if (mSettings.width > 0 && mSettings.height > 0 && mSettings.height != 250) {
                mAdManagerAdView.setAdSizes(
                    AdSize(
                        mSettings.width,
                        mSettings.height
                    )
                )
            } else {
                mAdManagerAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE)
            }
        } else {
            mAdManagerAdView.setAdSizes(AdSize.BANNER)
        }
        mAdManagerAdView.setAdListener(object : AdListener() {
            override fun onAdClicked() {
                super.onAdClicked()
            }

            override fun onAdClosed() {
                super.onAdClosed()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                mLoadStartTime = 0L
                mIsLoading = false
                mErrorTime = SystemClock.elapsedRealtime()
                // The doubling happens before the next loadAd checks it, so the very first failure
                // already blocks loads for 60000 ms.
                mCooldown *= 2
                if (mCooldown > ERROR_MAX_COOLDOWN) {
                    mCooldown = ERROR_MAX_COOLDOWN
                }
            }

            override fun onAdImpression() {
                super.onAdImpression()
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                mLoadStartTime = 0L
                mIsLoading = false
                mErrorTime = 0L
                mCooldown = ERROR_COOLDOWN_TIME
            }

            override fun onAdOpened() {
                super.onAdOpened()
            }
        })
        val adRequest: AdManagerAdRequest = AdManagerAdRequest.Builder().build()
        mLoadStartTime = SystemClock.elapsedRealtime()
        mAdManagerAdView.loadAd(adRequest)
    }

    companion object {
        private const val TAG = "GoogleAdBannerManager"
        private const val ERROR_COOLDOWN_TIME = 30000L
        private const val ERROR_MAX_COOLDOWN = 600000L
        private var mErrorTime = 0L
        private var mCooldown = ERROR_COOLDOWN_TIME
    }
}
