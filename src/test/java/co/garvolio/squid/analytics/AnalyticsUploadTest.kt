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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/** The upload of what the app records: WorkManager runs AnalyticsUploadWorker, made by the app's worker factory. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsUploadTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun upload(work: WorkManager) = work.getWorkInfosByTag(AnalyticsUploadWorker::class.java.name).get().single()

    /** Lets the upload's delay pass and waits until it has run. */
    private fun runUpload(work: WorkManager): WorkInfo {
        val (id, attempts) = upload(work).let { it.id to it.runAttemptCount }
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(id)
        compose.waitUntil(10_000) { upload(work).let { it.runAttemptCount > attempts && it.state != WorkInfo.State.RUNNING } }
        return upload(work)
    }

    @Test
    fun aClickAndTheArticleViewInTheAppAreUploadedOnceTheDelayHasPassed() {
        runBlocking { DataGraph().signUp() }
        val work = testWorkManager()
        show(MainActivityKt::class.java)
        androidx.test.espresso.IdlingPolicies.setMasterPolicyTimeout(5, java.util.concurrent.TimeUnit.SECONDS)
        val summit = hasText("Example summit ends with a placeholder statement")
        val r = runCatching {
        compose.waitUntil(10_000) { compose.onAllNodesWithText("World").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("World").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(summit).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).performScrollToNode(summit)
        }
        println("PROBE result " + r.fold({ "IDLE" }, { "HANG " + it.javaClass.simpleName }))
        if (r.isFailure) {
            compose.mainClock.autoAdvance = false
            val changes = mutableListOf<String>()
            val handle = androidx.compose.runtime.snapshots.Snapshot.registerApplyObserver { set, _ -> set.forEach { changes += it.javaClass.name + ":" + runCatching { it.toString() }.getOrDefault("?").take(200) } }
            repeat(20) { compose.mainClock.advanceTimeBy(50); org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS) }
            handle.dispose()
            changes.groupingBy { it }.eachCount().entries.sortedByDescending { it.value }.take(15).forEach { println("PROBE ${it.value}x ${it.key}") }
            val looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
            println("PROBE looper idle=${looper.isIdle} next=${looper.nextScheduledTaskTime}")
            fun fields(o: Any): Map<String, Any?> = generateSequence<Class<*>>(o.javaClass) { it.superclass }.flatMap { it.declaredFields.asSequence() }.associate { f -> f.isAccessible = true; f.name to f.get(o) }
            val env = fields(compose).entries.firstOrNull { it.key.contains("environment", true) }?.value ?: fields(compose).values.first { it?.javaClass?.name?.contains("Environment") == true }
            println("PROBE env fields " + fields(env!!).keys)
            val registry = fields(env).entries.first { it.key.contains("composeRootRegistry") }.value!!
            val created = registry.javaClass.getMethod("getCreatedComposeRoots").invoke(registry) as Set<*>
            created.forEach { r ->
                val v = (r as androidx.compose.ui.platform.ViewRootForTest).view
                val root = v.javaClass.getMethod("getRoot").invoke(v)
                fun call(o: Any, n: String) = o.javaClass.getMethod(n).invoke(o)
                fun walk(n: Any, depth: Int) {
                    val mp = call(n, "getMeasurePending\$ui_release") as Boolean
                    val lp = call(n, "getLayoutPending\$ui_release") as Boolean
                    if (mp || lp) println("PROBE pending d=$depth m=$mp l=$lp policy=" + call(n, "getMeasurePolicy").javaClass.name + " interop=" + call(n, "getInteropView") + " mods=" + call(n, "getModifier").toString().take(300))
                    (call(n, "getChildren\$ui_release") as List<*>).forEach { walk(it!!, depth + 1) }
                }
                walk(root, 0)
                val del = v.javaClass.getDeclaredField("measureAndLayoutDelegate").apply { isAccessible = true }.get(v)
                println("PROBE relayout " + del.javaClass.getDeclaredField("relayoutNodes").apply { isAccessible = true }.get(del) + " onPos=" + call(del, "getHasPendingOnPositionedCallbacks"))
                val vri = v.rootView.parent
                listOf("mTraversalScheduled", "mStopped", "mAppVisible", "mIsInTraversal", "mLayoutRequested", "mWillDrawSoon", "mFirst", "mIsDrawing", "mHasPendingTransactions").forEach { f ->
                    println("PROBE vri $f=" + runCatching { vri.javaClass.getDeclaredField(f).apply { isAccessible = true }.get(vri) }.getOrElse { "?" })
                }
                println("PROBE dirty=" + v.isDirty + " willNotDraw=" + v.willNotDraw() + " vis=" + v.visibility + " shown=" + v.isShown)
                v.invalidate(); org.robolectric.shadows.ShadowLooper.idleMainLooper()
                println("PROBE after invalidate pending=" + r.hasPendingMeasureOrLayout)
                v.requestLayout(); org.robolectric.shadows.ShadowLooper.idleMainLooper()
                println("PROBE after requestLayout pending=" + r.hasPendingMeasureOrLayout)
                println("PROBE root " + v + " rootParent=" + v.rootView.parent + " attached=" + v.isAttachedToWindow + " pending=" + r.hasPendingMeasureOrLayout + " layoutReq=" + v.isLayoutRequested + " ctx=" + v.context)
            }
            throw r.exceptionOrNull()!!
        }
        compose.onNode(summit).performClick()
        val started = shadowOf(app)
        show(NewsActivity::class.java, generateSequence { started.nextStartedActivity }.first { it.component?.className == NewsActivity::class.java.name })
        compose.waitUntil(10_000) { runCatching { upload(work) }.isSuccess }
        assertEquals(WorkInfo.State.ENQUEUED, upload(work).state) // a minute's delay gathers what follows
        val before = standIn.analytics.size
        assertEquals(WorkInfo.State.SUCCEEDED, runUpload(work).state)
        val data = standIn.analytics.drop(before).single()["data"]!!
        assertTrue(data, Regex(""""iv":\[\{"t":\d+,"i":"n04"}].*"fnc":\[\{"t":\d+,"i":"n04"""").containsMatchIn(data))
    }

    @Test
    fun aRefusedUploadIsRetriedAndKeepsWhatWasRecorded() = runBlocking {
        val graph = DataGraph()
        graph.signUp()
        val work = testWorkManager()
        val credentials = graph.userPreferences.credentials
        graph.analytics.recordNewsClick("n05", "2b36", 2, 0)
        graph.userPreferences.credentials = Credentials("d0", "refused")
        assertEquals(WorkInfo.State.ENQUEUED, runUpload(work).state) // to be retried after its backoff
        assertEquals(1, graph.database.analyticsDao.getNewsClicks().size)
        graph.userPreferences.credentials = credentials
        val before = standIn.analytics.size
        assertEquals(WorkInfo.State.SUCCEEDED, runUpload(work).state)
        assertTrue(""""i":"n05","p":2""" in standIn.analytics.drop(before).single()["data"]!!)
        assertTrue(graph.database.analyticsDao.getNewsClicks().isEmpty())
    }
}
