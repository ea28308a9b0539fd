/*
 * Background worker that fetches up to six news items and shows them in every home-screen widget
 * of WidgetProvider. doWork runs on the IO dispatcher, saves the list through WidgetNewsCache,
 * then picks a path by API level. On API 31 and up, updateWidgetsApi31 builds the list rows itself
 * as RemoteCollectionItems. Below that, cacheAndNotifyWidgets prefetches images and tells the
 * widgets' list view that its data changed. Each outcome, success, empty list, API error or thrown
 * exception, ends with broadcastRefreshComplete.
 */
package co.garvolio.squid.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.RequiresApi
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import co.garvolio.squid.R
import co.garvolio.squid.models.News
import com.squareup.picasso.Picasso
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

class WidgetUpdateWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    @RequiresApi(Build.VERSION_CODES.S)
    private fun updateWidgetsApi31(newsList: List<News>) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val componentName = ComponentName(context, WidgetProvider::class.java)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
        // Rows are built once in memory; each row's id is its position in the list, so six items
        // get ids 0 to 5.
        val builder = RemoteViews.RemoteCollectionItems.Builder()
        newsList.forEachIndexed { index, news ->
            val itemLayout = RemoteViews(context.packageName, R.layout.widget_item)
            itemLayout.setTextViewText(R.id.feed_item_title, news.title)

            val topic = news.topics?.firstOrNull()
            // The topic label is shown only when there is at least one topic, and its text and
            // colour come from the first topic alone.
            if (!news.topics.isNullOrEmpty()) {
                itemLayout.setTextViewText(R.id.feed_item_topic, topic?.name)
                itemLayout.setViewVisibility(R.id.feed_item_topic, View.VISIBLE)
                // A missing or malformed colour string makes parseColor throw, and the label falls
                // back to gray.
                try {
                    itemLayout.setInt(
                        R.id.feed_item_topic,
                        "setBackgroundColor",
                        Color.parseColor(topic?.color)
                    )
                } catch (e: Exception) {
                    itemLayout.setInt(R.id.feed_item_topic, "setBackgroundColor", Color.GRAY)
                }
            } else {
                itemLayout.setViewVisibility(R.id.feed_item_topic, View.GONE)
            }

            // With no source the view keeps its layout text; a source without a name shows blank.
            news.source?.let { source ->
                itemLayout.setTextViewText(
                    R.id.feed_item_source,
                    source.name?.uppercase(Locale.getDefault()) ?: ""
                )
            }

            if (!news.img?.url.isNullOrEmpty()) {
                // Picasso's get() loads synchronously, which works here because doWork runs on
                // Dispatchers.IO. The 200x150 resize keeps the bitmap that is parceled with the
                // views small. On failure the error is logged and the row keeps no image.
                try {
                    val bitmap = Picasso.get()
                        .load(Uri.parse(news.img!!.url))
                        .resize(200, 150)
                        .centerCrop()
                        .get()
                    itemLayout.setImageViewBitmap(R.id.widget_bg, bitmap)
                } catch (e: Exception) {
                    Log.e("WidgetDebug", "Image upload error: ${news.title}", e)
                }
            }

            // Each row's fill-in intent carries only the news id. It is merged into the
            // OPEN_NEWS_ACTION template set on the list below, so a tap on a row broadcasts that
            // action with this id.
            val fillInIntent = Intent()
            val extras = Bundle().apply {
                putString("extra_key_news_id", news.id)
            }
            fillInIntent.putExtras(extras)

            itemLayout.setOnClickFillInIntent(R.id.widget_item, fillInIntent)
            builder.addItem(index.toLong(), itemLayout)
        }
        // The same built collection is attached to every widget instance.
        val feedItems = builder.build()
        appWidgetIds.forEach { widgetId ->
            val widgetView = RemoteViews(context.packageName, R.layout.widget_layout)
            widgetView.setRemoteAdapter(R.id.newsList, feedItems)
            // Refresh
            val refreshIntent = Intent(context, WidgetProvider::class.java).apply {
                action = "co.garvolio.squid.REFRESH_WIDGET_ACTION"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
            }
            // All three broadcasts use widgetId as request code. Setting the data URI to the
            // intent's own URI form makes each action and widget pair differ in intent equality,
            // so FLAG_UPDATE_CURRENT cannot overwrite one PendingIntent with another.
            refreshIntent.data = Uri.parse(refreshIntent.toUri(Intent.URI_INTENT_SCHEME))
            widgetView.setOnClickPendingIntent(
                R.id.refresh,
                PendingIntent.getBroadcast(
                    context,
                    widgetId,
                    refreshIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            // Open feed
            val openFeedIntent = Intent(context, WidgetProvider::class.java).apply {
                action = "co.garvolio.squid.OPEN_FEED_ACTION"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
            }
            openFeedIntent.data = Uri.parse(openFeedIntent.toUri(Intent.URI_INTENT_SCHEME))
            widgetView.setOnClickPendingIntent(
                R.id.logo,
                PendingIntent.getBroadcast(
                    context,
                    widgetId,
                    openFeedIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            // Open news
            val openNewsIntent = Intent(context, WidgetProvider::class.java).apply {
                action = "co.garvolio.squid.OPEN_NEWS_ACTION"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
            }
            openNewsIntent.data = Uri.parse(openNewsIntent.toUri(Intent.URI_INTENT_SCHEME))
            // The template has to be mutable so the system can merge each row's fill-in extras
            // into it.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            widgetView.setPendingIntentTemplate(
                R.id.newsList,
                PendingIntent.getBroadcast(context, widgetId, openNewsIntent, flags)
            )
            // Showing the refresh button and hiding the progress view ends the refreshing state on
            // each widget.
            widgetView.setViewVisibility(R.id.refresh, View.VISIBLE)
            widgetView.setViewVisibility(R.id.refresh_progress, View.GONE)
            appWidgetManager.updateAppWidget(widgetId, widgetView)
        }
    }

    /**
     * Path used below API 31. fetch() only warms Picasso's cache at 400x300 without returning a
     * bitmap, and any failure is ignored. After saving the list, all widget ids are told that the
     * newsList view's data changed.
     */
    private fun cacheAndNotifyWidgets(newsList: List<News>) {
        newsList.forEach { news ->
            if (!news.img?.url.isNullOrEmpty()) {
                try {
                    Picasso.get().load(Uri.parse(news.img!!.url)).resize(400, 300).fetch()
                } catch (e: Exception) {
                }
            }
        }
        WidgetNewsCache.saveCachedNews(context, newsList)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val componentName = ComponentName(context, WidgetProvider::class.java)
        val widgetIds = appWidgetManager.getAppWidgetIds(componentName)
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetIds, R.id.newsList)
    }

    /**
     * The broadcast carries the ids of every widget of this provider, and is sent whether or not
     * the update succeeded.
     */
    private fun broadcastRefreshComplete() {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val componentName = ComponentName(context, WidgetProvider::class.java)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
        val updateIntent = Intent(context, WidgetProvider::class.java).apply {
            action = "co.garvolio.squid.REFRESH_WIDGET_COMPLETE_ACTION"
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
        }
        context.sendBroadcast(updateIntent)
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            try {
                // The repository is taken from the Hilt entry point, since this worker is created
                // without injection.
                val entryPoint = EntryPointAccessors.fromApplication(
                    applicationContext,
                    WidgetEntryPoint::class.java
                )
                val repository = entryPoint.getNewsRepository()
                val result =
                    repository.getNews(null, null, null, "widget", true)
                if (result.isSuccess) {
                    // A null anywhere in the result chain counts as empty, and take(6) caps the
                    // list; for example, 10 items show as 6.
                    val newsList = result.getOrNull()?.result?.news?.take(6)
                    if (!newsList.isNullOrEmpty()) {
                        // The list is cached before the widgets are drawn, on both API paths.
                        WidgetNewsCache.saveCachedNews(context, newsList)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            updateWidgetsApi31(newsList)
                        } else {
                            cacheAndNotifyWidgets(newsList)
                        }
                    } else {
                        Log.w("WidgetDebug", "ERROR: News list is empty")
                    }
                } else {
                    val exception = result.exceptionOrNull()
                    Log.e("WidgetDebug", "ERROR:: API request failed: ${exception?.message}")
                }
                // An API error or an empty list still returns success. Only a thrown exception
                // returns failure, and the completion broadcast is sent in that case as well.
                broadcastRefreshComplete()
                Result.success()
            } catch (e: Exception) {
                broadcastRefreshComplete()
                Result.failure()
            }
        }
    }
}
