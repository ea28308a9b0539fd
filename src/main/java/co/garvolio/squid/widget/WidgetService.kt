package co.garvolio.squid.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.core.content.ContextCompat
import co.garvolio.squid.R
import co.garvolio.squid.models.News
import com.squareup.picasso.Picasso
import java.io.IOException
import java.util.Locale

class WidgetService : RemoteViewsService() {
    companion object {

        private const val TAG = "WidgetRVFactory"
    }

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        // The application context keeps the factory from holding on to the service.
        return WidgetRemoteViewsFactory(this.applicationContext,intent)
    }

    private class WidgetRemoteViewsFactory(
        private val context: Context,
        intent: Intent
    ) :
        RemoteViewsFactory {
        /**
         * Falls back to INVALID_APPWIDGET_ID when the intent has no widget id extra.
         */
        private val appWidgetId = intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )
        /**
         * Filled only in onDataSetChanged, so getCount is 0 until the first load.
         */
        private val news: MutableList<News> = mutableListOf<News>()

        override fun getCount(): Int {
            return news.size
        }

        /**
         * Builds the widget row for the news item at [position].
         */
        override fun getViewAt(position: Int): RemoteViews? {
            // A position past the end returns null instead of throwing.
            if (news.size <= position) return null

            val currentNews: News? = news[position]
            if (currentNews == null) {
                return null
            }

            // Get the data and populate with it
            val views = RemoteViews(context.packageName, R.layout.widget_item).apply {
                setTextViewText(R.id.feed_item_title, currentNews.title)
                if (currentNews.topics.isEmpty()) {
                    setViewVisibility(R.id.feed_item_topic, View.GONE)
                } else {
                    setViewVisibility(R.id.feed_item_topic, View.VISIBLE)
                    setTextViewText(R.id.feed_item_topic, currentNews.topics[0].name)
                    val topicColor = currentNews.topics[0].color
                    // Only this exact, case-sensitive string selects the text color for light
                    // backgrounds. Every other topic color gets the default topic text color.
                    if (topicColor == "#F1EA36") {
                        setTextColor(
                            R.id.feed_item_topic,
                            ContextCompat.getColor(context, R.color.feed_topic_text_light_bg)
                        )
                    } else {
                        setTextColor(
                            R.id.feed_item_topic,
                            ContextCompat.getColor(context, R.color.feed_topic_text)
                        )
                    }
                    // parseColor throws for an unparseable or missing colour; the background is
                    // then left unchanged.
                    try {
                        setInt(
                            R.id.feed_item_topic,
                            "setBackgroundColor",
                            Color.parseColor(topicColor)
                        )
                    } catch (e: Exception) {
                        /* do nothing */
                    }
                }
                if (currentNews.source != null) {
                    // Uppercased with the default locale, so the result follows the device
                    // language rules.
                    val sourceName = currentNews.source?.name?.uppercase(Locale.getDefault())
                    setTextViewText(R.id.feed_item_source, sourceName)
                }


                val newsImgString = currentNews.img?.url
                var newsImg: Bitmap? = null
                if (newsImgString != null && newsImgString.isNotEmpty()) {
                    try {
                        // Picasso get() loads synchronously. getViewAt may block, and the loading
                        // view is shown meanwhile. The size matches the refresh's prefetch, so the
                        // cached copy is used. A failed load leaves widget_bg without a new bitmap.
                        newsImg = Picasso.get().load(Uri.parse(currentNews.img!!.url)).resize(400, 300).get()
                    } catch (e: IOException) {
                        // nothing
                    }
                }
                if (newsImg != null) {
                    setImageViewBitmap(R.id.widget_bg, newsImg)
                }

                // The platform merges this into the click template set on the collection view; the
                // news id tells the receiver which row was tapped.
                val extras = Bundle()
                extras.putString("extra_key_news_id", currentNews.id)
                val fillInIntent = Intent()
                fillInIntent.putExtras(extras)
                setOnClickFillInIntent(R.id.widget_item, fillInIntent)
            }

            return views
        }

        /**
         * This allows for the use of a custom loading view which appears between the time that
         * [getViewAt] is called and returns. If null is returned, a
         * default loading view will be used.
         *
         * @return The RemoteViews representing the desired loading view.
         */
        override fun getLoadingView(): RemoteViews? {
            return null
        }

        /**
         * @return The number of types of Views that will be returned by this factory.
         */
        override fun getViewTypeCount(): Int {
            // Every row uses the single widget_item layout.
            return 1
        }

        /**
         * @param position The position of the item within the Factory's data set of the item whose
         * row id we want.
         * @return The id of the item at the specified position.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Indicates whether the item ids are stable across changes to the underlying data.
         *
         * @return True if the same id always refers to the same object.
         */
        override fun hasStableIds(): Boolean {
            return false
        }

        override fun onCreate() {
            // nothing
        }

        override fun onDataSetChanged() {
            // The whole list is replaced from the cache, so an empty cache empties the widget.
            val cachedNews: List<News> = WidgetNewsCache.loadCachedNews(context)
            news.clear()
            news.addAll(cachedNews)
        }

        override fun onDestroy() {
            news.clear()
        }

    }
}
