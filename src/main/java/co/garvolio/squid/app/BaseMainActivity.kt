/*
 * Sets up the shared start of the main screen and gathers ad consent. onCreate first checks that
 * WebView can run; if it can't, it shows a fallback layout with a toast and finishes before
 * touching anything else. Otherwise it gets MainViewModel, asks it for a push token, counts the
 * launch and builds an AdsManager from the view model's feed style and language.
 * requestConsentInfo is a separate entry point that refreshes consent state and then shows the
 * consent form if one is required.
 */
package co.garvolio.squid.app

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import co.garvolio.squid.R
import co.garvolio.squid.ads.AdsManager
import co.garvolio.squid.utils.WebViewChecker
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
open class BaseMainActivity : HiltInjectableActivity() {

    /**
     * Assigned in onCreate only after the WebView check passes; reading it on the early-finish
     * path throws UninitializedPropertyAccessException.
     */
    lateinit var adsManager: AdsManager
    /**
     * Passed as the request code so the permission result callback can tell this request apart
     * from others.
     */
    val permissionRequestCode = 112
    /**
     * Assigned only in requestConsentInfo, so it must run before anything else reads this field.
     */
    private lateinit var consentInformation: ConsentInformation
    /**
     * Measured with elapsedRealtime, so changes to the wall clock do not affect it.
     */
    private var startTimeMs: Long = 0L
    lateinit var mainViewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Check WebView availability before anything else
        if (!WebViewChecker.isWebViewAvailable(this)) {
            // The return below ends onCreate on this path, so mainViewModel and adsManager stay
            // uninitialized.
            setContentView(R.layout.activity_webview_required)
            Toast.makeText(
                this,
                getString(R.string.webview_required_message),
                Toast.LENGTH_LONG
            ).show()
            finish()
            return
        }

        startTimeMs = SystemClock.elapsedRealtime()
        mainViewModel = ViewModelProvider(this)[MainViewModel::class.java]

        mainViewModel.requestPushToken()
        mainViewModel.incrementLaunchCount()

        // Initialize AdsManager with the feed style and the edition's language
        adsManager = AdsManager(
            activity = this,
            feedStyle = mainViewModel.getFeedStyle(),
            language = mainViewModel.getLanguage()
        )

        // API levels above 32 are Android 13 and later, where POST_NOTIFICATIONS is a runtime
        // permission. The setting is stored as enabled before the prompt, whatever the user then
        // answers.
        if (Build.VERSION.SDK_INT > 32 && !mainViewModel.isOnboardingDone()) {
            mainViewModel.setNotificationsEnabled(true)
            requestNotificationPermission()
        }
    }

    fun requestNotificationPermission() {
        try {
            // Repeats the version check because this method is public and can be called on its
            // own; on older versions it does nothing.
            if (Build.VERSION.SDK_INT > 32) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    permissionRequestCode
                )
            }
        } catch (ignored: Exception) {
        }
    }

    fun requestConsentInfo() {
        // Set tag for under age of consent. False means users are not under age
        // of consent.
        val debugSettings = ConsentDebugSettings.Builder(this)
            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            .addTestDeviceHashedId("YOUR_TEST_DEVICE_HASHED_ID")
            .build()
        val params = ConsentRequestParameters.Builder()
            .setConsentDebugSettings(debugSettings)
            .setTagForUnderAgeOfConsent(false)
            .build()

        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // The result arrives asynchronously. The form is loaded only from the success callback, so
        // it works from the updated consent state.
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                // The consent information state was updated.
                // You are now ready to check if a form is available.
                loadConsentForm()
            },
            { formError ->
                // Handle the error.
                logConsentError(formError)
            }
        )
    }

    private fun loadConsentForm() {
        // The callback receives null when loading and showing succeeded or no form was needed, and
        // logFormError logs nothing in that case.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) { loadAndShowError ->

            logFormError(loadAndShowError)
            // Consent has been gathered.
        }
    }

    companion object {
        private const val TAG = "BaseMainActivity"
        private fun logConsentError(formError: FormError) {
            Log.e(TAG, formError.toString())
        }

        private fun logFormError(e: FormError?) {
            if (e != null) {
                // For example, error code 1 with message "timeout" is logged as "1: timeout".
                val errorMessage = String.format("%s: %s", e.errorCode, e.message)
                Log.w(TAG, errorMessage)
            }
        }
    }
}
