/*
 * Builds the sign-in screen from the login view model's state. Each state change recomposes the
 * screen. A Completed state calls onSignInSuccess, and an Error state shows a snackbar. A Scaffold
 * holds a top bar with a back arrow and a theme-dependent background around LoginView. LoginView
 * sends email sign-in, sign-up and password reset to the view model, and three provider buttons to
 * firebaseLoginHelper, whose results come back through the same state.
 */
package co.garvolio.squid.app.main.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import co.garvolio.squid.R
import co.garvolio.squid.app.login.LoginViewModel
import co.garvolio.squid.utils.FirebaseLoginHelper

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SignInView(
    navController: NavController,
    loginViewModel: LoginViewModel = viewModel(),
    firebaseLoginHelper: FirebaseLoginHelper,
    onSignInSuccess: () -> Unit = {},
) {
    // No initial value is passed, so state() must yield a StateFlow, and its current value is what
    // the first frame shows.
    val uiState = loginViewModel.state().collectAsState()
    // remember keeps one host across recompositions, so a snackbar that is showing or queued
    // survives a redraw.
    val snackbarHostState = remember { SnackbarHostState() }

    // The callback and the snackbar run once for each new state, not on every recomposition.
    when (getUiState(uiState)) {
        is LoginViewModel.LoginUiState.Completed -> {
            // Because this is keyed on Unit, it runs once while the state stays Completed. It runs
            // again only if the state leaves Completed and returns.
            LaunchedEffect(Unit) { onSignInSuccess() }
        }
        is LoginViewModel.LoginUiState.Error -> {
            val state = getUiState(uiState) as LoginViewModel.LoginUiState.Error
            // A resource id takes precedence over the raw message. If both are null, no snackbar
            // is shown.
            state.messageResId?.let { messageResId ->
                val message = stringResource(messageResId)
                // If the state changes to an Error that is not equal to this one, this coroutine
                // is cancelled and a new one shows the new message.
                LaunchedEffect(state) {
                    snackbarHostState.showSnackbar(message)
                }
            } ?: state.message?.let { message ->
                LaunchedEffect(state) {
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
        // Padding comes before background in the chain, so the colour fills only the area inside
        // the scaffold's insets.
        val background =
            when {
                isSystemInDarkTheme() -> {
                    padding.background(MaterialTheme.colorScheme.primary)
                }
                else -> {
                    // The first 30 pixels are plain primary. Because no end is given, the gradient
                    // then runs to the bottom of the box, where it ends in the fixed light colour.
                    padding.background(
                        Brush.verticalGradient(
                            listOf(MaterialTheme.colorScheme.primary, Color(0xFFE5FDF8)),
                            startY = 30f
                        )
                    )
                }
            }
        Box(modifier = background, contentAlignment = Alignment.TopStart) {
            // Email actions are passed as view model method references, so the results arrive
            // through state() and drive the handling above.
            LoginView(
                uiState = getUiState(uiState),
                handleSignIn = loginViewModel::signInWithEmail,
                handleSignUp = loginViewModel::signUpWithEmail,
                onFirstClick = { firebaseLoginHelper.signInWithGoogle() },
                onSecondClick = { firebaseLoginHelper.signInWithFacebook() },
                onThirdClick = { firebaseLoginHelper.signInWithApple() },
                onPasswordReset = loginViewModel::sendPasswordReset
            )
        }
    }
}

/**
 * Reading value during composition subscribes this composable to later state changes.
 */
private fun getUiState(state: State<LoginViewModel.LoginUiState>): LoginViewModel.LoginUiState = state.value

@Composable
private fun signUpText() = Text(
    stringResource(R.string.sign_up),
    color = MaterialTheme.colorScheme.onSurface,
    style = MaterialTheme.typography.headlineSmall
)

// The content description "Back" is a fixed string, the same in every locale.
@Composable
private fun backIcon() = Icon(Icons.Filled.ArrowBack, "Back")
