/*
 * Drives the data layer through a DataGraph that is built fresh before each test. Each test signs
 * the device up, then calls the repository, settings, network and analytics, and checks what comes
 * back and what the server side then holds. The first test shows that repository calls return
 * failures, and topic changes do nothing, until credentials exist. Subscriptions are read through
 * a settings cache, so tests that change them either call clearSubscriptionCache or move the
 * Robolectric clock past the cache lifetime before reading again. The analytics test records
 * events into Room, runs the upload worker itself and checks both the payload sent and that the
 * tables end empty.
 */
package co.garvolio.squid.data

import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import co.garvolio.squid.DataGraph
import co.garvolio.squid.data.local.AnalyticsUploadWorker
import co.garvolio.squid.standIn
import java.io.File
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    /**
     * Assigned in setUp so that no state carries from one test to the next; lateinit because it is
     * not set at construction.
     */
    private lateinit var g: DataGraph

    @Before
    fun setUp() {
        g = DataGraph()
    }

    /**
     * Ids of the topics the settings report as subscribed for the English "int" edition, in the
     * order returned. Either !! fails the test if the subscriptions or that edition's list are
     * missing, and runBlocking lets plain assertions call it.
     */
    private fun subscribed() = runBlocking {
        g.settings.getSubscriptions()!!.getSubscribedTopicsByLanguageCountry("en", "int")!!.map { it.id }
    }

    @Test
    fun registersTheDeviceAndKeepsItsCredentials() = runBlocking {
        // Before signUp the feed and search are expected to come back as failed Results, not to
        // throw.
        assertTrue(g.repository.getNews(null, null, null, "feed", false).isFailure)
        assertTrue(g.repository.searchArticles(null, "sample").isFailure)
        // with no credentials yet, topic changes are not sent, and nothing throws
        val topic = g.settings.getTopics().first()
        g.settings.unsubscribeFromTopic(topic)
        g.settings.subscribeToTopic(topic)
        g.settings.saveTopics(listOf(topic))
        // From here on credentialsToken is set, and the same feed call that failed above returns a
        // non-empty list.
        g.signUp()
        assertNotNull(g.userPreferences.credentialsToken)
        assertTrue(g.repository.getNews(null, null, null, "feed", false).getOrThrow().result!!.news.isNotEmpty())
    }

    @Test
    fun settingsAreReadFromTheServerAndCachedFor15Minutes() = runBlocking {
        g.signUp()
        assertTrue(g.settings.getEditions().any { it.lang == "en" && it.country == "int" })
        assertTrue(g.settings.getTopics().any { it.id == "040b" })
        assertEquals(70000, g.settings.getAdSettings()!!["feed-mixed"]!!.values.first()[0].type)
        assertTrue(g.settings.getSources().isEmpty())
        // Sorted because only the set is checked here: sign-up leaves exactly these three default
        // topics subscribed.
        assertEquals(listOf("040b", "2b36", "c11e"), subscribed().sorted())
        // another device of the account subscribes: the cache hides it until 15 minutes have passed
        g.network.subscribe("9776", "int", "en", g.userPreferences.credentialsToken!!)
        // Still 3: the cached list is returned, not the server's four.
        assertEquals(3, subscribed().size)
        // Sixteen minutes is one past the 15-minute lifetime, so the next read refetches and sees
        // 9776 as a fourth topic.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(16))
        assertEquals(4, subscribed().size)
    }

    @Test
    fun topicsAreSubscribedUnsubscribedAndOrderedLocally() = runBlocking {
        g.signUp()
        val topics = g.settings.getTopics()
        val extra = topics.first { it.id == "9776" }
        // isSubscribed answers at once from the local change, while the subscribed() read after
        // clearing the cache confirms that the server got it.
        g.settings.subscribeToTopic(extra)
        assertTrue(g.settings.isSubscribed(extra))
        g.settings.clearSubscriptionCache()
        assertTrue("9776" in subscribed())
        g.settings.unsubscribeFromTopic(extra)
        assertFalse(g.settings.isSubscribed(extra))
        g.settings.clearSubscriptionCache()
        assertFalse("9776" in subscribed())
        // Saving two topics adds them to the three defaults and does not replace them, giving the
        // five ids checked below.
        g.settings.saveTopics(topics.filter { it.id in listOf("fb5d", "7a1e") })
        g.settings.clearSubscriptionCache()
        assertEquals(listOf("040b", "2b36", "7a1e", "c11e", "fb5d"), subscribed().sorted())
        // A custom, unsorted order: after setSelectedSourceIds the subscribed list must come back
        // in exactly this order, with no cache clear in between.
        val order = arrayListOf("fb5d", "c11e", "7a1e", "2b36", "040b")
        g.userPreferences.setTopicsForLocale(order)
        g.settings.setSelectedSourceIds(g.userPreferences.topicsForLocale!!)
        assertEquals(order, subscribed())
    }

    @Test
    fun feedsPageByCursorAndArticlesAreSavedAndRead() = runBlocking {
        g.signUp()
        // The page size goes in as the string "5". The moreCursor of the first page fetches the
        // next page, which must share no id with the first.
        val first = g.repository.getNews(null, null, "5", "feed", false).getOrThrow().result!!
        val second = g.repository.getNews(null, first.moreCursor, "5", "feed", false).getOrThrow().result!!
        assertEquals(5, first.news.size)
        assertTrue(second.news.isNotEmpty() && second.news.none { n -> first.news.any { it.id == n.id } })
        // A topic id as the first argument narrows the feed to articles that carry that topic.
        val topicFeed = g.repository.getNews("2b36", null, null, "feed", false).getOrThrow().result!!.news
        assertTrue(topicFeed.isNotEmpty() && topicFeed.all { n -> n.topics.any { it.id == "2b36" } })
        val id = first.news[0].id
        // After saving, the "saved" feed holds only this id with isSaved set; unsaving below
        // empties it again.
        g.repository.saveArticle(id)
        val saved = g.repository.getNews(null, null, null, "saved", false).getOrThrow().result!!.news
        assertEquals(listOf(id), saved.map { it.id })
        assertTrue(saved[0].isSaved)
        // getArticle by id returns the same title as the entry in the list.
        assertEquals(first.news[0].title, g.repository.getArticle(id, "feed").getOrThrow().result!!.title)
        g.repository.unsaveArticle(id)
        assertTrue(g.repository.getNews(null, null, null, "saved", false).getOrThrow().result!!.news.isEmpty())
    }

    @Test
    fun searchPagesSourcesAreBlockedAndFeedbackAndPushSettingsAreSent() = runBlocking {
        g.signUp()
        val page = g.repository.searchArticles(null, "sample").getOrThrow().result!!
        // The search matches case-insensitively on title plus content. The next page is checked
        // only when the server reports one.
        assertTrue(page.news.isNotEmpty() && page.news.all { "sample" in (it.title + it.content).lowercase() })
        if (page.moreCursor != null) {
            val next = g.repository.searchArticles(page.moreCursor, "sample").getOrThrow().result!!.news
            assertTrue(next.none { n -> page.news.any { it.id == n.id } })
        }
        val source = g.repository.getNews(null, null, null, "feed", false).getOrThrow().result!!.news[0].source!!
        // Blocks the source: null goes in the first argument and the id in the second. The later
        // call with the id first and "" second unblocks it.
        g.repository.manageSources(null, source.id.toString())
        // Cleared so that getSources refetches and sees the new blocked list.
        g.settings.clearSubscriptionCache()
        assertEquals(listOf(source.id), g.settings.getSources().map { it.id })
        // Articles from the blocked source must drop out of the feed.
        assertTrue(g.repository.getNews(null, null, null, "feed", false).getOrThrow().result!!.news.none { it.source!!.id == source.id })
        g.repository.manageSources(source.id.toString(), "")
        g.settings.clearSubscriptionCache()
        assertTrue(g.settings.getSources().isEmpty())

        g.repository.sendFeedback("feedback from the data test")
        // The sent text is expected among standIn.feedback.
        assertTrue("feedback from the data test" in standIn.feedback)
        g.userPreferences.setGcmToken("token-1")
        // Sends the token together with a timezone string; the settings fetched below show what
        // the server stored.
        g.repository.updatePushSettings("token-1", "+01H00")
        g.settings.clearSubscriptionCache()
        g.settings.getSources()
        // Read through g.network rather than g.settings, so it shows the server's copy.
        assertEquals("token-1", g.network.fetchSettings(g.userPreferences.credentialsToken).getOrThrow().result!!.fcmToken)
        g.userPreferences.setPushEnabled(false)
        g.settings.clearSubscriptionCache()
        // the server held a token while push is off, so the next settings fetch clears it there
        g.settings.getSources()
        // ifEmpty maps an empty token to null, so the check passes whether the server dropped the
        // token or blanked it.
        assertNull(g.network.fetchSettings(g.userPreferences.credentialsToken).getOrThrow().result!!.fcmToken?.ifEmpty { null })
    }

    @Test
    fun aTweakImageIsUploadedAndItsLinkServesIt() = runBlocking {
        g.signUp()
        // A temp file with four known bytes; the link returned by the upload must serve exactly
        // those bytes back.
        val image = File.createTempFile("tweak", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val link = g.repository.uploadTweak("n01", image).getOrThrow().result!!.link!!
        assertTrue(URL(link).readBytes().contentEquals(byteArrayOf(1, 2, 3, 4)))
    }

    @Test
    fun analyticsAreRecordedInRoomAndTheWorkerUploadsThenClearsThem() = runBlocking {
        g.signUp()
        // Sets up the WorkManager test harness for this context before any worker is built or run.
        androidx.work.testing.WorkManagerTestInitHelper.initializeTestWorkManager(g.context)
        g.analytics.recordNewsClick("n01", "040b", 3, 1)
        g.analytics.recordItemView("n01")
        g.analytics.recordNewsImpression("n02", 4, 1000, "040b", 2500, "en_INT", 1)
        val dao = g.database.analyticsDao
        assertEquals(1, dao.getNewsClicks().size)
        // The 2500 passed to recordNewsImpression is stored on its row as durationValue.
        assertEquals(2500L, dao.getNewsImpressions()[0].durationValue)
        // Only uploads sent after this count are checked, so entries made earlier in the process
        // do not interfere.
        val before = standIn.analytics.size
        // The custom factory hands the worker g.analytics, so the upload reads this graph's
        // recorded events.
        val worker = TestListenableWorkerBuilder<AnalyticsUploadWorker>(g.context).setWorkerFactory(object : WorkerFactory() {
            override fun createWorker(c: android.content.Context, name: String, p: WorkerParameters): ListenableWorker =
                AnalyticsUploadWorker(c, p, g.analytics)
        }).build()
        // doWork runs directly inside runBlocking, so the upload has finished when the assertion
        // runs.
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        // Exactly one new upload is expected, and its "data" field holds the JSON payload.
        val sent = standIn.analytics.drop(before).single()["data"]!!
        // The payload must hold an "fnc" array, an n01 entry carrying the 3 passed at click time,
        // and an n02 entry carrying the 2500 and the 4 passed at impression time.
        assertTrue(""""fnc":[{"t":""" in sent && """"i":"n01","p":3""" in sent && """"i":"n02","d":2500,"p":4""" in sent)
        // After a successful upload all three tables are empty.
        assertTrue(dao.getNewsClicks().isEmpty() && dao.getItemViews().isEmpty() && dao.getNewsImpressions().isEmpty())
    }
}
