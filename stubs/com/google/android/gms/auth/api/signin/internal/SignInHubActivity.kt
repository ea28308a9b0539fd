// Stand-in for Google Sign-In's account picker screen (not served by the registry; a sign-in service): it closes at
// once as cancelled. The app's manifest registers it.
package com.google.android.gms.auth.api.signin.internal

import android.app.Activity
import android.os.Bundle

class SignInHubActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}
