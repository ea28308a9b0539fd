package co.garvolio.squid.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import co.garvolio.squid.R
import co.garvolio.squid.app.main.menu.PrivacyView

/**
 * Parameter-less composables for the login screen that only need string
 * resources or theme tokens — no state, no lambdas.
 */

// ---------------------------------------------------------------------------
// Privacy
// ---------------------------------------------------------------------------

@Composable
fun LoginPrivacyView() {
    // Login screens reach PrivacyView through this wrapper, so any change to PrivacyView appears
    // here too.
    PrivacyView()
}

// ---------------------------------------------------------------------------
// Input labels
// ---------------------------------------------------------------------------

@Composable
fun EmailLabel() {
    // The email, password and confirm-password labels share bodySmall and onPrimary. Keep all
    // three in step.
    Text(
        text = stringResource(R.string.email),
        color = MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.bodySmall,
    )
}

@Composable
fun PasswordLabel() {
    Text(
        text = stringResource(R.string.password),
        color = MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.bodySmall,
    )
}

// ---------------------------------------------------------------------------
// Buttons
// ---------------------------------------------------------------------------

@Composable
fun RowScope.ForgotPasswordButtonText() {
    // maxLines = 1 stops a long translation from wrapping. End follows layout direction, so the
    // text sits at the trailing edge in right-to-left locales as well.
    Text(
        text = stringResource(R.string.forgot_password),
        color = MaterialTheme.colorScheme.onSecondary,
        style = MaterialTheme.typography.labelMedium,
        textAlign = TextAlign.End,
        maxLines = 1,
    )
}

@Composable
fun RowScope.SignInButtonText() {
    // With no color given, the text takes LocalContentColor, which a material3 Button supplies
    // from its content color.
    Text(
        text = "Sign In",
        style = MaterialTheme.typography.labelLarge,
        textAlign = TextAlign.Center,
    )
}

@Composable
fun ConfirmPasswordLabel() {
    Text(
        text = stringResource(R.string.confirm_password),
        color = MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.bodySmall,
    )
}

@Composable
fun RowScope.CreateAccountPolicyText() {
    // Centered because the policy text can span several lines.
    Text(
        text = stringResource(R.string.create_account_policy),
        color = MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.bodySmall,
        textAlign = TextAlign.Center,
    )
}

@Composable
fun RowScope.CreateAccountButtonText() {
    // Like the sign-in text, this inherits its color from the enclosing button.
    Text(
        text = stringResource(R.string.create_an_account),
        style = MaterialTheme.typography.labelLarge,
        textAlign = TextAlign.Center,
    )
}
