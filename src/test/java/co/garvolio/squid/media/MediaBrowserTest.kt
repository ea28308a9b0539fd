/*
 * Exercises SquidMediaBrowserService the way a media browser client does. connect creates the
 * service, registers its binder with Robolectric, waits for the connection callback and returns a
 * function that subscribes to a media id and waits for its children. Callbacks are delivered
 * through the main looper, so await sleeps and idles that looper between polls. The first test
 * checks the root, home, podcast and saved nodes for a new install, including sign-up on connect
 * and artwork served through the content provider. The second, under a German locale, checks the
 * English podcast album and the saved items of an account set up beforehand.
 */
package co.garvolio.squid.media

import android.content.ComponentName
import android.content.Intent
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaBrowserCompat.MediaItem
import androidx.media.MediaBrowserServiceCompat
import androidx.test.core.app.ApplicationProvider
import co.garvolio.squid.DataGraph
import co.garvolio.squid.standIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The media browser service as a media browser client (Android Auto) uses it: it connects, then browses. */
@RunWith(RobolectricTestRunner::class)
class MediaBrowserTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Polls up to 200 times, 50 ms apart, which is about 10 seconds, and idles the main looper
     * between tries so that posted callbacks run. It returns the first non-null value or fails
     * with the name of what was awaited.
     */
    private fun <T> await(what: String, value: () -> T?): T {
        repeat(200) {
            value()?.let { return it }
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        throw AssertionError("no $what")
    }

    /** Connects to the service (the system binds it for the client) and returns a browse function. */
    private fun connect(): (String) -> List<MediaItem> {
        // Referenced only so that the object is initialised before the service is created.
        standIn
        val component = ComponentName(context, SquidMediaBrowserService::class.java)
        val service = Robolectric.buildService(SquidMediaBrowserService::class.java).create().get()
        // Robolectric does not bind services by itself. This tells it which binder to hand back
        // when the component is bound: the one the service returns for the media browser
        // interface.
        shadowOf(context).setComponentNameAndServiceForBindService(component, service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        var connected = false
        val browser = MediaBrowserCompat(context, component, object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                connected = true
            }
        }, null)
        browser.connect()
        // takeIf turns false into null, so await keeps polling until onConnected has run.
        await("connection") { connected.takeIf { it } }
        return { id ->
            var children: List<MediaItem>? = null
            // Each browse makes a new subscription; the callback stores the list, and await
            // returns it once it is set.
            browser.subscribe(id, object : MediaBrowserCompat.SubscriptionCallback() {
                override fun onChildrenLoaded(parentId: String, items: MutableList<MediaItem>) {
                    children = items
                }
            })
            await("children of $id") { children }
        }
    }

    @Test
    fun aNewUserIsRegisteredAndBrowsesOneAlbumPerPodcastTopicAndTheSavedNode() {
        val browse = connect()
        // The root has exactly two children. Connecting also registered the device, which a new
        // DataGraph can see in the stored token.
        assertEquals(listOf("__HOME__", "__SAVED__"), browse("/").map { it.mediaId })
        assertNotNull(DataGraph().userPreferences.credentialsToken)
        val albums = browse("__HOME__")
        assertEquals(listOf("Podcasts", "Daily Briefing", "Money Talk", "Showtime", "Matchday", "Wellbeing", "Gadgets"),
            albums.map { it.description.title.toString() })
        assertTrue(albums.all { it.isBrowsable })
        // The album's media id is the same as its title here.
        val episodes = browse("Podcasts")
        assertEquals(listOf("n24", "n25"), episodes.map { it.mediaId })
        assertTrue(episodes.all { it.isPlayable })
        assertEquals("Example Daily", episodes[0].description.subtitle)
        // the artwork comes through the app's content provider, which fetches it from the server
        // (left open: Robolectric's file descriptors can't be closed on Java 17 without --add-opens)
        assertTrue(context.contentResolver.openInputStream(episodes[0].description.iconUri!!)!!.readBytes().isNotEmpty())
        // A new user has nothing saved, so the saved node is empty.
        assertEquals(emptyList<MediaItem>(), browse("__SAVED__"))
    }

    @Test
    @Config(qualifiers = "de-rDE")
    fun aUserOfAnotherLanguageGetsTheEnglishPodcastsAndTheirSavedOnes() {
        val graph = DataGraph()
        runBlocking {
            // Signs up with "b100" and saves n25 before connecting, so the service starts with an
            // existing account and a saved episode.
            graph.signUp("b100")
            graph.repository.saveArticle("n25")
        }
        val browse = connect()
        val albums = browse("__HOME__")
        // Under de-DE only this single album is listed, instead of the English topic albums.
        assertEquals(listOf("Podcast English"), albums.map { it.description.title.toString() })
        assertEquals(listOf("n24", "n25"), browse("Podcast English").map { it.mediaId })
        assertEquals(listOf("n25"), browse("__SAVED__").map { it.mediaId })
    }
}
