/*
 * Exercises the article screen, NewsActivity, end to end under Robolectric. It covers opening from
 * a link or a push, and the screen's two WebViews: the article page and its reader page. It also
 * covers bookmarking, sharing, blocking a source, reader text size, back navigation, and the tweak
 * editor, which draws over a capture of the page and uploads the result. Most tests sign up
 * through graph, open an article through DeeplinkActivity, and drive Compose nodes, shadows and
 * views found by walking the window's view tree. Server effects are read back through graph's api
 * and network clients or from standIn.analytics. Most waits go through until, which idles the main
 * looper between checks.
 */
package co.garvolio.squid.app.article

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.RectF
import android.net.Uri
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkQuery
import androidx.work.testing.WorkManagerTestInitHelper
import co.garvolio.squid.DataGraph
import co.garvolio.squid.R
import co.garvolio.squid.app.article.tweak.TweakActivity
import co.garvolio.squid.app.deeplink.DeeplinkActivity
import co.garvolio.squid.app.main.MainActivityKt
import co.garvolio.squid.push.MyFcmListenerService
import co.garvolio.squid.screen
import co.garvolio.squid.show
import co.garvolio.squid.showNext
import co.garvolio.squid.standIn
import co.garvolio.squid.testWorkManager
import com.google.firebase.messaging.RemoteMessage
import com.squareup.picasso.PicassoProvider
import java.net.URL
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

private const val N01 = "Placeholder city opens a new sample bridge"
private const val N04 = "Example summit ends with a placeholder statement"

