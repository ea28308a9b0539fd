package co.garvolio.squid.app.main

import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import co.garvolio.squid.DataGraph
import co.garvolio.squid.show
import kotlinx.coroutines.runBlocking

/** Stories of the stand-in's data that the tests look for. */
const val BRIDGE = "Placeholder city opens a new sample bridge" // n01, Top Stories, Sample Times
const val COUNCIL = "Invented council agrees on a demo budget" // n02, Top Stories
const val TRADE_PACT = "Fictional nations sign a sample trade pact" // n03, World
const val SUMMIT = "Example summit ends with a placeholder statement" // n04, World, opens in the app
const val MARKET = "Demo market closes higher in a made-up session" // n07, Business, opens in the browser
const val PORT = "Example port reopens after invented storm" // n30, the edition's oldest story

/** The main screen as the launcher opens it for a registered user of [topics] on the [launch]-th launch. */
fun mainScreen(topics: String = "040b,2b36,c11e", launch: Int = 2, intent: Intent? = null, graph: DataGraph = DataGraph()): MainActivityKt {
    runBlocking { if (graph.userPreferences.credentials == null) graph.signUp(topics) }
    graph.appPreferences.sessionCount = launch - 1
    return show(MainActivityKt::class.java, intent)
}

/** Waits until a node with [text] shows, or with [gone], until none does (the app loads on IO threads). */
fun ComposeTestRule.waitFor(text: String, gone: Boolean = false) =
    waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() != gone }

/** A tab of the home screen's topics or of the bottom bar, and its left edge. */
fun ComposeTestRule.tab(text: String) = onNode(hasText(text) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))
fun ComposeTestRule.tabLeft(text: String) = tab(text).fetchSemanticsNode().boundsInRoot.left

/** The vertical list that shows: a feed, the search results, the saved articles or the topics. */
fun ComposeTestRule.list() = onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
