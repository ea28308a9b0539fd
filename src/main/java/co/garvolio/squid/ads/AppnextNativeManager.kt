/*
 * Builds a fresh empty container on each loadAd, requests one ad from Appnext and inflates it into
 * that container when it loads. A failure starts a backoff kept in the companion object, which
 * blocks further requests from every instance until the cooldown passes. A success clears it.
 */
package co.garvolio.squid.ads

import android.app.Activity
import android.graphics.Color
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import co.garvolio.squid.R
import co.garvolio.squid.models.AdItem
import co.garvolio.squid.models.AdSetting
import co.garvolio.squid.models.FeedStyle
import com.appnext.core.AppnextAdCreativeType
import com.appnext.core.AppnextError
import com.appnext.nativeads.MediaView
import com.appnext.nativeads.NativeAd
import com.appnext.nativeads.NativeAdListener
import com.appnext.nativeads.NativeAdRequest
import com.appnext.nativeads.NativeAdView

/**
 * Loads an Appnext native ad into the feed-item layout of the feed style. The container handed
 * out by getAdItem stays empty until an ad arrives.
 */
class AppnextNativeManager(
    private val mActivity: Activity,
    private val mSettings: AdSetting,
    private val feedStyle: FeedStyle
) {
    /**
     * Holds the container of the latest request. It is null until loadAd first gets past its
     * checks, and until then getAdItem hands out null.
     */
    private var ll: LinearLayout? = null
    /**
     * Keeps one request per instance in flight; both listener callbacks clear it.
     */
    private var mIsLoading = false
    private var mLoadStartTime = 0L

    /**
     * The item wraps the container as it is now, so an item taken right after loadAd shows the ad
     * once it loads into that same container.
     */
    fun getAdItem(): AdItem {
        val adItem = AdItem()
        adItem.setView(ll, mSettings)
        return adItem
    }

    fun loadAd() {
        if (mSettings.id.isEmpty()) return
        if (mIsLoading) return
        // The backoff lives in the companion and is shared by every instance, as in the other
        // managers.
        if (mErrorTime > 0 && SystemClock.elapsedRealtime() < mErrorTime + mCooldown) return
        mIsLoading = true
        val container = LinearLayout(mActivity)
        container.layoutParams = LinearLayout.LayoutParams(-1, -2)
        // Replaced before the request, so a later loadAd drops the reference to an earlier,
        // possibly filled container.
        ll = container
        val nativeAd = NativeAd(mActivity, mSettings.id)
        nativeAd.setAdListener(object : NativeAdListener() {
            override fun onAdLoaded(ad: NativeAd, creativeType: AppnextAdCreativeType) {
                mLoadStartTime = 0
                mIsLoading = false
                mErrorTime = 0
                // 60000 / 2 is 30000 ms, the same value the companion starts with.
                mCooldown = 60000L / 2
                prepareAdItem(container, ad)
            }

            override fun onError(ad: NativeAd, error: AppnextError) {
                mLoadStartTime = 0
                mIsLoading = false
                mErrorTime = SystemClock.elapsedRealtime()
                // The cooldown doubles from 30 s, so successive failures wait 60, 120, 240 and 480
                // s, then the cap holds it at 600 s.
                mCooldown *= 2
                if (mCooldown > 1000L * 60 * 10) mCooldown = 1000L * 60 * 10
            }
        })
        mLoadStartTime = SystemClock.elapsedRealtime()
        nativeAd.loadAd(NativeAdRequest())
    }

    private fun prepareAdItem(container: LinearLayout, nativeAd: NativeAd) {
        val layoutId = when (feedStyle) {
            FeedStyle.COMPACT -> R.layout.lv_item_appnext_compact
            FeedStyle.TEXT_UNDER -> R.layout.lv_item_appnext_text_under
            else -> R.layout.lv_item_appnext
        }
        val adView = LayoutInflater.from(mActivity).inflate(layoutId, container, false) as NativeAdView
        adView.findViewById<TextView>(R.id.feed_item_title).text = nativeAd.adTitle
        val topic = adView.findViewById<TextView>(R.id.feed_item_topic)
        topic.text = if (mSettings.nativeTopicText.isNullOrEmpty()) "AD" else mSettings.nativeTopicText
        // Color.parseColor throws on a string it cannot read; the exception is dropped and the
        // layout's own background stays.
        try {
            if (!mSettings.nativeTopicColor.isNullOrEmpty()) topic.setBackgroundColor(Color.parseColor(mSettings.nativeTopicColor))
        } catch (e: Exception) {
        }
        // Appnext names no source for its ads.
        adView.findViewById<View>(R.id.feed_item_source).visibility = View.GONE
        nativeAd.setMediaView(adView.findViewById<MediaView>(R.id.feed_item_image))
        nativeAd.setNativeAdView(adView)
        // Until here the container is empty, and a failed load leaves it empty.
        container.addView(adView)
    }

    companion object {
        /**
         * A zero mErrorTime means no failure since the last success, so loadAd skips the cooldown
         * check.
         */
        private var mErrorTime = 0L
        private var mCooldown = 30000L
    }
}
