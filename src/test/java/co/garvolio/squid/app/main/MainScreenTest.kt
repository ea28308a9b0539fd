/*
 * Robolectric UI tests of the main screen, each opened through mainScreen, which signs a user up
 * when none is stored and sets the launch count, then driven through the Compose rule. The app
 * loads on IO threads, so every check of loaded content goes through waitFor or waitUntil, which
 * poll for up to ten seconds, instead of asserting at once. The tests cover switching the bottom
 * tabs, the bar's colours read back from a rendered bitmap, reloading the feed after the
 * repository's sources change, the one-time video hint and opening Topics from an intent extra.
 */
package co.garvolio.squid.app.main

import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.core.graphics.ColorUtils
import co.garvolio.squid.DataGraph
import co.garvolio.squid.screen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * An empty rule launches no activity itself: the activities started by mainScreen or show are
     * the ones its node queries search.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun theBottomTabsOpenHomeVideoSearchTopicsAndSavedArticles() {
        mainScreen()
        // Waiting for the bridge story first means the home feed has finished its first load
        // before any tab is switched.
        compose.waitFor(BRIDGE)
        compose.onNodeWithText("Video").performClick()
        compose.onNodeWithText("Video").assertIsSelected()
        compose.onNodeWithText("Search").performClick()
        // The search page is recognised by its editable text field rather than by any label.
        compose.onNode(hasSetTextAction()).assertExists()
        compose.onNodeWithText("Topics").performClick()
        compose.waitFor("Selected")
        compose.onNodeWithText("Saved articles").performClick()
        compose.waitFor("You have no saved articles yet.")
        compose.onNodeWithText("Home").performClick()
        compose.waitFor(BRIDGE)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theSelectedTabStandsOutAndTheBarShowsItsOwnColourUnderTheTabs() {
        val main = mainScreen()
        compose.waitFor(BRIDGE)
        val screen = main.screen()
        val home = compose.tab("Home").fetchSemanticsNode().boundsInWindow
        // The pixel one in from the Home tab's top-left corner is taken as the bar's own
        // background colour.
        val bar = screen.getPixel(home.left.toInt() + 1, home.top.toInt() + 1)
        /** The colour of a tab's icon and label: what stands out most from the bar. */
        fun ink(text: String) = compose.tab(text).fetchSemanticsNode().boundsInWindow.let { b ->
            (b.top.toInt() until b.bottom.toInt()).flatMap { y -> (b.left.toInt() until b.right.toInt()).map { screen.getPixel(it, y) } }
        }.maxBy { ColorUtils.calculateContrast(it, bar) }
        // The selected Home tab must draw in a different ink from the unselected Video tab, while
        // the two unselected tabs share one ink.
        assertNotEquals(ink("Video"), ink("Home"))
        assertEquals(ink("Video"), ink("Search"))
        // the two-line "Saved articles" makes the bar taller than the other tabs
        assertTrue(home.bottom < screen.height)
        (home.bottom.toInt() until screen.height).forEach { assertEquals(bar, screen.getPixel(home.center.x.toInt(), it)) }
    }

    @Test
    fun tappingHomeAgainOrPullingTheFeedReloadsIt() {
        mainScreen()
        compose.waitFor(BRIDGE)
        // The test relies on a fresh DataGraph reaching the same stored sources that the running
        // screen reads, so the change below affects its next load.
        val graph = DataGraph()
        runBlocking { graph.repository.manageSources(null, "2") } // Sample Times is blocked elsewhere
        // Tapping Home while it is already selected reloads the feed; the council story showing
        // and the bridge story gone prove that the new source setting was used.
        compose.onNodeWithText("Home").performClick()
        compose.waitFor(COUNCIL)
        compose.onNodeWithText(BRIDGE).assertDoesNotExist()
        runBlocking { graph.repository.manageSources("2", null) }
        // Once the sources are restored, a downward swipe on the feed list reloads it and the
        // bridge story returns.
        compose.list().performTouchInput { swipeDown() }
        compose.waitFor(BRIDGE)
    }

    @Test
    fun theVideoFeedHintShowsUntilItIsDismissed() {
        // launch = 3 stores a session count of 2 before the screen opens, the state in which the
        // video hint appears without any waiting.
        mainScreen(launch = 3)
        compose.onNodeWithText("Your video feed is here").assertIsDisplayed()
        compose.onNodeWithText("Got it").performClick()
        compose.onNodeWithText("Your video feed is here").assertDoesNotExist()
        // The dismissal is persisted: a new DataGraph reads showVideoFeedPopup as false.
        assertFalse(DataGraph().appPreferences.showVideoFeedPopup)
    }

    @Test
    fun aTopicIdOpensTopicsScrolledToThatTopic() {
        val context = RuntimeEnvironment.getApplication()
        // The topicId extra must switch the screen to the Topics tab on its own and scroll it so
        // that the Podcasts row is displayed.
        mainScreen(intent = Intent(context, MainActivityKt::class.java).putExtra("topicId", "4590"))
        // The same ten-second poll as waitFor, but matching a node that is both labelled Topics
        // and selected.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Topics") and isSelected()).fetchSemanticsNodes().isNotEmpty() }
        compose.waitFor("Podcasts")
        compose.onNodeWithText("Podcasts").assertIsDisplayed()
    }
}
