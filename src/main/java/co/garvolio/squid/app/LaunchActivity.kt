/*
 * Decides where the app goes at start-up. navigateAfterLaunch sends a user with saved user info to
 * MainActivityKt and anyone else to OnboardingStepsActivity. It finishes this activity either way
 * and sets handled, so onResume does not navigate a second time. onCreate navigates at once only
 * when SquidApplication2 reports its instance as set; otherwise the first onResume does it.
 * onCreate also collects the view model's uiState through StateCollector and starts Singular with
 * a config built from the launch intent.
 */
package co.garvolio.squid.app

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import co.garvolio.squid.R
import co.garvolio.squid.SquidApplication2
import co.garvolio.squid.app.main.MainActivityKt
import co.garvolio.squid.app.onboarding.OnboardingStepsActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.singular.sdk.Singular
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class LaunchActivity : HiltContentActivity() {

    private val viewModel by viewModels<LaunchViewModel>()
    private var auth: FirebaseAuth? = null
    /**
     * Set on both navigation paths. onResume also runs right after onCreate, so this flag keeps a
     * second activity from being started.
     */
    private var handled = false

    companion object {
        private const val TAG = "LaunchActivity"
    }

    /**
     * Fetch Remote Config for automatic onboarding.
     * Decides between preselected-topics flow or the standard onboarding steps.
     */
    private fun checkAutomaticOnboarding() {
        // Defaults and settings are applied asynchronously without waiting. getBoolean returns the
        // XML default when a key was not fetched.
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setFetchTimeoutInSeconds(6)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)

        // The listener is scoped to this activity, so it is dropped if the activity stops before
        // the fetch completes.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this) { task ->
            if (task.isSuccessful) {
                Log.d(TAG, "Config params updated: ${task.result}")
                val isEnabled = remoteConfig.getBoolean("automatic_onboarding")
                if (isEnabled) {
                    // This branch starts no activity and leaves handled unchanged; what happens
                    // next depends on the uiState collected in onCreate.
                    viewModel.loadPreselectedTopics()
                } else {
                    goToOnboarding()
                }
            } else {
                goToOnboarding()
            }
        }
    }

    /**
     * Fetch Remote Config for the onboarding list setting and pass it
     * on to the onboarding steps.
     */
    private fun fetchOnboardingList() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setFetchTimeoutInSeconds(6)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)

        remoteConfig.fetchAndActivate().addOnCompleteListener(this) { task ->
            if (task.isSuccessful) {
                Log.d(TAG, "Config params updated: ${task.result}")
                // Forwarded as an extra under the same key. A failed fetch goes to goToOnboarding
                // instead, which sends no such extra.
                val onboardingList = remoteConfig.getBoolean("onboarding_list")
                val intent = Intent(this, OnboardingStepsActivity::class.java)
                intent.putExtra("onboarding_list", onboardingList)
                startActivity(intent)
                finish()
            } else {
                goToOnboarding()
            }
        }
    }

    private fun navigateAfterLaunch() {
        // With no saved user info, goToOnboarding both navigates and sets handled; otherwise the
        // branch below does the same for Home.
        if (!viewModel.hasUserInfo()) {
            // No profile saved — go to onboarding
            goToOnboarding()
        } else {
            // User is already set up — go straight to Home
            startActivity(Intent(this, MainActivityKt::class.java))
            finish()
            handled = true
        }
    }

    private fun goToOnboarding() {
        startActivity(Intent(this, OnboardingStepsActivity::class.java))
        handled = true
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Navigate right away if the application instance is available
        if (SquidApplication2.isInstanceSet) {
            // When the instance is not set, navigation waits for onResume, which follows onCreate
            // and onStart.
            navigateAfterLaunch()
        }
        // lifecycleScope cancels this collection when the activity is destroyed. StateCollector
        // can start MainActivityKt on its own, regardless of handled.
        lifecycleScope.launch {
            viewModel.uiState.collect(StateCollector(this@LaunchActivity))
        }
        // Runs even when navigation above already called finish(), because finish only schedules
        // the close and does not end onCreate.
        val singularConfig = viewModel.createSingularConfig(intent)
        Singular.init(applicationContext, singularConfig)
    }

    /**
     * Navigates on resume unless navigation has already been handled.
     */
    override fun onResume() {
        super.onResume()
        if (!handled) {
            navigateAfterLaunch()
        }
    }
}
