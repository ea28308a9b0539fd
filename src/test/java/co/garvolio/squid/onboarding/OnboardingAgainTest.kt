/*
 * Signs up a user with a comma-separated list of topic ids, changes the edition to United Kingdom,
 * and follows the started screen into OnboardingAgainActivity. There it checks that Technology is
 * already ticked, adds Politics and Football, and continues to the main screen. Finally it reads
 * the subscriptions back through graph.api for en/gb and compares the ids as a set, so their order
 * does not matter.
 */
package co.garvolio.squid.onboarding

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import co.garvolio.squid.DataGraph
import co.garvolio.squid.app.main.ChangeEditionActivity
import co.garvolio.squid.app.main.MainActivityKt
import co.garvolio.squid.app.onboarding.OnboardingAgainActivity
import co.garvolio.squid.show
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnboardingAgainTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val graph = DataGraph()

    @Test
    fun anEditionWithoutTopicsIsOnboardedAgainWithTheSharedTopicsTicked() {
        runBlocking { graph.signUp("040b,9776,c11e") }
        show(ChangeEditionActivity::class.java)
        compose.click("United Kingdom")
        // The OK button is clicked only once a node with text OK is also enabled, polled for up to
        // 5000 ms; a click on it while it is still disabled would not go through.
        compose.waitUntil(5000) { compose.onAllNodes(hasText("OK") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.click("OK")
        val again = compose.started()
        assertEquals(OnboardingAgainActivity::class.java, Class.forName(again.component!!.className))
        // started() only records the request and does not launch the screen, so the captured
        // intent is handed to show rather than a fresh one.
        show(OnboardingAgainActivity::class.java, again)
        compose.waitFor("Technology")
        compose.shown("Technology").assertIsSelected()
        compose.click("Politics")
        compose.click("Football")
        compose.click("Continue")
        assertEquals(MainActivityKt::class.java.name, compose.started().component!!.className)
        val subscribed = runBlocking { graph.api.getSettings(graph.userPreferences.credentialsToken).body()!!.result!!.subscriptions!!.getSubscribedTopicsByLanguageCountry("en", "gb")!! }
        assertEquals(setOf("9776", "a101", "a102"), subscribed.map { it.id }.toSet())
    }
}
