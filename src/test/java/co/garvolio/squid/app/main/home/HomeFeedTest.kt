/*
 * Robolectric tests of the home feed: topic tabs in their saved order, paging on scroll, rows
 * drawn by type and feed style, stories opening in the reader or the browser, click and impression
 * analytics, topic subscription when the edition changes, and the rate prompt. Each test opens the
 * screen through mainScreen with a topic list, waits for a known story, then checks the UI or what
 * the standIn server recorded (analytics posts, subscribe requests, feedback). The size of each
 * recorded list is read before acting, so only entries added by the test are examined.
 */
package co.garvolio.squid.app.main.home

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import co.garvolio.squid.DataGraph
import co.garvolio.squid.app.article.NewsActivity
import co.garvolio.squid.app.main.BRIDGE
import co.garvolio.squid.app.main.MARKET
import co.garvolio.squid.app.main.PORT
import co.garvolio.squid.app.main.SUMMIT
import co.garvolio.squid.app.main.TRADE_PACT
import co.garvolio.squid.app.main.list
import co.garvolio.squid.app.main.tab
import co.garvolio.squid.app.main.tabLeft
import co.garvolio.squid.app.main.mainScreen
import co.garvolio.squid.app.main.waitFor
import co.garvolio.squid.models.FeedStyle
import co.garvolio.squid.standIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun theTopicTabsFollowTheSavedOrderAndEachPageShowsItsFeed() {
        mainScreen()
        compose.waitFor(BRIDGE)
        // Tabs are ordered by their left edges and must follow the stored topicsForLocale order
        // checked on the next line, which differs from the order mainScreen passed to signUp.
        assertTrue(compose.tabLeft("Top Stories") < compose.tabLeft("Business") && compose.tabLeft("Business") < compose.tabLeft("World"))
        assertEquals(listOf("040b", "c11e", "2b36"), DataGraph().userPreferences.topicsForLocale)
        compose.tab("World").performClick()
        compose.waitFor(TRADE_PACT)
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        mainScreen("040b,2b36,c11e,9776,fb5d,7a1e,3f2c,8d44,1c9a,4590")
        compose.waitFor(BRIDGE)
        compose.list().performScrollToIndex(21) // 20 stories, the carousel and an ad slot
        // Index 21 lies past the first page, so the next page is requested; PORT, the edition's
        // oldest story, can only be found once that page has arrived.
        compose.list().performScrollToNode(hasText(PORT))
    }

    @Test
    fun rowsAreDrawnByTheirTypeAndTheFeedStyle() {
        // The feed style is written before the screen opens, so the first composition already uses
        // COMPACT.
        DataGraph().userPreferences.feedStyle = FeedStyle.COMPACT
        mainScreen("040b,c11e,9776")
        compose.waitFor(BRIDGE)
        compose.list().performScrollToNode(hasText("A placeholder cat naps on a sample sofa")) // video carousel
        // In compact style this story's row must carry both its text and an image described as
        // "image" on the same node.
        compose.list().performScrollToNode(hasText("Sample company reports invented quarterly figures") and hasContentDescription("image"))
        compose.list().performScrollToNode(hasText(TRADE_PACT)) // the story carousel holds a World story
        // Reaching the "Premium" text checks that a row of that kind is rendered as well.
        compose.list().performScrollToNode(hasText("Premium"))
    }

    @Test
    fun aFeedShorterThanThreeStoriesStillGetsTheVideoCarousel() {
        // A single topic whose feed holds fewer than three stories; the video carousel must still
        // follow them.
        mainScreen("7a1e")
        compose.waitFor("Invented probe sends back placeholder pictures")
        compose.list().performScrollToNode(hasText("A placeholder cat naps on a sample sofa"))
    }

    @Test
    fun storiesOpenInTheAppOrTheBrowserAndClicksAndImpressionsAreRecorded() {
        mainScreen()
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        val graph = DataGraph()
        // Analytics posts already recorded are skipped, so only events from this test are
        // searched.
        val sent = standIn.analytics.size
        compose.waitFor(BRIDGE)
        compose.tab("World").performClick()
        compose.waitFor(TRADE_PACT)
        compose.onNodeWithText(SUMMIT).performClick()
        val article = app.nextStartedActivity
        // SUMMIT (n04) must open NewsActivity with its id in the extra_key_news_id extra.
        assertEquals(NewsActivity::class.java.name to "n04", article.component?.className to article.getStringExtra("extra_key_news_id"))
        compose.list().performScrollToNode(hasText(PORT)) // the first story leaves the screen
        compose.tab("Business").performClick()
        compose.waitFor(MARKET)
        compose.onNodeWithText(MARKET).performClick()
        val browser = app.nextStartedActivity
        // MARKET (n07) must instead start an ACTION_VIEW intent for its article URL on the standIn
        // server.
        assertEquals(Intent.ACTION_VIEW to Uri.parse(standIn.url + "articles/n07"), browser.action to browser.data)
        compose.waitUntil(10_000) {
            // Each poll flushes the queued analytics, joins the data field of every new post and
            // looks for n04, the clicked story, inside an "fnc" array and n03, which scrolled off
            // screen, inside an "fni" array.
            runBlocking { graph.analytics.flushAnalytics() }
            val data = standIn.analytics.drop(sent).joinToString { it["data"].orEmpty() }
            Regex(""""fnc":\[[^]]*"n04"""").containsMatchIn(data) && Regex(""""fni":\[[^]]*"n03"""").containsMatchIn(data)
        }
    }

    @Test
    fun anEditionThatTakesNeitherTheLastEditionsTopicsNorTheDefaultOneIsAskedOnce() {
        val graph = DataGraph()
        runBlocking { graph.signUp() } // topics of en_int, none of them in en_gb
        // Switching the locale to en/gb before the screen opens makes this launch meet an edition
        // that the stored topics do not fit.
        graph.userPreferences.updateLocale("en", "gb")
        val sent = standIn.subscribes.size
        mainScreen(graph = graph)
        // Two subscribe requests are expected: first the last edition's topics, then the edition's
        // default topic.
        compose.waitUntil(10_000) { standIn.subscribes.size >= sent + 2 }
        // The extra second gives any further subscribe request time to arrive, so the exact list
        // compared below also proves that no third request was sent.
        Thread.sleep(1000)
        assertEquals(listOf("040b,2b36,c11e", "040b"), standIn.subscribes.drop(sent).map { it["topics"] })
    }

    @Test
    fun noOnTheRatePromptSendsTheFeedbackText() {
        // launch = 5 stores a session count of 4, at which the rate prompt appears.
        mainScreen(launch = 5)
        compose.waitFor("Do you enjoy Squid?")
        compose.onNodeWithText("No").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("More local stories")
        compose.onNodeWithText("Send").performClick()
        compose.waitUntil(10_000) { "More local stories" in standIn.feedback }
        val preferences = DataGraph().appPreferences
        // Sending the feedback counts the prompt as shown once and stops it from being offered
        // again.
        assertEquals(1, preferences.rateMeShown)
        assertFalse(preferences.shouldShowRateMe())
    }

    @Test
    fun yesOnTheRatePromptAsksPlayForAReviewAndCloses() {
        mainScreen(launch = 5)
        compose.waitFor("Do you enjoy Squid?")
        compose.onNodeWithText("Yes").performClick()
        compose.waitFor("Do you enjoy Squid?", gone = true)
        // The review request is detected only through a log line that contains requestInAppReview.
        assertTrue(ShadowLog.getLogs().any { "requestInAppReview" in it.msg })
    }
}
