/*
 * Robolectric tests of the Saved articles tab. Articles saved through the repository before the
 * activity starts must be listed, and each must be removed by a left swipe both on screen and in
 * the repository. A failed load must show the no-connection message instead of a list. saved()
 * reads the repository's saved feed directly, so each removal is checked apart from the UI.
 */
package co.garvolio.squid.app.main.bookmark

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import co.garvolio.squid.DataGraph
import co.garvolio.squid.app.main.MainActivityKt
import co.garvolio.squid.app.main.SUMMIT
import co.garvolio.squid.app.main.TRADE_PACT
import co.garvolio.squid.app.main.waitFor
import co.garvolio.squid.models.Credentials
import co.garvolio.squid.show
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookmarksTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val graph = DataGraph()

    /**
     * Loads the "saved" feed through the repository and returns its story ids in order; it throws
     * if the request fails or carries no result.
     */
    private fun saved() = runBlocking { graph.repository.getNews(null, null, null, "saved", false) }.getOrThrow().result!!.news.map { it.id }

    @Test
    fun savedArticlesAreListedAndSwipedAway() {
        runBlocking {
            graph.signUp()
            graph.repository.saveArticle("n03")
            graph.repository.saveArticle("n04")
        }
        show(MainActivityKt::class.java)
        compose.onNodeWithText("Saved articles").performClick()
        compose.waitFor(SUMMIT)
        // Swiping the summit story (n04) away must remove it from the list first and then,
        // asynchronously, from the saved feed, leaving only n03.
        compose.onNodeWithText(SUMMIT).performTouchInput { swipeLeft() }
        compose.waitFor(SUMMIT, gone = true)
        compose.waitUntil(10_000) { saved() == listOf("n03") }
        compose.onNodeWithText(TRADE_PACT).performTouchInput { swipeLeft() }
        // With the last article swiped away, the empty-state message replaces the list.
        compose.waitFor("You have no saved articles yet.")
        compose.waitUntil(10_000) { saved().isEmpty() }
    }

    @Test
    fun savedArticlesThatCannotBeLoadedShowTheNoConnectionMessage() {
        runBlocking { graph.signUp() }
        // Credentials replaced after sign-up make the saved-articles request fail, and the screen
        // must report that failure as a lost connection.
        graph.userPreferences.credentials = Credentials("d0", "refused")
        show(MainActivityKt::class.java)
        compose.onNodeWithText("Saved articles").performClick()
        compose.waitFor("No internet connection. Please check your connection and try again.")
    }
}
