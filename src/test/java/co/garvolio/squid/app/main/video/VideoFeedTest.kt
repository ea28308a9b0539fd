/*
 * Robolectric tests of the Video tab and of /v/ links, playing real video through a decoder
 * registered in device(). Robolectric neither gives views their surfaces nor lets time pass on its
 * own, so until() drives both: each round attaches surfaces to TextureViews, moves the Compose
 * clock and the main looper 16 ms forward and checks a condition, failing after 1000 rounds. Links
 * are opened through DeeplinkActivity, and the activity they lead to becomes screen, whose window
 * until() walks. The tests then check analytics events in the shadow log, likes and views recorded
 * by the standIn server, and the intents started.
 */
package co.garvolio.squid.app.main.video

import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.net.Uri
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.click
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTouchInput
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import co.garvolio.squid.DataGraph
import co.garvolio.squid.app.deeplink.DeeplinkActivity
import co.garvolio.squid.app.main.MainActivityKt
import co.garvolio.squid.show
import co.garvolio.squid.showNext
import co.garvolio.squid.standIn
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

/** The Video tab and /v/ links: the grid, the feed that plays, likes, shares, link-outs and analytics. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rGB") // an edition with the video feed
class VideoFeedTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var graph: DataGraph
    /**
     * The activity whose window until() walks for video views; it must be assigned, by openLink or
     * by the test, before until() runs.
     */
    private lateinit var screen: Activity

    /**
     * The device decodes the feed's VP8: Robolectric's codecs decode nothing, so this one hands each frame on as it
     * came, and ExoPlayer renders it.
     */
    @Before
    fun device() {
        // A codec entry advertising VP8 main profile in flexible YUV420, so the player's decoder
        // lookup finds one.
        val codec = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_VP8) })
            .setProfileLevels(arrayOf(CodecProfileLevel().apply { profile = CodecProfileLevel.VP8ProfileMain }))
            .setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatYUV420Flexible)).build()
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("vp8.decoder").setCapabilities(codec).build())
        // The decoder copies each input buffer to its output unchanged; 1024 is the buffer size
        // given for input and for output.
        ShadowMediaCodec.addDecoder("vp8.decoder", ShadowMediaCodec.CodecConfig(1024, 1024) { input, output -> output.put(input) })
        graph = DataGraph()
        // Every test starts from a signed-up user; a test that needs another country changes the
        // preferences afterwards.
        runBlocking { graph.signUp() }
    }

    /** Robolectric composes no windows: as the system would, give each video view on screen its surface. */
    private fun surfaces(view: View) {
        // Only TextureViews that have no surface yet and have a listener get one, so later walks
        // leave surfaces already given in place.
        if (view is TextureView && !view.isAvailable && view.surfaceTextureListener != null) {
            val texture = SurfaceTexture(0)
            view.setSurfaceTexture(texture)
            // The listener is called directly with a 16 by 16 size, as a real window would call it
            // once the surface exists.
            view.surfaceTextureListener!!.onSurfaceTextureAvailable(texture, 16, 16)
        }
        if (view is ViewGroup) view.children.forEach(::surfaces)
    }

    /** Lets the device's time pass, in frames, until [condition] holds (the player and the network run meanwhile). */
    private fun until(what: String, condition: () -> Boolean) {
        // 1000 rounds of 16 ms allow about 16 seconds of device time before the wait fails.
        repeat(1000) {
            if (condition()) return
            surfaces(screen.window.decorView)
            compose.mainClock.advanceTimeBy(16)
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            // The short real sleep lets network and player threads make progress between rounds.
            Thread.sleep(2)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Existence is probed through runCatching, because assertExists throws while the node is
     * absent.
     */
    private fun shows(text: String) = until(text) { runCatching { compose.onNodeWithText(text).assertExists() }.isSuccess }

    private fun openLink(path: String) {
        show(DeeplinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost$path")))
        // The activity that the link leads to is kept as screen, so that until() can reach its
        // views.
        screen = showNext()
    }

    private fun events(name: String) = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }.filter { it.startsWith("event $name ") }

    private fun started(): Intent? = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity

    /**
     * Asks the standIn server directly for this one video as the current user and returns the raw
     * JSON, which the tests search for isLiked.
     */
    private fun video(id: String) = URL("${standIn.url}feed/videos?videoId=$id&size=1&userId=${graph.userPreferences.userId}").readText()

    /**
     * The video pager is found as the node that offers a scroll-to-index action.
     */
    private fun pager(): SemanticsNodeInteraction = compose.onNode(hasScrollToIndexAction())

    @Test
    fun theVideoTabShowsTheGridLoadsMoreAndOpensATappedVideo() {
        screen = show(MainActivityKt::class.java)
        compose.onNodeWithText("Video").performClick()
        shows("A placeholder cat naps on a sample sofa")
        compose.onNodeWithText("Demo Shorts").assertExists()
        // Ad cells show progress bars while they load; the grid is scrolled only once none is
        // left.
        until("the ad cells to give up") { compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)).fetchSemanticsNodes().isEmpty() }
        pager().performScrollToIndex(7) // near the end of the first page: the next one follows the last video shown
        // Index 8 does not exist until the next page arrives, so scrolling to it is retried until
        // it succeeds.
        until("the next page") { runCatching { pager().performScrollToIndex(8) }.isSuccess }
        shows("Test goal from a sample match")
        compose.onNodeWithText("Test goal from a sample match").performClick()
        shows("21") // the feed opens at that video, with its likes
        compose.onNodeWithText("Test goal from a sample match").assertExists()
    }

    @Test
    fun aVideoLinkPlaysTheVideoReportsItsViewsAndATapPausesIt() {
        openLink("/v/v03")
        // The view pixel only counts once it names both v03 and this user's id.
        until("the first frame's view pixel") { standIn.views.any { it["videoId"] == "v03" && it["userId"] == graph.userPreferences.userId } }
        until("the 3-second view") { events("video_viewed_3_seconds").any { "video_id=v03" in it } }
        // A tap on the pager's centre pauses the playing video; the second tap below resumes it.
        pager().performTouchInput { click(center) }
        until("the pause") { events("video_paused").any { "user_clicked=true" in it } }
        pager().performTouchInput { click(center) }
        until("the resume") { events("video_unpaused").isNotEmpty() }
        // the caption has links, so it expands to show them; the event is logged once
        compose.onNodeWithText("Demo dog learns a made-up trick").performClick()
        shows("Related placeholder story")
        // The Compose clock must have moved and the expansion event been logged before the extra
        // frames run.
        until("a few frames") { compose.mainClock.currentTime > 0 && events("video_caption_expanded").isNotEmpty() }
        repeat(30) { compose.mainClock.advanceTimeBy(16) }
        // Thirty more frames of 16 ms, about half a second, leave room for a repeated event, yet
        // the count must stay at one.
        assertEquals(1, events("video_caption_expanded").size)
    }

    @Test
    fun aVideoIsLikedAndUnlikedByTheButtonAndByADoubleTap() {
        openLink("/v/v03")
        // Waiting for the like count of 9 means the video's details have loaded.
        shows("9")
        val unlabelled = SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription) and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)
        // The heart is the clickable node with neither text nor content description that sits
        // beside the current count.
        fun heart(count: String) = compose.onNode(hasClickAction() and hasAnySibling(hasText(count)) and unlabelled)
        heart("9").performClick()
        shows("10")
        // Each like or unlike is confirmed on the server, not only in the count on screen.
        until("the like") { "\"isLiked\":true" in video("v03") }
        heart("10").performClick()
        shows("9")
        until("the unlike") { "\"isLiked\":false" in video("v03") }
        // A double tap on the video likes it again, taking the count from 9 to 10.
        pager().performTouchInput { doubleClick(center) }
        shows("10")
        until("the like by a double tap") { "\"isLiked\":true" in video("v03") }
    }

    @Test
    fun aVideoIsSharedItsLinksOpenAndTheContentProviderPagesLeadToTheApplication() {
        openLink("/v/v03")
        shows("Demo dog learns a made-up trick")
        compose.onNodeWithContentDescription("Share").performClick()
        val chooser = started()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared text is the caption followed by the video's link on the standIn server.
        assertEquals("Demo dog learns a made-up trick ${standIn.url}v/v03",
            (chooser.getParcelableExtra(Intent.EXTRA_INTENT) as Intent?)!!.getStringExtra(Intent.EXTRA_TEXT))
        compose.onNodeWithText("Demo dog learns a made-up trick").performClick()
        // The caption is tapped first so it expands and shows its links; the related story must
        // then open as an article URL on the server.
        compose.onNodeWithText("Related placeholder story").performClick()
        assertEquals("${standIn.url}articles/n03", started()!!.dataString)
        val apply = "https://www.provider-portal.example/apply?embedded=true"
        compose.onNodeWithContentDescription("Other").performClick()
        shows("Apply to become a content creator")
        compose.onNodeWithText("Apply to become a content creator").performClick()
        assertEquals(apply, started()!!.dataString)
        pager().performScrollToIndex(2) // the banner page after the first two videos
        pager().performTouchInput { click(center) }
        assertEquals(apply, started()!!.dataString)
        // Both the menu entry and the banner page must each log an apply click, giving exactly two
        // events.
        assertEquals(2, events("apply_content_provider_clicked").size)
    }

    @Test
    @Config(qualifiers = "it-rIT")
    fun theEndPageStartsAgainAndItalianViewersGetTheSurvey() {
        openLink("/v/v11")
        shows("Sample cyclist takes an invented shortcut")
        pager().performScrollToIndex(2) // the banner page: no videos follow, the end page does
        // Page 3 exists only once the end page has been added after the banner page.
        until("the end page") { runCatching { pager().performScrollToIndex(3) }.isSuccess }
        compose.onNodeWithText("Watch again").performClick()
        until("the feed from its start") { // with the survey as third page
            // Scrolling to index 0 and finding the first video confirms that the feed started
            // over.
            runCatching { pager().performScrollToIndex(0); compose.onNodeWithText("A placeholder cat naps on a sample sofa").assertExists() }.isSuccess
        }
        pager().performScrollToIndex(2)
        pager().performTouchInput { click(center) }
        // The third page of the restarted feed must open the survey URL when tapped.
        assertEquals("https://www.example.com/video-survey", started()!!.dataString)
        assertTrue(events("survey_banner_clicked").isNotEmpty())
    }

    @Test
    fun aVideoLinkInAnEditionWithoutTheVideoFeedStaysOnTheHomeScreen() {
        // The US country selects an edition without the video feed.
        graph.userPreferences.setCountry("us")
        openLink("/v/v03")
        val start = compose.mainClock.currentTime
        // 1500 ms of Compose time must pass, so a delayed switch to the video feed would already
        // have happened before the Video tab is checked for.
        until("the link's delay to pass") { compose.mainClock.currentTime > start + 1500 }
        compose.onNodeWithText("Video").assertDoesNotExist()
    }

    @Test
    fun aServerErrorShowsTheErrorDialog() {
        // A video id the server does not know makes the feed request fail, which must surface as
        // the error dialog.
        openLink("/v/no-such-video")
        shows("Something went wrong. Please try again.")
    }
}
