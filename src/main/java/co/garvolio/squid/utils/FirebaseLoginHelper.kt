/*
 * Starts three sign-in flows and passes each successful result to the login view model. Google
 * uses a client built in init and an activity-result launch. Facebook registers a callback on the
 * shared LoginManager and passes on the access token. Apple goes through a Firebase OAuth
 * provider, either finishing a pending result or starting a new flow, and passes on the Firebase
 * user. Failures and cancellations are only logged, and a sign_up event goes to Firebase
 * Analytics: at launch for Google, on success for the others.
 */
package co.garvolio.squid.utils

import android.app.Activity
import android.content.Intent
import android.util.Log
import co.garvolio.squid.R
import androidx.activity.result.ActivityResultRegistryOwner
import co.garvolio.squid.app.login.LoginViewModel
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

/**
 * Starts the Google, Facebook and Apple sign-in flows and hands the results to [LoginViewModel].
 */
class FirebaseLoginHelper(context: Activity, loginViewModel: LoginViewModel) {
    val activity: Activity = context
    val loginViewModel = loginViewModel
    private var analytics: FirebaseAnalytics = Firebase.analytics
    /**
     * Assigned only in init, so it is ready before any call to signInWithGoogle.
     */
    private var googleSignInClient: GoogleSignInClient

    companion object {
        private const val TAG = "FirebaseLoginHelper"
        /**
         * Request code sent with the Google sign-in intent, so the activity's onActivityResult can
         * tell this result apart from others.
         */
        private const val RC_SIGN_IN = 9001
    }

    /**
     * The ID token request uses the web client id string resource, so the returned Google account
     * carries a token; requestEmail adds the user's email address to it.
     */
    init {
        // Configure Google Sign In
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.web_client_id))
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(context, gso)
    }

    fun signInWithApple() {
        val provider = OAuthProvider.newBuilder("apple.com")
        // Asks Apple for the email and name scopes on this sign-in.
        provider.setScopes(listOf("email", "name"))
        // Passes the view model's language as the locale parameter, so the provider's sign-in page
        // matches the app language.
        provider.addCustomParameter("locale", loginViewModel.getLanguage())
        val firebaseAuth = Firebase.auth
        // Non-null when an earlier provider flow was left running, for example after the activity
        // was recreated; that result is finished here rather than dropped, and no new flow starts.
        val pendingResultTask = firebaseAuth.pendingAuthResult
        if (pendingResultTask != null) {
            // A sign-in is already pending: finish it for the user.
            pendingResultTask
                .addOnSuccessListener(
                    OnSuccessListener<AuthResult> { authResult ->
                        Log.d(
                            TAG,
                            "checkPending:onSuccess:$authResult"
                        )
                        // A resumed result goes to the same view model entry point as a fresh
                        // flow, so later handling is identical.
                        loginViewModel.onFirebaseUserReady(authResult.user!!)
                    })
                .addOnFailureListener(
                    OnFailureListener { e ->
                        Log.w(
                            TAG,
                            "checkPending:onFailure",
                            e
                        )
                    })
            return
        } else {
            Log.d(TAG, "pending: null")
        }

        // Start the sign-in flow.
        val task =
            firebaseAuth.startActivityForSignInWithProvider(activity, provider.build())
        // These listeners run once the provider flow started above completes.
        task.addOnSuccessListener(
            OnSuccessListener { authResult ->
                analytics.logEvent("sign_up_apple",null)
                // User is signed in.
                Log.d(
                    "LoginViewModel",
                    "activitySignIn:onSuccess:" + authResult.user
                )
                loginViewModel.onFirebaseUserReady(authResult.user!!)
            })
            .addOnFailureListener(
                OnFailureListener { e -> // Handle failure.
                    Log.w(
                        "LoginViewModel",
                        "activitySignIn:onFailure",
                        e
                    )
                })
    }
    fun signInWithFacebook(){
        // A new CallbackManager on each call ties this call's callback to the result that the
        // logIn below delivers.
        val callbackManager = CallbackManager.Factory.create()

        val loginManager = LoginManager.getInstance()
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                analytics.logEvent("sign_up_facebook",null)
                Log.d(TAG, "facebook:onSuccess:$loginResult")
                // Unlike the Apple path, this passes the Facebook access token rather than a
                // Firebase user, leaving the token exchange to the view model.
                loginViewModel.signInWithFacebook(loginResult.accessToken)
            }

            // Cancel and error are only logged, so the view model gets no signal for either.
            override fun onCancel() {
                Log.d(TAG, "facebook:onCancel")
            }

            override fun onError(error: FacebookException) {
                Log.d(TAG, "facebook:onError", error)
            }
        })
        // Requests only the email permission. The result comes back through the activity's
        // result registry to callbackManager.
        loginManager.logIn(activity as ActivityResultRegistryOwner, callbackManager, listOf("email"))
    }
    fun signInWithGoogle(){
        // Logged when the intent is launched, before the user has finished or even picked an
        // account.
        analytics.logEvent("sign_up_google",null)
        val signInIntent: Intent = googleSignInClient.signInIntent
        // The result comes back to the activity's onActivityResult with RC_SIGN_IN; nothing in
        // this class reads it.
        activity.startActivityForResult(signInIntent, RC_SIGN_IN)
    }
    


}
