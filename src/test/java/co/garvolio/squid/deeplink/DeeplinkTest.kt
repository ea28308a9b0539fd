/*
 * Opens an /n/ link on a device that has not signed up yet. The test expects onboarding first;
 * skipping it must register the device and start NewsActivity with the unchanged link as its data.
 * That activity is then shown until BRIDGE appears.
 */
package co.garvolio.squid.deeplink

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import co.garvolio.squid.DataGraph
import co.garvolio.squid.app.article.NewsActivity
import co.garvolio.squid.app.deeplink.DeeplinkActivity
import co.garvolio.squid.app.main.BRIDGE
import co.garvolio.squid.app.main.waitFor
import co.garvolio.squid.onboarding.click
import co.garvolio.squid.onboarding.started
import co.garvolio.squid.show
import co.garvolio.squid.showNext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A signed-up user's /n/ and /v/ links: ArticleTest and VideoFeedTest. */
@RunWith(RobolectricTestRunner::class)
class DeeplinkTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aLinkOpenedBeforeSigningUpGoesThroughOnboardingThenToItsArticle() {
        // Kept so that the token can be checked after onboarding, to confirm that Skip registered
        // the device.
        val user = DataGraph().userPreferences
        val link = Uri.parse("http://localhost/n/n01")
        show(DeeplinkActivity::class.java, Intent(Intent.ACTION_VIEW, link))
        assertTrue(showNext() is DeeplinkOnboardingStepsActivity)
        compose.click("Skip")
        val article = compose.started()
        // Compared as a pair, so one assertion checks both the target activity and that the
        // original link is passed on unchanged.
        assertEquals(NewsActivity::class.java.name to link, article.component!!.className to article.data)
        assertTrue(user.credentialsToken != null)
        show(NewsActivity::class.java, article)
        compose.waitFor(BRIDGE)
    }
}
