/*
 * Robolectric tests of the Search tab. A query is typed into the editable field and submitted with
 * the IME action; results then load in pages and open NewsActivity. Each search logs a Firebase
 * Analytics "search" event whose successful flag tells whether anything was found. The events are
 * read back from Robolectric's shadow log under the FirebaseAnalytics tag, and the last one
 * belongs to the test's own search.
 */
package co.garvolio.squid.app.main.search

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import co.garvolio.squid.app.article.NewsActivity
import co.garvolio.squid.app.main.BRIDGE
import co.garvolio.squid.app.main.PORT
import co.garvolio.squid.app.main.SUMMIT
import co.garvolio.squid.app.main.list
import co.garvolio.squid.app.main.mainScreen
import co.garvolio.squid.app.main.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Clears the field before typing, so the new query replaces any earlier one instead of
     * extending it, then submits it through the keyboard action.
     */
    private fun search(text: String) = compose.onNode(hasSetTextAction()).run {
        performTextClearance()
        performTextInput(text)
        performImeAction()
    }

    /**
     * Returns every logged search event message in the order it was logged; the tests check only
     * the last one.
     */
    private fun searchEvents() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }.filter { it.startsWith("event search ") }

    @Test
    fun resultsComeInPagesAndOpenTheArticle() {
        mainScreen()
        compose.onNodeWithText("Search").performClick()
        search("placeholder") // in every story of the edition: 30, in pages of 20 with an ad slot after every 5
        compose.waitFor(BRIDGE)
        // Index 21 lies past the first page of results, so the next page is requested, and PORT,
        // then SUMMIT, are found among the results already loaded.
        compose.list().performScrollToIndex(21)
        compose.list().performScrollToNode(hasText(PORT))
        compose.list().performScrollToNode(hasText(SUMMIT))
        compose.onNodeWithText(SUMMIT).performClick()
        val started = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(NewsActivity::class.java.name to "n04", started.component?.className to started.getStringExtra("extra_key_news_id"))
        // A search that returned results must have logged successful=true.
        assertTrue(searchEvents().last().contains("successful=true"))
    }

    @Test
    fun aSearchThatFindsNothingSaysSo() {
        mainScreen()
        compose.onNodeWithText("Search").performClick()
        search("zebra")
        compose.waitFor("No results found.")
        // An empty result must have logged successful=false.
        assertTrue(searchEvents().last().contains("successful=false"))
    }
}
