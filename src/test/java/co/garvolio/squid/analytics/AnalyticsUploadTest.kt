/*
 * Checks that analytics the app records reach the server through the WorkManager job tagged with
 * AnalyticsUploadWorker's class name. One test clicks a story in the World feed and opens its
 * article. It then lifts the job's initial delay and expects exactly one new entry in
 * standIn.analytics, holding both a view record and a click record for n04. The other test records
 * a click directly and runs the upload with refused credentials and then with none, checking the
 * row is kept both times. A later run with the real credentials must succeed and empty the click
 * table. The helpers assume exactly one job carries the tag.
 */
package co.garvolio.squid.analytics

import android.app.Application
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import co.garvolio.squid.DataGraph
import co.garvolio.squid.app.article.NewsActivity
import co.garvolio.squid.app.main.MainActivityKt
import co.garvolio.squid.data.local.AnalyticsUploadWorker
import co.garvolio.squid.models.Credentials
import co.garvolio.squid.show
import co.garvolio.squid.standIn
import co.garvolio.squid.testWorkManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The upload of what the app records: WorkManager runs AnalyticsUploadWorker, made by the app's worker factory. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsUploadTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * single() throws when no job, or more than one, has the tag. Callers that may run before the
     * job is enqueued therefore wrap this in runCatching.
     */
    private fun upload(work: WorkManager) = work.getWorkInfosByTag(AnalyticsUploadWorker::class.java.name).get().single()

    /** Lets the upload's delay pass and waits until it has run. */
    private fun runUpload(work: WorkManager): WorkInfo {
        // The attempt count is read before the delay is lifted, so the wait below can tell a new
        // run from one already counted.
        val (id, attempts) = upload(work).let { it.id to it.runAttemptCount }
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(id)
        // A higher attempt count with a state other than RUNNING means the new attempt has
        // finished. It may have ended in SUCCEEDED or gone back to ENQUEUED for a retry.
        compose.waitUntil(10_000) { upload(work).let { it.runAttemptCount > attempts && it.state != WorkInfo.State.RUNNING } }
        return upload(work)
    }

    @Test
    fun aClickAndTheArticleViewInTheAppAreUploadedOnceTheDelayHasPassed() {
        runBlocking { DataGraph().signUp() }
        val work = testWorkManager()
        show(MainActivityKt::class.java)
        val summit = hasText("Example summit ends with a placeholder statement")
        compose.waitUntil(10_000) { compose.onAllNodesWithText("World").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("World").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(summit).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).performScrollToNode(summit)
        compose.onNode(summit).performClick()
        val started = shadowOf(app)
        // The click on the story starts NewsActivity through the application. Started intents are
        // drained until the one for NewsActivity turns up, and the activity is shown with it.
        show(NewsActivity::class.java, generateSequence { started.nextStartedActivity }.first { it.component?.className == NewsActivity::class.java.name })
        compose.waitUntil(10_000) { runCatching { upload(work) }.isSuccess }
        assertEquals(WorkInfo.State.ENQUEUED, upload(work).state) // a minute's delay gathers what follows
        // Only entries added after this point are looked at, so the single() below proves the run
        // made exactly one upload.
        val before = standIn.analytics.size
        assertEquals(WorkInfo.State.SUCCEEDED, runUpload(work).state)
        val data = standIn.analytics.drop(before).single()["data"]!!
        // The regex needs an "iv" list and, later in the data, an "fnc" list. Each must begin with
        // a record that has a numeric "t" and the item "n04".
        assertTrue(data, Regex(""""iv":\[\{"t":\d+,"i":"n04"}].*"fnc":\[\{"t":\d+,"i":"n04"""").containsMatchIn(data))
    }

    @Test
    fun aRefusedUploadIsRetriedAndKeepsWhatWasRecorded() = runBlocking {
        val graph = DataGraph()
        graph.signUp()
        val work = testWorkManager()
        val credentials = graph.userPreferences.credentials
        // The click is recorded through the graph without any UI, so the click table holds one row
        // before any upload.
        graph.analytics.recordNewsClick("n05", "2b36", 2, 0)
        graph.userPreferences.credentials = Credentials("d0", "refused")
        // With credentials the server refuses, the run ends back in ENQUEUED and the recorded row
        // is not deleted.
        assertEquals(WorkInfo.State.ENQUEUED, runUpload(work).state) // to be retried after its backoff
        assertEquals(1, graph.database.analyticsDao.getNewsClicks().size)
        graph.userPreferences.credentials = null
        graph.analytics.flushAnalytics() // nothing can be sent without credentials, so nothing is deleted
        assertEquals(1, graph.database.analyticsDao.getNewsClicks().size)
        // Restoring the saved credentials lets the next forced run send the row that was kept.
        graph.userPreferences.credentials = credentials
        val before = standIn.analytics.size
        assertEquals(WorkInfo.State.SUCCEEDED, runUpload(work).state)
        // The sent data must contain the n05 click with "p" set to 2. The empty table afterwards
        // shows the row is deleted only after a successful send.
        assertTrue(""""i":"n05","p":2""" in standIn.analytics.drop(before).single()["data"]!!)
        assertTrue(graph.database.analyticsDao.getNewsClicks().isEmpty())
    }
}
