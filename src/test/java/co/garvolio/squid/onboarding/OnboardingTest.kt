/*
 * Holds Compose test helpers that act only on the page a pager currently shows and capture the
 * activity the app asks to start, plus tests of the first-run wizard. Each test opens
 * LaunchActivity, moves on with showNext, clicks through the wizard by visible text, and checks
 * the user preferences and the server settings. The helpers wait up to 5000 ms, since results
 * arrive after network work posted back to the main thread.
 */
package co.garvolio.squid.onboarding

import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import co.garvolio.squid.DataGraph
import co.garvolio.squid.SquidApplication
import co.garvolio.squid.app.LaunchActivity
import co.garvolio.squid.app.main.MainActivityKt
import co.garvolio.squid.models.FeedStyle
import co.garvolio.squid.show
import co.garvolio.squid.showNext
import co.garvolio.squid.standIn
import android.content.Intent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The node with [text] on the page that shows (the pager keeps the pages next to it). */
fun ComposeTestRule.shown(text: String) = onNode(hasText(text) and SemanticsMatcher("on this page") {
    // A node counts as on this page when its left edge lies between 0 and the root's width. A node
    // on the page to the left has a negative x and one further right lies beyond the width, so
    // both are left out.
    it.positionInRoot.x in 0f..it.layoutInfo.coordinates.findRootCoordinates().size.width.toFloat()
})

/**
 * fetchSemanticsNode throws when no node or more than one node matches, so runCatching turns each
 * failed poll into false until exactly one visible node has the text.
 */
fun ComposeTestRule.waitFor(text: String) =
    waitUntil(5000) { runCatching { shown(text).fetchSemanticsNode() }.isSuccess }

fun ComposeTestRule.click(text: String) {
    waitFor(text)
    // performScrollTo fails for a node with no scrollable parent, so that failure is swallowed and
    // the click still happens.
    shown(text).apply { runCatching { performScrollTo() } }.performClick()
    waitForIdle()
}

/** The screen that the app asks to start, once it has asked (after its network work); it is not shown. */
fun ComposeTestRule.started(): Intent {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    // The main looper is idled inside each poll so that work posted back to it can run; peek
    // leaves the intent in the queue, and nextStartedActivity then removes it, so each call
    // returns the next start in order.
    waitUntil(5000) { ShadowLooper.idleMainLooper(); app.peekNextStartedActivity() != null }
    return app.nextStartedActivity
}

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val graph = DataGraph()
    private val user = graph.userPreferences

    @Before
    fun setUp() {
        // The value is discarded; evaluating the top-level property only makes its initializer run
        // before each test.
        standIn
    }

    private fun subscribed(lang: String, country: String) =
        runBlocking { graph.api.getSettings(user.credentialsToken).body()!!.result!!.subscriptions!!.getSubscribedTopicsByLanguageCountry(lang, country)!!.map { it.id } }

    @Test
    fun theWizardRegistersTheChosenTopicsAndOpensTheMainScreen() {
        show(LaunchActivity::class.java)
        showNext()
        compose.click("Continue")
        compose.waitFor("United Kingdom")
        compose.click("Continue")
        listOf("Science", "Health").forEach { compose.click(it) }
        // With two topics picked Continue stays disabled, and picking Lifestyle as the third lets
        // the click below go through.
        compose.shown("Continue").assertIsNotEnabled()
        compose.click("Lifestyle")
        compose.click("Continue")
        compose.click("Compact")
        compose.click("Show me my feed")
        assertEquals(MainActivityKt::class.java.name, compose.started().component!!.className)
        assertEquals(FeedStyle.COMPACT, user.feedStyle)
        assertEquals(listOf("7a1e", "8d44", "1c9a"), user.topicsForLocale)
        // No edition was picked in this test, so the subscriptions sit under en/int, in the same
        // order as the stored topics.
        assertEquals(listOf("7a1e", "8d44", "1c9a"), subscribed("en", "int"))
    }

    @Test
    fun skipRegistersThePreselectedTopics() {
        show(LaunchActivity::class.java)
        showNext()
        compose.click("Skip")
        assertEquals(MainActivityKt::class.java.name, compose.started().component!!.className)
        assertEquals(listOf("040b", "2b36", "c11e", "9776", "fb5d"), subscribed("en", "int"))
    }

    @Test
    fun aPickedEditionIsSavedLoadsItsTopicsAndOutlivesARestart() {
        show(LaunchActivity::class.java)
        showNext()
        compose.click("Continue")
        compose.waitFor("United Kingdom")
        // fetchSemanticsNode fails when no shown node matches, so Deutschland is absent before the
        // full list opens.
        assertTrue(runCatching { compose.shown("Deutschland").fetchSemanticsNode() }.isFailure)
        compose.click("See all editions")
        compose.onNode(hasSetTextAction()).performTextInput("deu")
        compose.click("Deutschland")
        // Picking an edition stores the new language and country at once and keeps the previous
        // en/int as the old pair.
        assertEquals(listOf("de", "de", "en", "int"), listOf(user.language, user.country, user.oldLanguage, user.oldCountry))
        compose.click("Continue")
        compose.waitFor("Schlagzeilen")
        (RuntimeEnvironment.getApplication() as SquidApplication).onCreate()
        // Running the application's onCreate again acts as a restart, and the picked edition must
        // still be read back as de/de afterwards.
        assertEquals("de" to "de", user.language to user.country)
    }

    @Test
    fun anEditionWithoutTopicsFallsBackToTheInternationalOne() {
        user.setLanguage("fr")
        user.setCountry("fr")
        show(LaunchActivity::class.java)
        showNext()
        compose.click("Continue")
        compose.waitFor("Science")
        // fr/fr has no topics, so once the topic screen shows, the preferences have been reset to
        // en/int.
        assertEquals("en" to "int", user.language to user.country)
    }
}
