/*
 * Shared exit path and error toast for onboarding screens, which open the main screen once
 * onboarding is done.
 */
package co.garvolio.squid.app.onboarding

import android.content.Intent
import android.widget.Toast
import co.garvolio.squid.R
import co.garvolio.squid.app.BaseActivity
import co.garvolio.squid.app.main.MainActivityKt

abstract class BaseOnboardingActivity : BaseActivity() {

    open fun goToMainActivity(onboardingViewModel: OnboardingViewModel2) {
        onboardingViewModel.finishOnboarding()
        val intent = Intent(this, MainActivityKt::class.java)
        startActivity(intent)
        // Finishing keeps this screen out of the back stack, so Back from the main screen does not
        // return here.
        finish()
    }

    fun showError() {
        Toast.makeText(this, R.string.alert_no_internet, Toast.LENGTH_LONG).show()
    }

}
