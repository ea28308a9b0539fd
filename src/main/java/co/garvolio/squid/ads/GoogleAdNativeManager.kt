/*
 * Requests one Google native ad per loadAd into a fresh empty container and fills the feed style's
 * layout when the ad arrives. Every ad shown is kept until this manager's activity is destroyed.
 * Then a lifecycle callback registered at construction destroys them all and unregisters itself. A
 * failure starts a backoff in the companion object, shared by every instance, and while it runs
 * loadAd does nothing.
 */
package co.garvolio.squid.ads

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import co.garvolio.squid.R
import co.garvolio.squid.models.AdItem
import co.garvolio.squid.models.AdSetting
import co.garvolio.squid.models.FeedStyle
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import java.util.Locale

/**
 * Loads a Google native ad into the feed-item layout of the feed style. The container handed out
 * by getAdItem stays empty until an ad arrives.
 */
class GoogleAdNativeManager(
    private val mActivity: Activity,
    private val mSettings: AdSetting,
    private val feedStyle: FeedStyle
) {
    private var ll: LinearLayout? = null
    private var mIsLoading = false
    private var mLoadStartTime = 0L
    /**
     * Ads shown in this activity, held so they can be destroyed along with it.
     */
    private val mNativeAds = ArrayList<NativeAd>()

    private val mLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityDestroyed(activity: Activity) {
            // The callbacks receive every activity of the application, so only this manager's own
            // activity triggers the cleanup.
            if (activity !== mActivity) return
            mNativeAds.forEach { it.destroy() }
            mNativeAds.clear()
            // Unregistering stops the application from keeping this manager, and through it the
            // activity, reachable after destruction.
            activity.application.unregisterActivityLifecycleCallbacks(this)
        }
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    /**
     * Registered once per instance, at construction; each manager adds its own callback.
     */
    init {
        mActivity.application.registerActivityLifecycleCallbacks(mLifecycleCallbacks)
    }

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
        if (mErrorTime > 0L && SystemClock.elapsedRealtime() < mErrorTime + mCooldown) return
        mIsLoading = true
        val container = LinearLayout(mActivity)
        container.layoutParams = LinearLayout.LayoutParams(-1, -2)
        // Replaced before the request, so getAdItem from now on hands out the new container while
        // it is still empty.
        ll = container
        val adLoader = AdLoader.Builder(mActivity, mSettings.id)
            .forNativeAd { nativeAd ->
                mLoadStartTime = 0L
                mIsLoading = false
                mErrorTime = 0L
                mCooldown = ERROR_COOLDOWN_TIME
                // An ad that arrives after the activity is gone would miss the cleanup, which has
                // already run and unregistered. It is destroyed here instead. The load and backoff
                // state are reset first in either case.
                if (mActivity.isDestroyed || mActivity.isFinishing) {
                    nativeAd.destroy()
                    return@forNativeAd
                }
                mNativeAds.add(nativeAd)
                prepareAdItem(container, nativeAd)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mLoadStartTime = 0L
                    mIsLoading = false
                    mErrorTime = SystemClock.elapsedRealtime()
                    // The backoff starts from 30 s: successive failures wait 60, 120, 240 and 480
                    // s, then 600 s from the cap on. A success resets it to 30 s.
                    mCooldown *= 2
                    if (mCooldown > ERROR_MAX_COOLDOWN) mCooldown = ERROR_MAX_COOLDOWN
                }
            })
            .build()
        mLoadStartTime = SystemClock.elapsedRealtime()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    private fun prepareAdItem(container: LinearLayout, nativeAd: NativeAd) {
        val layoutId = when (feedStyle) {
            FeedStyle.COMPACT -> R.layout.lv_item_compact_admob
            FeedStyle.TEXT_UNDER -> R.layout.lv_item_admob_text_under
            else -> R.layout.lv_item_admob
        }
        val adView = LayoutInflater.from(mActivity).inflate(layoutId, container, false) as NativeAdView
        val title = adView.findViewById<TextView>(R.id.feed_item_title)
        title.text = nativeAd.headline
        // Assigning the asset views on NativeAdView ties them to the ad for the SDK; the
        // advertiser and media views are assigned the same way below.
        adView.headlineView = title
        val topic = adView.findViewById<TextView>(R.id.feed_item_topic)
        topic.text = if (mSettings.nativeTopicText.isNullOrEmpty()) "AD" else mSettings.nativeTopicText
        try {
            if (!mSettings.nativeTopicColor.isNullOrEmpty()) topic.setBackgroundColor(Color.parseColor(mSettings.nativeTopicColor))
        } catch (e: Exception) {
        }
        val source = adView.findViewById<TextView>(R.id.feed_item_source)
        val advertiser = nativeAd.advertiser
        // Without an advertiser the source line is hidden and no advertiser view is assigned.
        if (advertiser.isNullOrEmpty()) {
            source.visibility = View.GONE
        } else {
            source.text = advertiser.uppercase(Locale.getDefault())
            adView.advertiserView = source
        }
        adView.mediaView = adView.findViewById(R.id.feed_item_image)
        // Comes after every asset view is assigned, so the ad is bound with all of them in place.
        adView.setNativeAd(nativeAd)
        container.addView(adView)
    }

    companion object {
        private const val ERROR_COOLDOWN_TIME = 30000L
        private const val ERROR_MAX_COOLDOWN = 600000L
        /**
         * Zero means no failure since the last success, which skips the cooldown check in loadAd.
         */
        private var mErrorTime = 0L
        private var mCooldown = ERROR_COOLDOWN_TIME
    }
}
