/*
 * Loads the consent form for the given activity and shows it as soon as it loads; a load failure
 * is only logged, and availability always reports true.
 */
package co.garvolio.squid.app.main.menu

import android.app.Activity
import android.util.Log

import com.google.android.ump.UserMessagingPlatform

class ConsentManager(
    val activity: Activity
) {

    /**
     * Constant getter: it never checks consent status, so callers always see the form as
     * available.
     */
    val isConsentAvailable: Boolean
        get() = true

    fun loadConsentForm(){

            UserMessagingPlatform.loadConsentForm(activity, { consentForm ->
                // Errors on dismissal are ignored
                consentForm.show(activity){

                }
            }, {
                // Load-failure callback: the error is logged under the "Consent" tag and no form
                // is shown.
                Log.e("Consent", it.toString())
            })
    }


}
