/*
 * Runs the regular onboarding flow, but at its end opens the activity class named in the launching
 * intent with the original deep-link URI instead of the main screen.
 */
package co.garvolio.squid.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import co.garvolio.squid.app.onboarding.OnboardingActivity
import co.garvolio.squid.app.onboarding.OnboardingViewModel2

class DeeplinkOnboardingActivity : OnboardingActivity() {

    lateinit var deeplink: Uri

    lateinit var targetClass: Class<*>

    /**
     * Requires a "class" extra and intent data; both are stored before the base onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        targetClass = intent.getSerializableExtra("class") as Class<*>
        deeplink = intent.data!!
        super.onCreate(savedInstanceState)
    }

    override fun goToMainActivity(onboardingViewModel: OnboardingViewModel2) {
        val newIntent = Intent(this, targetClass)
        newIntent.data = deeplink
        newIntent.action = Intent.ACTION_VIEW

        startActivity(newIntent)
        finish()
    }

}
