// Stand-in for Google Sign-In (not served by the registry; a sign-in service). The sign-in intent opens a screen
// that closes at once, and the result is a failed task (ApiException 12501, cancelled) unless the intent carries an
// account under EXTRA_ACCOUNT, as a test may put there.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.Serializable

object GoogleSignIn {
    const val EXTRA_ACCOUNT = "googleSignInAccount"

    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient(activity)

    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val account = data?.getSerializableExtra(EXTRA_ACCOUNT) as? GoogleSignInAccount
            ?: return Tasks.forException(ApiException(Status(12501, "Sign in cancelled")))
        return Tasks.forResult(account)
    }
}

class GoogleSignInClient internal constructor(private val context: Context) {
    val signInIntent: Intent
        get() = Intent(context, SignInHubActivity::class.java)
}

class GoogleSignInAccount(val id: String?, val idToken: String?, val email: String?) : Serializable

class GoogleSignInOptions private constructor() {
    /** The requested token and e-mail only shape what Google's account picker would return. */
    class Builder(options: GoogleSignInOptions) {
        fun requestIdToken(serverClientId: String) = this

        fun requestEmail() = this

        fun build() = GoogleSignInOptions()
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions()
    }
}
