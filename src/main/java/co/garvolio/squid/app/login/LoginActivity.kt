/*
 * Shows the sign-in screen and sends the user on to the main or onboarding screen once login
 * finishes. onCreate gets the LoginViewModel, wraps it in a FirebaseLoginHelper, then sets Compose
 * content that draws LoginScreen. LoginScreen collects the view model's state and reacts once to
 * each new state: a completed state navigates and an error state shows a snackbar. The email,
 * sign-up and password-reset actions call the view model directly, while the three provider
 * buttons go through the helper. Google results come back through onActivityResult, which hands
 * the ID token to the same view model.
 */
package co.garvolio.squid.app.login

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import co.garvolio.squid.app.main.MainActivityKt
import co.garvolio.squid.app.main.menu.LoginView
import co.garvolio.squid.app.onboarding.OnboardingActivity
import co.garvolio.squid.ui.SquidTheme
import co.garvolio.squid.utils.FirebaseLoginHelper
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LoginActivity : LoginActivityBase() {
    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var loginViewModel: LoginViewModel

    /**
     * Built from this activity and the view model, and used only by the three provider button
     * callbacks.
     */
    private lateinit var firebaseLoginHelper: FirebaseLoginHelper

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results carrying any other request code are left to the superclass call above.
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // Google Sign In was successful, authenticate with Firebase
                val account = task.getResult(ApiException::class.java)!!
                Log.d(TAG, "firebaseAuthWithGoogle:" + account.id)
                loginViewModel.signInWithGoogle(account.idToken!!)
            } catch (e: ApiException) {
                // Google Sign In failed
                Log.w(TAG, "Google sign in failed", e)
            }
        }
    }

    @Composable
    @Preview(showBackground = true)
    fun LoginScreen(loginViewModel: LoginViewModel = viewModel()) {
        // Each new value the view model emits recomposes the screen and restarts the
        // LaunchedEffect keyed on it.
        val uiState by loginViewModel.state().collectAsState()
        val snackbarHostState = remember { SnackbarHostState() }

        // Handle different UI states, once per new state rather than on every recomposition.
        LaunchedEffect(uiState) {
            // Copying the delegated uiState into a local val lets the `is` branches smart-cast it
            // and read its fields.
            when (val state = uiState) {
                is LoginViewModel.LoginUiState.Completed -> {
                    // A completed state always leaves this screen: success goes to main, and
                    // anything else goes to onboarding.
                    if (state.success) {
                        navigateToMain()
                    } else {
                        navigateToOnboarding()
                    }
                }
                is LoginViewModel.LoginUiState.Error -> {
                    (state.messageResId?.let { getString(it) } ?: state.message)?.let {
                        snackbarHostState.showSnackbar(it)
                    }
                }
                else -> {
                }
            }
        }

        // Scaffold supplies the inner padding, passed in as `it`, which the Box applies so content
        // clears the snackbar host.
        Scaffold(
            modifier = Modifier,
            topBar = {},
            snackbarHost = { SnackbarHost(snackbarHostState) },
            content = {
                Box(
                    modifier = Modifier
                        .padding(it)
                        .fillMaxSize()
                        .let { modifier ->
                            if (isSystemInDarkTheme()) {
                                // Dark theme uses a flat primary background, and light theme uses
                                // a vertical gradient instead.
                                modifier.background(
                                    MaterialTheme.colorScheme.primary
                                )
                            } else {
                                // The gradient runs from primary to a fixed colour, starting 30
                                // pixels down.
                                modifier.background(
                                    Brush.verticalGradient(
                                        colors = listOf(
                                            MaterialTheme.colorScheme.primary,
                                            Color(0xFFE5FDF8)
                                        ),
                                        startY = 30F
                                    )
                                )
                            }
                        }
                ) {
                    // The last button skips sign-up, going to onboarding and logging a
                    // skip_sign_up analytics event.
                    LoginView(
                        uiState = uiState,
                        handleSignIn = loginViewModel::signInWithEmail,
                        handleSignUp = loginViewModel::signUpWithEmail,
                        onFirstClick = {
                            firebaseLoginHelper.signInWithGoogle()
                        },
                        onSecondClick = {
                            firebaseLoginHelper.signInWithFacebook()
                        },
                        onThirdClick = {
                            firebaseLoginHelper.signInWithApple()
                        },
                        onPasswordReset = loginViewModel::sendPasswordReset,
                        showLastButton = true,
                        onLastClick = {
                            navigateToOnboarding()
                            Firebase.analytics.logEvent("skip_sign_up", null)
                        }
                    )
                }
            }
        )
    }

    /**
     * finish() removes this activity so Back does not return to the login screen.
     */
    private fun navigateToMain() {
        val intent = Intent(this, MainActivityKt::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Like navigateToMain, this finishes the login activity after starting the next one.
     */
    private fun navigateToOnboarding() {
        val intent = Intent(this, OnboardingActivity::class.java)
        startActivity(intent)
        finish()
    }

    //    Lifecycle Functions -----------------------------------------------------------------------------------
    //    -------------------------------------------------------------------------------------------------------

    public override fun onStart() {
        // Only delegates to the superclass.
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set up view model
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        // This needs the view model, so it must follow the ViewModelProvider lookup.
        firebaseLoginHelper = FirebaseLoginHelper(this, loginViewModel)
        setContent {
            SquidTheme {
                // The activity's own view model is passed in, so the viewModel() default is not
                // used here.
                LoginScreen(loginViewModel)
            }
        }
    }

    companion object {
        private const val TAG = "LoginActivity"
        /**
         * Compared against requestCode in onActivityResult to pick out Google sign-in results.
         */
        private const val RC_SIGN_IN = 9001
    }
}
