/*
 * Draws a login screen: a promotion text, three outlined social buttons, an email area and
 * optional bottom buttons, with a loading spinner drawn on top when needed. The caller's uiState
 * is mapped on each recomposition to a loading flag and two error flags that are handed to
 * LoginWithEmailAndPasswordView. Two remembered flags record which email path the user picked.
 * Each flag is only ever switched on, so the email view never goes back to its button. The
 * sign-in, sign-up and password-reset callbacks are passed straight through; the screen itself
 * does not call them.
 */
package co.garvolio.squid.app.main.menu

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import co.garvolio.squid.R
import co.garvolio.squid.app.login.LoginViewModel.LoginUiState
import co.garvolio.squid.ui.LoginWithEmailAndPasswordView

/**
 * Login screen with the social login buttons, the email login view and a loading overlay.
 * The border of the outlined buttons uses MaterialTheme.colorScheme.onPrimary.
 */
@Composable
fun LoginView(uiState: LoginUiState,
              handleSignIn: (String, String) -> Unit,
              handleSignUp: (String, String, String) -> Unit,
              onFirstClick : () -> Unit = { },
              onSecondClick : () -> Unit = { },
              onThirdClick : () -> Unit = { },
              onPasswordReset : (String) -> Unit= { _ -> },
              showLastButton : Boolean = false,
              onLastClick : () -> Unit = { }
) {

    /* Bundles for the button states */
    var emailSignUpChosen : MutableState<Boolean> = remember {mutableStateOf(false)} // decides if the sign up with email button is visible
    var signInChosen : MutableState<Boolean> = remember {mutableStateOf(false)} // decides if the sign in button is visible

    // These error flags are only ever set to true here. Once an Error state has set one, it stays
    // set through later Loading or Completed states.
    val passwordErrorShown = remember { mutableStateOf(false) }
    val emailErrorShown = remember { mutableStateOf(false) }
    // This is recomputed from uiState on every recomposition, so it always mirrors the latest
    // state.
    val showLoading = remember { mutableStateOf(false) }


    when {
        // Only Loading turns the spinner on. Completed, Error and any other state turn it off.
        uiState is LoginUiState.Loading -> {
            showLoading.value = true
        }
        uiState is LoginUiState.Completed -> {
            showLoading.value = false
        }
        uiState is LoginUiState.Error -> {
            showLoading.value = false
            // The password error wins over the email error. An Error with both flags set marks
            // only passwordErrorShown, so no email error is shown for it.
            if (uiState.passwordError) {
                passwordErrorShown.value=true
            } else if (uiState.emailError) {
                emailErrorShown.value=true
            }
        }
        else -> {
            showLoading.value = false
        }
    }

    // The main column scrolls vertically, so the fixed-width buttons and the email form still fit
    // on short screens.
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Main promotion text
        Text(
            modifier = Modifier.padding(
                vertical = 8.dp,
                horizontal = 32.dp
            ),
            text = stringResource(R.string.sign_up_promotion),
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center)

        /* Google button */
        OutlinedButton(
            modifier = Modifier.width(220.dp),
            onClick = onFirstClick,
            border = BorderStroke(
                width = 1.dp,
                color = MaterialTheme.colorScheme.onPrimary),
            content = LoginScreenSingletons.googleButtonContent
        )

        /* Apple Button */
        OutlinedButton(
            modifier = Modifier.width(220.dp),
            onClick = onThirdClick,
            border = BorderStroke(
                width = 1.dp,
                color = MaterialTheme.colorScheme.onPrimary
            ),
            content = LoginScreenSingletons.appleButtonContent
        )

        /* Facebook Button */
        OutlinedButton(
            modifier = Modifier.width(220.dp),
            onClick = onSecondClick,
            border = BorderStroke(
                width = 1.dp,
                color = MaterialTheme.colorScheme.onPrimary
            ),
            content = LoginScreenSingletons.facebookButtonContent
        )

        // The minimum height of 240.dp keeps this area from shrinking while it switches from the
        // single button to the taller email form.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .defaultMinSize(minHeight = 240.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The email view replaces the button as soon as either flag is set. For example,
            // tapping "sign in with existing account" sets signInChosen, so this branch shows the
            // view with true as its first argument. Tapping the sign-up button instead shows it
            // with false, and a later sign-in tap changes that to true.
            if (!emailSignUpChosen.isFlagSet() && !signInChosen.isFlagSet())
            {
                /* Sign up with Email Button */
                TextButton(
                    modifier = Modifier.width(200.dp),
                    onClick = { emailSignUpChosen.enableFlag() },
                    content = LoginScreenSingletons.orSignUpEmailContent
                )
            } else {
                /* This view is the login view with email and password */
                LoginWithEmailAndPasswordView(
                    signInChosen.isFlagSet(),
                    passwordErrorShown.value,
                    emailErrorShown.value,
                    handleSignIn = handleSignIn,
                    handleSignUp = handleSignUp,
                    onForgotPassword = onPasswordReset
                )
            }
        }

        // This column holds the sign-in and guest buttons below the email area.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            /* Spacer and flexible space is necessary here to push the sign in and skip guest
               to the bottom.
             */
            Spacer(Modifier.weight(1f))

            // The sign-in button hides itself once it has been tapped, because the email view
            // above then already shows the sign-in mode.
            if (!signInChosen.isFlagSet()) {
                /* Sign in with existing account button */
                TextButton(
                    modifier = Modifier
                        .wrapContentWidth()
                        .padding(top = 12.dp, bottom = 12.dp),
                    onClick = { signInChosen.enableFlag() },
                    content = LoginScreenSingletons.signInExistingContent
                )
            }

            // The guest button appears only when the caller passes showLastButton = true. Its
            // default is false.
            if (showLastButton) {
                /* Skip as guest button */
                TextButton(
                    modifier = Modifier
                        .width(200.dp)
                        .padding(top = 12.dp),
                    onClick = onLastClick,
                    content = LoginScreenSingletons.skipGuestContent
                )
            }
        }
    }

    // The spinner column is emitted after the main column, and only while showLoading is true.
    if (showLoading.value) {

        // The column aligns its children to Start, but the indicator below overrides this with its
        // own CenterHorizontally alignment.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = MaterialTheme.colorScheme.onSurface,
            )
        }
    }
}


/* Extension function for the login flags */
private fun MutableState<Boolean>.isFlagSet() : Boolean {
    // Reading value inside composition subscribes the caller, so a later enableFlag triggers a
    // recomposition.
    return this.value
}

/**
 * Nothing in this code ever sets a flag back to false.
 */
private fun MutableState<Boolean>.enableFlag() {
    this.value = true
}

@Preview(showBackground = true)
@Composable
fun LoginPreview() {
    // Completed(false) keeps the spinner hidden. The default parameters leave the guest button out
    // and all other clicks as no-ops.
    LoginView(
        uiState = LoginUiState.Completed(false),
        handleSignIn = { _, _ -> },
        handleSignUp = { _, _, _ -> }
    )
}
