/*
 * Checks the edition picker opened from the main screen's flag. The user may filter the list by
 * typing, picks an edition, and confirms with OK once it is enabled. The picker then stores the
 * edition's language and country in UserPreferences and starts the next screen. When the user has
 * subscribed topics for the chosen edition, the main screen restarts in a new, cleared task. When
 * there are none, OnboardingAgainActivity starts instead.
 */
package co.garvolio.squid.app.main

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import co.garvolio.squid.DataGraph
import co.garvolio.squid.app.onboarding.OnboardingAgainActivity
import co.garvolio.squid.show
import co.garvolio.squid.showNext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChangeEditionTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val graph = DataGraph()

    private fun pick(edition: String) {
        // The edition's row must exist before it can be scrolled into view and clicked.
        compose.waitFor(edition)
        compose.onNodeWithText(edition).performScrollTo().performClick()
        // OK is clicked only once a node with that text is enabled, which the test waits for after
        // the pick.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("OK") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("OK").performClick()
    }

    private fun started() = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity

    @Test
    fun okKeepsTheChosenEditionAndRestartsTheMainScreen() {
        runBlocking {
            graph.signUp()
            // Topics subscribed for the gb/en edition are what let the United Kingdom pick restart
            // the main screen instead of reonboarding.
            graph.network.subscribe("a100,a102", "gb", "en", graph.userPreferences.credentialsToken!!) // subscribes
        }
        mainScreen(graph = graph)
        compose.onNodeWithContentDescription("flag").performClick()
        assertTrue(showNext() is ChangeEditionActivity)
        compose.onNode(hasSetTextAction()).performTextInput("king")
        // After "king" is typed, the test waits for Deutschland to leave the list before picking.
        compose.waitFor("Deutschland", gone = true)
        pick("United Kingdom")
        val main = started()
        assertEquals(MainActivityKt::class.java.name, main.component?.className)
        // assertEquals requires the flags to be exactly these two, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, main.flags)
        assertEquals("en" to "gb", graph.userPreferences.language to graph.userPreferences.country)
    }

    @Test
    fun okOpensReonboardingWhenTheChosenEditionHasNoTopics() {
        runBlocking { graph.signUp() }
        show(ChangeEditionActivity::class.java)
        pick("Deutschland")
        assertEquals(OnboardingAgainActivity::class.java.name, started().component?.className)
        assertEquals("de" to "de", graph.userPreferences.language to graph.userPreferences.country)
    }
}
