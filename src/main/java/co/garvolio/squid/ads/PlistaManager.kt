/*
 * Fetches one native ad from the JSON endpoint set in AdSetting and shows it in an inflated
 * news-list row. loadAd checks the settings and gets the advertising id, then builds a
 * PlistaRequest and posts it with the app's shared HTTP client. The response callback takes the
 * first ad item, or the first article item when the fallback is enabled, stores its fields and
 * schedules prepareAd on the UI thread. prepareAd binds those fields to the row's views and makes
 * a click open the item URL, and adItem wraps that same row. Failures lengthen a backoff kept in
 * the companion object, so every instance shares it.
 */
package co.garvolio.squid.ads

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.TextView
import co.garvolio.squid.AppConfig
import co.garvolio.squid.R
import co.garvolio.squid.models.AdItem
import co.garvolio.squid.models.AdSetting
import co.garvolio.squid.models.Me
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.squareup.picasso.Picasso
import java.io.IOException
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class PlistaManager(val mActivity: Activity, private val mSettings: AdSetting) {
    /**
     * Set just before the request is enqueued and reset to 0 on each outcome, so a non-zero value
     * means a request is in flight.
     */
    var mLoadStartTime: Long = 0
    /**
     * Set before the advertising id is requested and cleared on success, failure and id error;
     * while it is true, loadAd returns at once.
     */
    private var mIsLoading = false
    /**
     * Inflated again on each load that passes the guards; before the first such load, adItem
     * passes null to setView.
     */
    private var adView: View? = null

    var mTitle: String? = null
    var mImage: String? = null
    var mSource: String? = null
    var mUrl: String? = null
    /**
     * Filled from the chosen item only after its title, image and url are all non-empty.
     */
    var mImpTrackers: ArrayList<String>? = null

    /**
     * Builds a new AdItem on every read and does not wait for the load, so the row may still be
     * unfilled.
     */
    val adItem: AdItem
        get() {
            val adItem = AdItem()
            adItem.setView(adView, mSettings)
            return adItem
        }

    companion object {
        private const val TAG = "PlistaManager"
        // After a failed load, no new request is made until mCooldown has passed; the cooldown doubles on each failure.
        var mErrorTime: Long = 0L
        /**
         * Starts at 30 s, but a failure doubles it before any check uses it: after failures the
         * waits are 60, 120, 240 and 480 s, then 600 s, the cap.
         */
        var mCooldown: Long = (1000 * 30).toLong()
    }

    fun loadAd() {
        // The fields are cleared before the guards, so even a call that returns early empties the
        // previous ad's values.
        mTitle = null
        mSource = null
        mImage = null
        mUrl = null
        mImpTrackers = null

        if (mSettings.apiKey.isNullOrEmpty()) return
        if (mSettings.id.isEmpty()) return
        if (mSettings.url == null || mSettings.url.isEmpty()) return
        if (mIsLoading) return

        // Example: a failure at elapsed time 100000 ms with a cooldown of 60000 ms blocks loads
        // until 160000 ms; mErrorTime 0 means there is no backoff.
        if (mErrorTime > 0 && SystemClock.elapsedRealtime() < mErrorTime + mCooldown) return

        mIsLoading = true
        // Inflated with no parent and not attached, so the caller places the row.
        adView = LayoutInflater.from(mActivity).inflate(R.layout.lv_item_latest_news_noswipemenu, null, false)
        Me.getInstance().getAdvertisingId(object: Me.AdvertisingIdCallback {
            override fun onSuccess(advertisingId: String) {
                val payload = PlistaRequest()

                payload.app = PlistaRequestApp()
                payload.app?.bundle = "co.garvolio.squid"
                payload.app?.name = "SQUID"
                payload.app?.ver = "3.10.2"

                payload.articleCount = 1

                payload.device = PlistaRequestDevice()
                payload.device?.ifa = advertisingId
                payload.device?.language = Me.getInstance().getLanguage()
                payload.device?.serverSideTracker = mSettings.serverSideTracker
                payload.device?.ua = WebSettings.getDefaultUserAgent(mActivity)

                payload.gdpr = 0

                payload.maxAdCount = 1

                payload.publicKey = mSettings.apiKey

                payload.recommendation = PlistaRequestRecommendation()
                payload.recommendation?.image = PlistaRequestRecommendationImage()
                // Both sides are replaced when either one is not positive; for example, 300x0 is
                // sent as 300x200.
                if (mSettings.width > 0 && mSettings.height > 0) {
                    payload.recommendation?.image?.width = mSettings.width
                    payload.recommendation?.image?.height = mSettings.height
                } else {
                    payload.recommendation?.image?.width = 300
                    payload.recommendation?.image?.height = 200
                }

                payload.recommendation?.text = PlistaRequestRecommendationText()
                // A title length of zero or below falls back to 114.
                payload.recommendation?.text?.title = if (mSettings.titleLength > 0) mSettings.titleLength else 114

                payload.widgetName = mSettings.id

                payload.sandboxMode = if (AppConfig.isSandboxMode()) 1 else 0

                val request = Request.Builder()
                    .url(mSettings.url)
                    .post(Gson().toJson(payload).toRequestBody("application/json".toMediaTypeOrNull()))
                    .build()
                mLoadStartTime = SystemClock.elapsedRealtime()
                // OkHttp runs these callbacks on a background thread, so any state that loadAd
                // checks is updated through runOnUiThread.
                AppConfig.getInstance().getHttpClient().newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) = mActivity.runOnUiThread {
                        mLoadStartTime = 0
                        mIsLoading = false
                        mErrorTime = SystemClock.elapsedRealtime()
                        mCooldown = mCooldown * 2
                        // Caps the backoff at 10 minutes (600000 ms).
                        if (mCooldown > 10 * 60 * 1000) mCooldown = (10 * 60 * 1000).toLong()
                    }

                    override fun onResponse(call: Call, response: Response) {
                        mLoadStartTime = 0
                        var loaded = false
                        try {
                            // A null body, an empty or bad JSON body, or a missing ad list throws
                            // here; the catch leaves loaded false, so the block below counts it as
                            // a failure.
                            val bodyString = response.body!!.string()
                            val json = Gson().fromJson(bodyString, PlistaResponse::class.java)
                            var item: PlistaResponseItem? = null
                            // Ads take priority. Articles are used only when the ad list is empty,
                            // so an invalid first ad does not fall back to an article.
                            if (json.adItems!!.size > 0) {
                                item = json.adItems!![0]
                            } else if (json.articleItems!!.size > 0 && AppConfig.isArticleFallbackEnabled(true)) {
                                item = json.articleItems!![0]
                            }
                            // Title, image and url must all be non-empty; brand and trackers may
                            // be null.
                            if (item?.title != null && !item.title!!.isEmpty() && item.img != null && !item.img!!.isEmpty() && item.url != null && !item.url!!.isEmpty()) {
                                mTitle = item.title
                                mImage = item.img
                                mSource = item.brand
                                mUrl = item.url
                                mImpTrackers = item.impressionTrackers
                                loaded = true
                                // This is posted before the state runnable below, so on the UI
                                // thread the row is bound before mIsLoading is cleared.
                                mActivity.runOnUiThread(Runnable { prepareAd() })
                            }
                        } catch (ex: Exception) {
                        }
                        // The loading flag and the shared backoff are only touched on the UI thread,
                        // where loadAd reads them.
                        mActivity.runOnUiThread {
                            mIsLoading = false
                            if (loaded) {
                                mErrorTime = 0
                                mCooldown = (1000 * 30).toLong()
                            } else {
                                mErrorTime = SystemClock.elapsedRealtime()
                                mCooldown = mCooldown * 2
                                if (mCooldown > 10 * 60 * 1000) mCooldown = (10 * 60 * 1000).toLong()
                            }
                        }
                    }
                })
            }

            // No request was made, but the backoff grows just as it does for a network failure.
            override fun onError(t: Throwable?) {
                mIsLoading = false
                mErrorTime = SystemClock.elapsedRealtime()
                mCooldown = mCooldown * 2
                if (mCooldown > 10 * 60 * 1000) mCooldown = (10 * 60 * 1000).toLong()
                mLoadStartTime = 0
            }
        })
    }

    fun prepareAd() {
        // Relies on loadAd having inflated adView; it is called only from a successful response.
        val view = adView!!
        val title = view.findViewById<View>(R.id.feed_item_title) as TextView
        title.text = mTitle

        val topic = view.findViewById<View>(R.id.feed_item_topic) as TextView
        // An empty or missing topic text shows "AD".
        topic.text = if (mSettings.nativeTopicText.isNullOrEmpty()) "AD" else mSettings.nativeTopicText
        // Color.parseColor throws IllegalArgumentException for an unknown string; the catch keeps
        // the layout's own background.
        try {
            if (!mSettings.nativeTopicColor.isNullOrEmpty()) {
                view.findViewById<View>(R.id.feed_item_topic).setBackgroundColor(Color.parseColor(mSettings.nativeTopicColor))
            }
        } catch (ex: Exception) {
        }

        if (mSource != null) {
            val source = view.findViewById<View>(R.id.feed_item_source) as TextView
            source.text = mSource!!.uppercase(Locale.getDefault())
        } else {
            val source = view.findViewById<View>(R.id.feed_item_source)
            source.visibility = View.GONE
        }

        // Picasso loads the image in the background and sets it into the ImageView when it
        // arrives.
        val image = Picasso.get().load(mImage)
        val iv = view.findViewById<View>(R.id.feed_item_image) as ImageView
        image.into(iv)

        // The URL is copied so a click opens the bound item's link even after a later loadAd
        // clears mUrl.
        val url = mUrl
        view.setOnClickListener {
            mActivity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            )
        }

        // Only the title is cleared; the other fields keep their values until the next loadAd.
        mTitle = null
    }

    /**
     * Gson writes the SerializedName keys in snake_case and every other property under its own
     * name.
     */
    data class PlistaRequest(
        var app: PlistaRequestApp? = null,
        @SerializedName("article_count") var articleCount: Int = 0,
        var device: PlistaRequestDevice? = null,
        var gdpr: Int = 0,
        @SerializedName("max_ad_count") var maxAdCount: Int = 0,
        @SerializedName("public_key") var publicKey: String? = null,
        var recommendation: PlistaRequestRecommendation? = null,
        @SerializedName("widget_name") var widgetName: String? = null,
        @SerializedName("sandbox_mode") var sandboxMode: Int = 0
    )

    data class PlistaRequestApp(
        var bundle: String? = null,
        var name: String? = null,
        var ver: String? = null
    )

    data class PlistaRequestDevice(
        var ifa: String? = null,
        var language: String? = null,
        @SerializedName("server_side_tracker") var serverSideTracker: Int = 0,
        var ua: String? = null
    )

    data class PlistaRequestRecommendation(
        var image: PlistaRequestRecommendationImage? = null,
        var text: PlistaRequestRecommendationText? = null
    )

    data class PlistaRequestRecommendationImage(
        var height: Int = 0,
        var width: Int = 0
    )

    data class PlistaRequestRecommendationText(
        var title: Int = 0
    )

    /**
     * Either list may be missing; the code that reads them relies on the catch to handle a null
     * list.
     */
    data class PlistaResponse (
        @SerializedName("article_items") var articleItems: ArrayList<PlistaResponseItem>? = null,
        @SerializedName("ad_items")var adItems: ArrayList<PlistaResponseItem>? = null
    )

    /**
     * One recommendation; only title, img and url decide whether it is shown.
     */
    data class PlistaResponseItem(
        var brand: String? = null,
        var img: String? = null,
        var title: String? = null,
        var url: String? = null,
        @SerializedName("impression_trackers") var impressionTrackers: ArrayList<String>? = null
    )
}
