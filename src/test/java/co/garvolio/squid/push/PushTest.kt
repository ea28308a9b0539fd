/*
 * Drives MyFcmListenerService directly for a signed-up user. A promotion message posts a
 * notification whose tap intent opens the main screen on the message's topic, and a cancelAll
 * message removes every notification. A new token is first stored in the preferences, then reaches
 * the server settings asynchronously.
 */
package co.garvolio.squid.push

import android.app.NotificationManager
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import co.garvolio.squid.DataGraph
import co.garvolio.squid.app.main.MainActivityKt
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The messaging service as the push host calls it (ArticleTest opens a trending-news notification). */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val graph = DataGraph()

    /**
     * Reads the token back from the server rather than from the preferences; getOrThrow fails the
     * test on a network error.
     */
    private fun fcmToken() = runBlocking { graph.network.fetchSettings(graph.userPreferences.credentialsToken).getOrThrow().result!!.fcmToken }

    @Test
    fun aPromotionOpensTheMainScreenOnItsTopicCancelAllClearsAndANewTokenIsSent() {
        runBlocking { graph.signUp() }
        val service = Robolectric.setupService(MyFcmListenerService::class.java)
        service.onMessageReceived(RemoteMessage(bundleOf("type" to "category_promotion", "topic_id" to "4590", "title" to "New: Podcasts")))
        val notifications = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>().getSystemService(NotificationManager::class.java))
        // savedIntent is the intent wrapped in the notification's PendingIntent, that is, what a
        // tap would start.
        val opens = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
        assertEquals(MainActivityKt::class.java.name to "4590", opens.component!!.className to opens.getStringExtra("topicId"))
        service.onMessageReceived(RemoteMessage(bundleOf("cancelAll" to "true")))
        assertEquals(0, notifications.allNotifications.size)
        service.onNewToken("new-token")
        assertEquals("new-token", graph.userPreferences.gcmToken)
        val until = System.currentTimeMillis() + 10_000
        // Each round makes a blocking server call and then idles the main looper so the upload
        // posted there can run. The loop ends on a match or after 10 seconds, and the assert below
        // reports a timeout.
        while (fcmToken() != "new-token" && System.currentTimeMillis() < until) ShadowLooper.idleMainLooper()
        assertEquals("new-token", fcmToken())
    }
}
