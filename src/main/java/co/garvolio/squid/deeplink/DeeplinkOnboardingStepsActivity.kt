/*
 * Steps-based onboarding that, when finished, forwards the stored deep-link URI as an ACTION_VIEW
 * intent to the activity class named in the launch intent, then closes itself.
 */
package co.garvolio.squid.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import co.garvolio.squid.app.onboarding.OnboardingStepsActivity
import co.garvolio.squid.app.onboarding.OnboardingStepsViewModel

class DeeplinkOnboardingStepsActivity : OnboardingStepsActivity() {

    private lateinit var deeplink: Uri

    private lateinit var targetClass: Class<*>

    /**
     * The launch intent must hold a "class" extra and a data URI, or the cast or !! throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        targetClass = intent.getSerializableExtra("class") as Class<*>
        deeplink = intent.data!!
        super.onCreate(savedInstanceState)
    }

    override fun finishOnboardingAndOpenMain(onboardingStepsViewModel: OnboardingStepsViewModel) {
        val newIntent = Intent(this, targetClass)
        newIntent.data = deeplink
        newIntent.action = Intent.ACTION_VIEW

        startActivity(newIntent)
        finish()
    }
}
