package co.garvolio.squid.app.main.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import co.garvolio.squid.app.login.LoginViewModel
import co.garvolio.squid.utils.FirebaseLoginHelper
import kotlinx.coroutines.launch

@Composable
fun SignInView(
    navController: NavController,
    loginViewModel: LoginViewModel = viewModel(),
    firebaseLoginHelper: FirebaseLoginHelper,
    onSignInSuccess: () -> Unit = {},
) {
    // Reading this State during composition makes every view-model state change recompose the
    // screen.
    val uiState = loginViewModel.uiState.collectAsState()
    val scope = rememberCoroutineScope()
    // Remembered so the same host, and any snackbar it is showing, survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }

    // This runs during composition, so the callback and the snackbar launch repeat whenever this
    // function recomposes while the state is unchanged.
    when (getUiState(uiState)) {
        is LoginViewModel.UIState.Completed -> {
            onSignInSuccess()
        }
        is LoginViewModel.UIState.UIMessage -> {
            val state = getUiState(uiState) as LoginViewModel.UIState.UIMessage
            // messageResId wins over message; if both are null, nothing is shown. The resource
            // string is resolved here because stringResource can only be called from composition,
            // not inside the coroutine.
            state.messageResId?.let { messageResId ->
                val message = stringResource(messageResId)
                scope.launch {
                    snackbarHostState.showSnackbar(message)
                }
            } ?: state.message?.let { message ->
                scope.launch {
                    snackbarHostState.showSnackbar(message)
                }
            }
        }
        else -> {}
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { signUpText() },
                navigationIcon = {
                    IconButton(onClick = { navController.navigateUp() }) {
                        backIcon()
                    }
                }
            )
        },
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) }
    ) { innerPadding ->
        val padding = Modifier.padding(innerPadding).fillMaxSize()
        // Dark theme uses a flat primary fill; light theme fades from primary to a fixed color,
        // with the gradient starting 30 px down.
        val background =
            when {
                isSystemInDarkTheme() -> {
                    padding.background(MaterialTheme.colorScheme.primary)
                }
                else -> {
                    padding.background(
                        Brush.verticalGradient(
                            listOf(MaterialTheme.colorScheme.primary, Color(0xFFE5FDF8)),
                            startY = 30f
                        )
                    )
                }
            }
        Box(modifier = background, contentAlignment = Alignment.TopStart) {
            LoginView(
                uiState = getUiState(uiState),
                onLoginPress = loginViewModel::handleSignIn,
                onSignUpPress = loginViewModel::handleSignUp,
                onGoogleSignInPress = { firebaseLoginHelper.signInWithGoogle() },
                onFacebookSignInPress = { firebaseLoginHelper.signInWithFacebook() },
                onAppleSignInPress = { firebaseLoginHelper.signInWithApple() },
                onForgotPassword = loginViewModel::resetPassword
            )
        }
    }
}

/**
 * Reading value here subscribes the caller to later changes.
 */
private fun getUiState(state: State<LoginViewModel.UIState>): LoginViewModel.UIState = state.value