@RunWith(RobolectricTestRunner::class)
class ArticleTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Created on first use, then shared by the helpers and the test body for the rest of that
     * test.
     */
    private val graph by lazy { DataGraph() }

    /** A registered user opens the article [id] from a /n/<id> link; waits until [title] shows. */
    private fun open(id: String, title: String?): NewsActivity {
        runBlocking { graph.signUp() }
        show(DeeplinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("${standIn.url}n/$id")))
        // With a null title, the elvis returns the activity without waiting. This serves tests
        // that expect an error instead of a title.
        return (showNext() as NewsActivity).also { waitFor(title ?: return it) }
    }

    private fun waitFor(text: String) =
        compose.waitUntil(5000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    private fun View.tree(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: emptyList())

    private fun webViews(v: View) = v.tree().filterIsInstance<WebView>()

    /**
     * Pages are indexed in tree order. The tests below use 0 for the article page and 1 for the
     * reader page.
     */
    private fun Activity.url(page: Int) = webViews(window.decorView).map { shadowOf(it).lastLoadedUrl }[page]

    /**
     * Counts indeterminate progress indicators on screen; 0 means every load has settled.
     */
    private fun spinners() = compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().size

    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** A touch on [v] with one pointer per x, y pair given. */
    private fun touch(v: View, action: Int, vararg xy: Float) {
        // The values are split into pairs in order, so touch(v, a, 10f, 10f, 60f, 10f) puts
        // pointer 0 at (10,10) and pointer 1 at (60,10). Integer division drops an odd trailing
        // value.
        val props = Array(xy.size / 2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(xy.size / 2) { MotionEvent.PointerCoords().apply { x = xy[2 * it]; y = xy[2 * it + 1]; pressure = 1f; size = 1f } }
        // Every event has down and event times of zero and pointer ids counting up from 0.
        // Successive calls therefore continue one gesture for the view.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, props.size, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    private fun <T : Any> until(get: () -> T?): T {
        var value: T? = null
        // Idling the main looper on every check runs posted work, such as activity starts, before
        // get is called again. The loop stops at the first non-null value.
        compose.waitUntil(5000) { ShadowLooper.idleMainLooper(); value = get(); value != null }
        // waitUntil throws on timeout, so reaching this line means a non-null value was stored.
        return value!!
    }

    @Test
    fun anArticleFromALinkShowsItsTitleItsPageAndItsReaderPageAndIsCountedAsViewed() {
        val workManager = testWorkManager()
        // Dark mode is set before the article opens, so the reader link is built with
        // darkmode=true.
        graph.userPreferences.darkModeEnabled = true
        val news = open("n04", N04)
        compose.onNodeWithContentDescription("Back").assertExists()
        assertEquals("${standIn.url}articles/n04", news.url(0))
        // the reader page asks the reader link for its dark form
        assertEquals("${standIn.url}articles/n04?mode=read&darkmode=true", news.url(1))
        // the view goes out with the analytics upload when it is due (recorded off the main thread, it may follow the title)
        until { workManager.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get().ifEmpty { null } }
            .forEach { WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(it.id) }
        // Passes once an upload's data contains the quoted id "n04".
        until { standIn.analytics.find { "\"n04\"" in it["data"].orEmpty() } }
    }

    @Test
    fun aFailedFetchEndsTheSpinnerWithTheErrorAndAFailedPageOffersRetry() {
        // An unknown id makes the fetch fail. With no title to wait for, the test waits for the
        // 404 text instead.
        open("n99", null)
        waitFor("404")
        assertEquals(0, spinners())

        val news = open("n01", N01)
        val page = webViews(news.window.decorView).single()
        // A request for the page's last loaded URL, marked as the main frame. It is handed with a
        // host-lookup error to the client's error callback, as if the page itself had failed.
        val mainFrame = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(shadowOf(page).lastLoadedUrl)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        shadowOf(page).webViewClient.onReceivedError(page, mainFrame, object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })
        compose.onNodeWithText("Failed to load page").assertExists()
        compose.onNodeWithText("Retry").performClick()
        // Retry reloads the same WebView exactly once and hides the failure text.
        assertEquals(1, shadowOf(page).reloadInvocations)
        assertTrue(compose.onAllNodesWithText("Failed to load page").fetchSemanticsNodes().isEmpty())
    }

    private fun savedOnServer() = runBlocking {
        // Reads the saved flag back from the server, so the check does not rely on the screen's
        // own state.
        graph.api.getItem("n01", null, graph.userPreferences.credentialsToken).body()!!.result!!.isSaved
    }

    @Test
    fun theBookmarkSavesTheArticleAndUnsavesIt() {
        open("n01", N01)
        compose.onNodeWithContentDescription("Saved articles").performClick()
        // takeIf turns false into null, so until keeps polling until the server reports the
        // article saved. The second click waits for the reverse.
        until { savedOnServer().takeIf { it } }
        compose.onNodeWithContentDescription("Saved articles").performClick()
        until { savedOnServer().takeIf { !it } }
    }

    @Test
    fun shareOffersTheTitleAndTheShortLink() {
        open("n04", N04)
        compose.onNodeWithContentDescription("Share article").performClick()
        // The share action starts a chooser, and the send intent is carried in its EXTRA_INTENT.
        val send = until { nextStarted() }.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The shared text is the title, a newline, then standIn.url followed by "s/" and the id.
        assertEquals("$N04\n${standIn.url}s/n04", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun blockingTheSourceRestartsTheMainScreenWithoutIt() {
        val news = open("n04", N04)
        compose.onNodeWithContentDescription("Block source").performClick()
        // The first click opens a confirmation naming the article's source; the second "Block
        // source" click confirms it.
        compose.onNodeWithText("Block Mock Herald", substring = true).assertExists()
        compose.onNodeWithText("Block source").performClick()
        val main = until { nextStarted() }
        assertEquals(MainActivityKt::class.java.name, main.component!!.className)
        // The main screen is started with a cleared task, and the article itself is finished.
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 && news.isFinishing)
        compose.waitForIdle()
        // After the idle wait no further activity has started, so the block leads to exactly one
        // start.
        assertEquals(null, nextStarted())
        val settings = runBlocking { graph.network.fetchSettings(graph.userPreferences.credentialsToken).getOrThrow().result!! }
        // The server's settings must then list source 5 as the only blocked source.
        assertEquals(listOf(5), settings.blockedSources!!.map { it.id })
    }

    @Test
    fun aPinchOnTheReaderPageOpensTheTextSizeWhichTheReaderKeeps() {
        val news = open("n04", N04)
        val reader = webViews(news.window.decorView)[1]
        assertEquals(100, reader.settings.textZoom)
        val listener = shadowOf(reader).onTouchListener
        // The scale detector is private to the reader's touch listener, so it is read by
        // reflection from its scaleGestureDetector field.
        val pinch = listener.javaClass.getDeclaredField("scaleGestureDetector").apply { isAccessible = true }.get(listener) as ScaleGestureDetector
        shadowOf(pinch).setScaleFactor(1.3f)
        // Ending a pinch at a scale of 1.3 opens the Text size dialog.
        shadowOf(pinch).listener.onScaleEnd(pinch)
        compose.onNodeWithText("Text size").assertExists()
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(50f) }
        compose.onNodeWithText("Done").performClick()
        // Starting from 100, a slider value of 50 gives the reader a textZoom of 125, while the
        // preference stores the slider value 50 itself.
        assertEquals(125, reader.settings.textZoom)
        assertEquals(50, graph.appPreferences.readerModeFontSize)
    }

    @Test
    fun backFromAnArticleThatOpenedTheTaskGoesToTheMainScreenElseOnlyCloses() {
        val news = open("n01", N01)
        // Opened from a link, the article is the task's root. So Back finishes it and also starts
        // the main screen.
        compose.onNodeWithContentDescription("Back").performClick()
        assertTrue(news.isFinishing)
        assertEquals(MainActivityKt::class.java.name, nextStarted()!!.component!!.className)

        // opened over the feed, the article is not the task's root
        val overFeed = show(NewsActivity::class.java, Intent().putExtra("extra_key_news_id", "n01"))
        shadowOf(overFeed).setIsTaskRoot(false)
        overFeed.onBackPressedDispatcher.onBackPressed()
        assertTrue(overFeed.isFinishing && nextStarted() == null)
    }

    @Test
    fun aPushOpenAsksForAnInterstitialAndWithNoAdTheArticleShows() {
        runBlocking { graph.signUp() }
        Robolectric.setupService(MyFcmListenerService::class.java)
            .onMessageReceived(RemoteMessage(bundleOf("type" to "trending-news", "item_id" to "n01", "title" to N01)))
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The notification's pending intent is unwrapped to the intent it holds, and that intent
        // is shown directly.
        show(NewsActivity::class.java, shadowOf(notification.contentIntent).savedIntent)
        waitFor(N01)
        // the one spinner left is the page's own (the host's WebView loads no page): the ad's is gone
        assertEquals(1, spinners())
        // Opening the article from the push adds exactly one to the push-click count.
        assertEquals(1, graph.appPreferences.pushesClickedCount)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aTweakWithDrawingTextAndAStickerIsUploadedAndItsLinkShared() {
        Robolectric.setupContentProvider(PicassoProvider::class.java) // the system creates the manifest's providers at start
        val news = open("n01", N01)
        // Robolectric's WebView (its provider a fake) takes no frame from the layout: it gets its holder's, as on a device
        val page = webViews(news.window.decorView).single()
        // Setting mRight and mBottom to the parent's size gives the page a frame of that size. The
        // capture taken for the tweak then has the page's dimensions.
        ReflectionHelpers.setField(page, "mRight", (page.parent as View).width)
        ReflectionHelpers.setField(page, "mBottom", (page.parent as View).height)
        compose.onNodeWithContentDescription("Tweak").performClick()
        // showNext throws until TweakActivity has started; runCatching turns that into null so
        // until keeps polling.
        val tweak = until { runCatching { showNext() }.getOrNull() } as TweakActivity
        tweak.findViewById<View>(R.id.tweak_palette_blue).performClick()
        val drawing = tweak.findViewById<View>(R.id.tweak_drawing_view)
        // One blue stroke runs from (20,40) to (200,40). Pixel (110,40) of the shared picture lies
        // on it.
        touch(drawing, MotionEvent.ACTION_DOWN, 20f, 40f)
        touch(drawing, MotionEvent.ACTION_MOVE, 200f, 40f)
        touch(drawing, MotionEvent.ACTION_UP, 200f, 40f)
        // The text tool asks for its text in a dialog, and the confirmed "Wow" becomes a text view
        // in the stickers layer.
        tweak.findViewById<View>(R.id.palette_text).performClick()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        ask.window!!.decorView.tree().filterIsInstance<EditText>().single().setText("Wow")
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        tweak.findViewById<View>(R.id.palette_sticker).performClick()
        ShadowLooper.idleMainLooper()
        val list = tweak.findViewById<RecyclerView>(R.id.tweak_rv_stickers_list)
        // Adding the first listed sticker gives the stickers layer two children: the text at index
        // 0, then the sticker.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rv_item_sticker_iv).performClick()
        val stickers = tweak.findViewById<ViewGroup>(R.id.tweak_fl_stickers)
        assertEquals("Wow", (stickers.getChildAt(0) as TextView).text.toString())
        assertEquals(2, stickers.childCount)

        // the page is fitted to the drawing area's start: the corner beyond it is uncovered, and the screen shows it
        val content = tweak.findViewById<View>(R.id.tweak_fl_full_content)
        val captured = tweak.findViewById<ImageView>(R.id.tweak_drawing_bg)
        // A point 4 pixels in from the bottom-right corner of the content area.
        val corner = Point(content.width - 4, content.height - 4)
        // The captured drawable's bounds, mapped through the image matrix, give the area the page
        // picture covers. The corner point must lie outside it.
        assertFalse(RectF(captured.drawable.bounds).also { captured.imageMatrix.mapRect(it) }.contains(corner.x.toFloat(), corner.y.toFloat()))
        val at = IntArray(2).also { content.getLocationInWindow(it) }
        // The screen is captured before sharing, so the uncovered corner can later be compared
        // with what was displayed.
        val screen = tweak.screen()
        tweak.findViewById<View>(R.id.toolbar_bt_share).performClick()
        // Sharing uploads the composed picture and offers a link under standIn.url plus
        // "media/tweak-".
        val link = until { nextStarted() }.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(link, link.startsWith("${standIn.url}media/tweak-"))
        assertTrue(tweak.filesDir.listFiles()!!.none { it.name.startsWith("squidtweak") }) // the uploaded picture is not kept
        val shared = BitmapFactory.decodeStream(URL(link).openStream())
        val stroke = shared.getPixel(110, 40)
        // Read back from the link, the stroke pixel must have a blue value more than 80 above its
        // red value.
        assertTrue(Color.blue(stroke) > Color.red(stroke) + 80)
        val uncovered = shared.getPixel(corner.x, corner.y)
        // at is the content's offset in the window, so the same corner on screen sits at at plus
        // corner.
        val shown = screen.getPixel(at[0] + corner.x, at[1] + corner.y)
        // Each colour channel of the uncovered corner must be within 15 of the on-screen pixel.
        listOf(Color::red, Color::green, Color::blue).forEach { assertTrue(abs(it(uncovered) - it(shown)) < 16) }
    }

    @Test
    fun twoFingersTurnAndScaleASticker() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val tweak = show(TweakActivity::class.java)
        tweak.findViewById<View>(R.id.palette_sticker).performClick()
        ShadowLooper.idleMainLooper()
        // The sticker at adapter position 2 is added, and it becomes the first child of the
        // stickers layer.
        tweak.findViewById<RecyclerView>(R.id.tweak_rv_stickers_list).findViewHolderForAdapterPosition(2)!!
            .itemView.findViewById<View>(R.id.rv_item_sticker_iv).performClick()
        val sticker = tweak.findViewById<ViewGroup>(R.id.tweak_fl_stickers).getChildAt(0)
        touch(sticker, MotionEvent.ACTION_DOWN, 10f, 10f)
        // The second finger goes down at (60,10), 50 pixels to the right of the first.
        touch(sticker, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10f, 10f, 60f, 10f)
        // Moving the second finger to (10,110) puts it 100 pixels below the first. The line
        // between the fingers turns 90 degrees and doubles in length, hence a rotation of ±90 and
        // a scaleX of 2.
        touch(sticker, MotionEvent.ACTION_MOVE, 10f, 10f, 10f, 110f)
        assertEquals(90f, Math.abs(sticker.rotation), 1f)
        assertEquals(2f, sticker.scaleX, 0.01f)
    }
}
