/*
 * Fetches recommendations for a widget id and binds the first one into a row view chosen by feed
 * style, which getAdItem wraps in an AdItem. loadAd inflates a new row on every call, even when it
 * then returns early for an empty id, a request in flight or an active cooldown, so getAdItem can
 * hand out a row that is never filled. On success the listener stores the first recommendation and
 * calls prepareAdItem, which consumes it and fills the title, topic, source, images and click
 * handlers. On failure the row's rl_ad view is hidden and the row is detached from any parent. The
 * failure backoff in the companion object is shared by all instances of this class.
 */
package co.garvolio.squid.ads

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import co.garvolio.squid.R
import co.garvolio.squid.models.AdItem
import co.garvolio.squid.models.AdSetting
import co.garvolio.squid.models.FeedStyle
import com.fentario.OBSDK.Entities.OBRecommendation
import com.fentario.OBSDK.Entities.OBRecommendationsResponse
import com.fentario.OBSDK.FetchRecommendations.OBRequest
import com.fentario.OBSDK.FetchRecommendations.RecommendationsListener
import com.fentario.OBSDK.Outbrain
import com.fentario.OBSDK.Viewability.OBFrameLayout
import com.squareup.picasso.Picasso
import java.util.Locale

class OutbrainNativeManager(
    private val mActivity: Activity,
    private val mSettings: AdSetting,
    private val feedStyle: FeedStyle,
    private val language: String
) {
    private var mObRecommendation: OBRecommendation? = null
    private var adView: OBFrameLayout? = null
    private var mIsLoading = false
    private var mLoadStartTime = 0L
    private var mRequest: OBRequest? = null
    private var adItem: AdItem? = null
    /**
     * Wraps whatever row the last loadAd inflated. Before any loadAd, the view passed on is null.
     */
    fun getAdItem(): AdItem {
        adItem = AdItem()
        adItem!!.setView(adView, mSettings)
        return adItem!!
    }

    fun loadAd() {
        // Cleared first, so no recommendation from an earlier fetch stays pending for the new row.
        mObRecommendation = null
        val layoutId: Int = when (feedStyle) {
            FeedStyle.COMPACT -> R.layout.lv_item_latest_news_compact_outbrain
            FeedStyle.TEXT_UNDER -> R.layout.lv_item_outbrain_text_under
            else -> R.layout.lv_item_latest_news_noswipemenu_outbrain
        }
        adView = LayoutInflater.from(mActivity)
            .inflate(layoutId, null, false) as OBFrameLayout
        if (mSettings.id.length == 0) return
        if (mIsLoading) return
        // The cooldown doubles on each failure before this check reads it. One failure blocks
        // loads for 60000 ms, two for 120000 ms, and five or more hit the 600000 ms cap.
        if (mErrorTime > 0L && SystemClock.elapsedRealtime() < mErrorTime + mCooldown) return
        mIsLoading = true
        mLoadStartTime = SystemClock.elapsedRealtime()
        mRequest = OBRequest()
        if (mSettings.url != null && mSettings.url.length != 0) mRequest!!.setUrl(mSettings.url)
        mRequest!!.setWidgetId(mSettings.id)
        Outbrain.fetchRecommendations(mRequest, object : RecommendationsListener {
            override fun onOutbrainRecommendationsFailure(ex: Exception) {
                mLoadStartTime = 0L
                mIsLoading = false
                mErrorTime = SystemClock.elapsedRealtime()
                mCooldown *= 2
                if (mCooldown > ERROR_MAX_COOLDOWN) mCooldown = ERROR_MAX_COOLDOWN
                // The callback acts on whatever row adView holds when it fires, which is the
                // newest row if loadAd ran again in the meantime.
                adView!!.findViewById<View>(R.id.rl_ad).visibility = View.GONE
                if (adView!!.parent != null) {
                    val parentViewGroup = adView!!.parent as ViewGroup
                    parentViewGroup.removeView(adView)
                }
            }

            override fun onOutbrainRecommendationsSuccess(recommendations: OBRecommendationsResponse) {
                mLoadStartTime = 0L
                mIsLoading = false
                mErrorTime = 0L
                mCooldown = ERROR_COOLDOWN_TIME
                // An empty response still counts as a success for the backoff but leaves the row
                // unfilled.
                if (recommendations.all.size > 0) {
                    mObRecommendation = recommendations[0]
                    prepareAdItem()
                }
            }
        })
    }

    private fun prepareAdItem() {
        // Taking the recommendation and clearing the field means each fetched recommendation is
        // bound at most once.
        if (mObRecommendation == null) return
        val recommendation = mObRecommendation
        mObRecommendation = null
        val view = adView!!
        val obFrameLayout = view.findViewById<OBFrameLayout>(R.id.outbrain_rec_container)
        val tvTitle = view.findViewById<TextView>(R.id.feed_item_title)
        tvTitle.text = recommendation!!.content
        // Falls back to the label AD when no topic text is configured.
        view.findViewById<TextView>(R.id.feed_item_topic).text =
            if (mSettings.nativeTopicText == null || mSettings.nativeTopicText
                    .length == 0
            ) "AD" else mSettings.nativeTopicText
        // Color.parseColor throws on a string it cannot parse. The exception is swallowed and the
        // topic keeps its layout background.
        try {
            if (mSettings.nativeTopicColor != null && mSettings.nativeTopicColor
                    .length != 0
            ) view.findViewById<View>(R.id.feed_item_topic)
                .setBackgroundColor(Color.parseColor(mSettings.nativeTopicColor))
        } catch (e: Exception) {
        }
        val feedItemSource = recommendation.sourceName
        // A present source name is shown upper-cased in the default locale, while an empty or null
        // one hides the source field.
        if (feedItemSource != null && feedItemSource.length != 0) view.findViewById<TextView>(
            R.id.feed_item_source
        ).text = feedItemSource.toString().uppercase(Locale.getDefault()) else view.findViewById<View>(
            R.id.feed_item_source
        ).visibility = View.GONE
        val imageUrl = recommendation.thumbnail.url
        val imager = Picasso.get().load(imageUrl)
        imager.into(view.findViewById<ImageView>(R.id.feed_item_image))
        view.findViewById<ImageView>(R.id.outbrain_rec_logo_image_view)
            .setImageResource(R.drawable.outbrain_logo)
        // Opens the recommendation's URL as returned by the Outbrain class. A failure to start the
        // activity, such as no app handling the intent, is ignored.
        view.setOnClickListener {
            try {
                mActivity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(Outbrain.getUrl(recommendation))
                    )
                )
            } catch (e: Exception) {
            }
        }
        view!!.findViewById<ImageView>(R.id.outbrain_rec_logo_image_view).setOnClickListener {
            mActivity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(Outbrain.getOutbrainAboutURL())
                )
            )
        }
        // The disclosure icon is loaded and made clickable only for paid recommendations that ask
        // for it; otherwise it is hidden.
        if (recommendation.isPaid() && recommendation.shouldDisplayDisclosureIcon()) {
            val disclosureImageView =
                view!!.findViewById<ImageView>(R.id.outbrain_rec_disclosure_image_view)
            Picasso.get().load(recommendation.disclosure.iconUrl).into(disclosureImageView)
            disclosureImageView.setOnClickListener {
                mActivity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(recommendation.disclosure.clickUrl)
                    )
                )
            }
        } else {
            view!!.findViewById<View>(R.id.outbrain_rec_disclosure_image_view).visibility =
                View.GONE
        }

        // Set the observer for this recommendation
        Outbrain.configureViewabilityPerListingFor(obFrameLayout, recommendation)
        // The request is cleared only once a row has been bound; a failed or empty fetch leaves it
        // set until the next loadAd replaces it.
        mRequest = null
    }

    companion object {
        private const val TAG = "OutbrainNativeManager"
        private const val ERROR_COOLDOWN_TIME = 30000L
        private const val ERROR_MAX_COOLDOWN = 600000L
        private var mErrorTime = 0L
        private var mCooldown = ERROR_COOLDOWN_TIME
    }
}
