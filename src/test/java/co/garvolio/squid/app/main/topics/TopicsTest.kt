/*
 * Robolectric tests of the Topics tab: filtering the list by typed text, toggling subscriptions,
 * and reordering the selected topics by dragging. Each change is confirmed at its source, either
 * the server's settings read through subscribed() or the stored preferences, before the Home tab
 * is opened and its topic tabs are checked against that change.
 */
package co.garvolio.squid.app.main.topics

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import co.garvolio.squid.DataGraph
import co.garvolio.squid.app.main.BRIDGE
import co.garvolio.squid.app.main.mainScreen
import co.garvolio.squid.app.main.tabLeft
import co.garvolio.squid.app.main.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TopicsTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val graph = DataGraph()

    /**
     * Fetches the settings with the stored token and returns the set of topic ids subscribed for
     * en/int; a failed request or any missing part throws instead of returning an empty set.
     */
    private fun subscribed() = runBlocking {
        graph.network.fetchSettings(graph.userPreferences.credentialsToken).getOrThrow().result!!.subscriptions!!
            .getSubscribedTopicsByLanguageCountry("en", "int")!!.map { it.id }.toSet()
    }

    @Test
    fun topicsAreAddedAndRemovedFromTheFilteredListAndTheHomeTabsFollow() {
        mainScreen()
        compose.waitFor(BRIDGE)
        compose.onNodeWithText("Topics").performClick()
        compose.waitFor("Top Stories")
        // Typing "sci" hides Top Stories and leaves a single toggleable row, so
        // onNode(isToggleable()) finds exactly that topic.
        compose.onNode(hasSetTextAction()).performTextInput("sci")
        compose.waitFor("Top Stories", gone = true)
        compose.onNode(isToggleable()).performClick()
        compose.waitUntil(10_000) { "7a1e" in subscribed() }
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput("wor")
        // Waiting for Science to disappear ensures that the only toggle left is the one in the row
        // matching "wor".
        compose.waitFor("Science", gone = true)
        compose.onNode(isToggleable()).performClick()
        // One topic added and World removed leave exactly these three subscriptions.
        compose.waitUntil(10_000) { subscribed() == setOf("040b", "c11e", "7a1e") }
        compose.onNodeWithText("Home").performClick()
        compose.waitFor("Science")
        compose.waitFor("World", gone = true)
    }

    @Test
    fun reorderingTheSelectedTopicsReordersTheHomeTabs() {
        mainScreen()
        compose.waitFor(BRIDGE)
        compose.onNodeWithText("Topics").performClick()
        compose.onNodeWithText("Selected").performClick()
        compose.waitFor("World")
        compose.onNodeWithText("Top Stories").performTouchInput {
            // Holding for one second starts the drag, then twenty moves of 10 px carry Top Stories
            // 200 px down, below the other two selected topics.
            down(center)
            advanceEventTime(1000)
            repeat(20) { moveBy(Offset(0f, 10f)); advanceEventTime(20) }
            up()
        }
        // The id that was first in the stored order must now be last, with the other two kept in
        // their order.
        compose.waitUntil(10_000) { graph.userPreferences.topicsForLocale == arrayListOf("c11e", "2b36", "040b") }
        compose.onNodeWithText("Home").performClick()
        compose.waitFor(BRIDGE)
        assertTrue(compose.tabLeft("Business") < compose.tabLeft("World") && compose.tabLeft("World") < compose.tabLeft("Top Stories"))
    }
}
