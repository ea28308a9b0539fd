/*
 * loadAd builds the request from the setting's url and enqueues it on the application's OkHttp
 * client. Back on the UI thread, it passes the first complete item to onLoaded and prepareAdItem.
 * onLoaded keeps the loading flag and a backoff in the companion object, shared by every instance,
 * so one failure delays requests from all of them.
 */
package co.garvolio.squid.ads

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import co.garvolio.squid.AppConfig
import co.garvolio.squid.R
import co.garvolio.squid.models.AdItem
import co.garvolio.squid.models.AdSetting
import co.garvolio.squid.models.FeedStyle
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import java.io.IOException
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response

/**
 * Fetches one Strossle recommendation from the setting's url (widget id and api key as query
 * parameters) and fills the feed-item layout of the feed style with it. The container handed out
 * by getAdItem stays empty until one arrives.
 */
class StrossleManager(
    private val mActivity: Activity,
    private val mSettings: AdSetting,
    private val feedStyle: FeedStyle
) {
    private var ll: LinearLayout? = null
    private var mIsLoading = false
    private var mLoadStartTime = 0L

    fun getAdItem(): AdItem {
        val adItem = AdItem()
        adItem.setView(ll, mSettings)
        return adItem
    }

    fun loadAd() {
        if (mSettings.id.isEmpty()) return
        // A missing or unparseable url returns before anything changes, so it neither marks a load
        // nor starts the backoff.
        val builder = mSettings.url?.toHttpUrlOrNull()?.newBuilder() ?: return
        if (mIsLoading) return
        // The backoff lives in the companion and is shared by every instance, as in the other
        // managers.
        if (mErrorTime > 0L && SystemClock.elapsedRealtime() < mErrorTime + mCooldown) return
        mIsLoading = true
        val container = LinearLayout(mActivity)
        container.layoutParams = LinearLayout.LayoutParams(-1, -2)
        // The new container replaces the old one before the call, so getAdItem hands it out empty
        // until an item arrives.
        ll = container
        builder.addQueryParameter("widget", mSettings.id)
        // The key is added only when apiKey is not null. If the url already carries a query, both
        // parameters are appended after it.
        mSettings.apiKey?.let { builder.addQueryParameter("key", it) }
        mLoadStartTime = SystemClock.elapsedRealtime()
        AppConfig.getInstance().getHttpClient().newCall(Request.Builder().url(builder.build()).build())
            .enqueue(object : Callback {
                // OkHttp runs its callbacks on its own threads, so both paths move to the UI
                // thread before touching state or views.
                override fun onFailure(call: Call, e: IOException) = mActivity.runOnUiThread { onLoaded(null) }

                override fun onResponse(call: Call, response: Response) {
                    val item = try {
                        // Any body is read, whatever the status code. The first item with title,
                        // image and url all non-empty is chosen; for items [one without image, one
                        // complete], the second is shown. A missing body, unreadable JSON or no
                        // such item gives null.
                        Gson().fromJson(response.body!!.string(), StrossleResponse::class.java).items
                            ?.firstOrNull { !it.title.isNullOrEmpty() && !it.image.isNullOrEmpty() && !it.url.isNullOrEmpty() }
                    } catch (e: Exception) {
                        null
                    }
                    mActivity.runOnUiThread {
                        onLoaded(item)
                        // onLoaded runs first, so the loading flag is cleared even when no view is
                        // built.
                        if (item != null) prepareAdItem(container, item)
                    }
                }
            })
    }

    /**
     * No item, an unreadable answer or a network failure backs off: 60, 120, 240, 480 s, then
     * 600 s. An item resets the cooldown.
     */
    private fun onLoaded(item: StrossleItem?) {
        mLoadStartTime = 0L
        mIsLoading = false
        if (item != null) {
            mErrorTime = 0L
            mCooldown = ERROR_COOLDOWN_TIME
        } else {
            mErrorTime = SystemClock.elapsedRealtime()
            mCooldown *= 2
            if (mCooldown > ERROR_MAX_COOLDOWN) mCooldown = ERROR_MAX_COOLDOWN
        }
    }

    private fun prepareAdItem(container: LinearLayout, item: StrossleItem) {
        val layoutId = when (feedStyle) {
            FeedStyle.COMPACT -> R.layout.lv_item_compact_strossle
            FeedStyle.TEXT_UNDER -> R.layout.lv_item_strossle_text_under
            else -> R.layout.lv_item_latest_news_noswipemenu
        }
        val view = LayoutInflater.from(mActivity).inflate(layoutId, container, false)
        view.findViewById<TextView>(R.id.feed_item_title).text = item.title
        val topic = view.findViewById<TextView>(R.id.feed_item_topic)
        topic.text = if (mSettings.nativeTopicText.isNullOrEmpty()) "AD" else mSettings.nativeTopicText
        try {
            if (!mSettings.nativeTopicColor.isNullOrEmpty()) topic.setBackgroundColor(Color.parseColor(mSettings.nativeTopicColor))
        } catch (e: Exception) {
        }
        val source = view.findViewById<TextView>(R.id.feed_item_source)
        // An empty source hides the line; otherwise the source is shown upper-cased in the device
        // locale.
        if (item.source.isNullOrEmpty()) source.visibility = View.GONE
        else source.text = item.source.uppercase(Locale.getDefault())
        // Picasso loads the image in the background, so the row can show before its picture.
        Picasso.get().load(item.image).into(view.findViewById<ImageView>(R.id.feed_item_image))
        view.setOnClickListener {
            try {
                // Any error starting the activity, such as no app for the url, is dropped, and the
                // click does nothing.
                mActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.url)))
            } catch (e: Exception) {
            }
        }
        container.addView(view)
    }

    /**
     * All fields default to null, so keys missing from the answer stay null and fail the item
     * check in loadAd.
     */
    data class StrossleResponse(val items: ArrayList<StrossleItem>? = null)

    data class StrossleItem(
        val title: String? = null,
        val image: String? = null,
        val url: String? = null,
        val source: String? = null
    )

    companion object {
        private const val ERROR_COOLDOWN_TIME = 30000L
        private const val ERROR_MAX_COOLDOWN = 600000L
        private var mErrorTime = 0L
        private var mCooldown = ERROR_COOLDOWN_TIME
    }
}
