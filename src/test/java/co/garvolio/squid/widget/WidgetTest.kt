package co.garvolio.squid.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import co.garvolio.squid.DataGraph
import co.garvolio.squid.R
import co.garvolio.squid.app.article.NewsActivity
import co.garvolio.squid.app.main.MainActivityKt
import co.garvolio.squid.deviceSetUp
import co.garvolio.squid.models.Credentials
import co.garvolio.squid.testWorkManager
import androidx.work.WorkManager
import com.squareup.picasso.PicassoProvider
import java.time.Duration
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The widget as the home screen's widget host drives it: it places, updates and clicks it. */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val host = shadowOf(AppWidgetManager.getInstance(context))
    private val graph = DataGraph()

    @Before
    fun setUp() {
        deviceSetUp()
        // the system creates the providers of the app's manifest at start (Robolectric does not)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // a launcher's host view applies every update, as collections need
        host.setAlwaysRecreateViewsDuringUpdate(true)
    }

    private fun widget(id: Int) = host.getViewFor(id).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 2000)
    }

    private fun titles(id: Int) = widget(id).findViewById<ListView>(R.id.newsList).run {
        (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.feed_item_title).text.toString() }
    }

    /** The host asks for an update, as it does when the widget is placed again or the device restarts. */
    private fun hostUpdate(id: Int) {
        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(ComponentName(context, WidgetProvider::class.java))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        ShadowLooper.idleMainLooper()
    }

    /** Taps refresh: the widget shows its progress until the update work has ended. */
    private fun refresh(id: Int) {
        widget(id).findViewById<View>(R.id.refresh).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, widget(id).findViewById<View>(R.id.refresh_progress).visibility)
        val work = WorkManager.getInstance(context)
        repeat(200) {
            if (work.getWorkInfosByTag(WidgetUpdateWorker::class.java.name).get().all { it.periodicityInfo != null || it.state.isFinished }) {
                ShadowLooper.idleMainLooper()
                return
            }
            Thread.sleep(50)
        }
        throw AssertionError("the refresh did not end")
    }

    @Test
    fun theWidgetShowsTheWidgetFeedAndOpensArticlesAndTheApp() {
        runBlocking { graph.signUp() }
        val work = testWorkManager()
        val id = host.createWidget(WidgetProvider::class.java, R.layout.widget_layout)
        val periodic = work.getWorkInfosForUniqueWork("co.garvolio.squid.widget.PERIODIC_UPDATE").get().single()
        assertEquals(Duration.ofHours(1).toMillis(), periodic.periodicityInfo!!.repeatIntervalMillis)

        refresh(id)
        val feed = runBlocking { graph.repository.getNews(null, null, null, "widget", true) }.getOrThrow().result!!.news
        assertEquals(feed.take(6).map { it.title }, titles(id))

        val list = widget(id).findViewById<ListView>(R.id.newsList)
        list.performItemClick(list.getChildAt(1), 1, 1)
        ShadowLooper.idleMainLooper()
        val article = shadowOf(context).nextStartedActivity
        assertEquals(NewsActivity::class.java.name, article.component!!.className)
        assertEquals(feed[1].id to "widget", article.getStringExtra("extra_key_news_id") to article.getStringExtra("calling_form"))

        widget(id).findViewById<View>(R.id.logo).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(MainActivityKt::class.java.name, shadowOf(context).nextStartedActivity.component!!.className)

        // an update from the host binds the list to WidgetService, which shows the cached rows
        hostUpdate(id)
        assertEquals(feed.take(6).map { it.title }, rowsOfTheService(id))
        // the pictures at the size that the refresh fetched ahead for these rows
        assertEquals(List(6) { 400 to 300 }, images)
    }

    /** The sizes of the pictures in the rows that WidgetService gave. */
    private val images = ArrayList<Pair<Int, Int>>()

    /** The rows that WidgetService gives the host, which asks for them off the main thread. */
    private fun rowsOfTheService(id: Int): List<String> {
        val intent = Intent(context, WidgetService::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val factory = Robolectric.buildService(WidgetService::class.java, intent).create().get().onGetViewFactory(intent)
        factory.onCreate()
        factory.onDataSetChanged()
        val rows = ArrayList<String>()
        thread {
            for (i in 0 until factory.count) {
                val row = factory.getViewAt(i)!!.apply(context, null)
                rows += row.findViewById<TextView>(R.id.feed_item_title).text.toString()
                ((row.findViewById<ImageView>(R.id.widget_bg).drawable as? BitmapDrawable)?.bitmap)?.let { images += it.width to it.height }
            }
        }.join()
        return rows
    }

    @Test
    fun aFailedRefreshKeepsTheRowsAndARowOfATopicWithoutColourStillShows() {
        runBlocking { graph.signUp() }
        testWorkManager()
        val id = host.createWidget(WidgetProvider::class.java, R.layout.widget_layout)
        refresh(id)
        val shown = titles(id)
        graph.userPreferences.credentials = Credentials("d0", "refused")
        refresh(id)
        assertEquals(shown, rowsOfTheService(id))
        // the next update from the host shows the refresh button again
        hostUpdate(id)
        assertEquals(View.GONE, widget(id).findViewById<View>(R.id.refresh_progress).visibility)

        context.getSharedPreferences("widget_cache_prefs", Context.MODE_PRIVATE).edit().putString("cached_news_list",
            """[{"id":"x1","title":"A story of a topic without colour","topics":[{"id":"t1","name":"Plain"}],"news":[]}]""").commit()
        assertEquals(listOf("A story of a topic without colour"), rowsOfTheService(id))
    }
}
