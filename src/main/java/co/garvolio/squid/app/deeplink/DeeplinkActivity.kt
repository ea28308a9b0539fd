/*
 * Entry point for incoming VIEW links: it matches the link path against a table of path fragments.
 * It then sends the link straight to the target screen, or, for users who have not signed up,
 * through DeeplinkOnboardingStepsActivity along with the target class. A link that matches nothing
 * opens onboarding or the main screen instead. The view model must be set in onCreate before any
 * routing, because every branch reads its isSignedUp flag, and every branch finishes this
 * activity.
 */
package co.garvolio.squid.app.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import co.garvolio.squid.app.article.NewsActivity
import co.garvolio.squid.app.main.MainActivityKt
import co.garvolio.squid.app.onboarding.OnboardingStepsActivity
import co.garvolio.squid.deeplink.DeeplinkOnboardingStepsActivity
import co.garvolio.squid.deeplink.DeeplinkViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DeeplinkActivity : DeeplinkActivityBase() {

    lateinit var deeplinkViewModel: DeeplinkViewModel

    /**
     * Entries are checked in insertion order and the first fragment the path contains wins, so a
     * path such as /n/v/1 goes to NewsActivity.
     */
    val routes: Map<String, Class<*>> = mapOf(
        "/n/" to NewsActivity::class.java,
        "/v/" to MainActivityKt::class.java
    )


    /**
     * A null Uri or null path never matches, so it falls through to the default screen.
     */
    private fun handleDeeplink(data: Uri?) {
        routes.forEach { entry ->
            if (data?.path?.contains(entry.key) == true) {
                if (!deeplinkViewModel.isSignedUp)
                    launchOnboardingDeeplink(entry.value, data)
                else
                    launchMainDeeplink(entry.value, data)
                return
            }
        }
        openDefaultScreen()
    }

    private fun openDefaultScreen() {
        // no route matched the path
        // choose default screen to open
        if (!deeplinkViewModel.isSignedUp) {
            startActivity(Intent(this, OnboardingStepsActivity::class.java))
        } else {
            startActivity(Intent(this, MainActivityKt::class.java))
        }
        finish()
    }

    private fun launchMainDeeplink(c: Class<*>, data: Uri?) {
        val launchIntent = Intent(this, c).apply {
            action = Intent.ACTION_VIEW
            setData(data)
            // Clearing the task makes the target the only screen in a fresh task, so Back does not
            // return here.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(launchIntent)
        finish()
    }

    private fun launchOnboardingDeeplink(c: Class<*>, data: Uri?) {
        startActivity(
            Intent(this, DeeplinkOnboardingStepsActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                setData(data)
                // The target Class travels as a Serializable extra under the key "class" for the
                // onboarding flow to read.
                putExtra("class", c)
            })

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deeplinkViewModel =
            ViewModelProvider(this).get(DeeplinkViewModel::class.java)

        if (intent.action == Intent.ACTION_VIEW) {
            handleDeeplink(intent.data)
        }
    }
}
