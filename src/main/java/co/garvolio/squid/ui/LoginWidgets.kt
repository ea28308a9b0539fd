/*
 * Provides the login screen's labels, button texts, a wrapper around PrivacyView, and
 * LoginWithEmailAndPasswordView, which owns the form. The form keeps email, password,
 * confirmation, terms agreement and terms-dialog visibility in remembered state, and it validates
 * nothing itself. It hands the raw field text to handleSignIn, handleSignUp or onForgotPassword.
 * isSignIn chooses between two layouts: sign-in, with a forgot-password link and Sign In button,
 * and sign-up, with a confirmation field, terms checkbox and Sign Up button. Fields are marked as
 * errors only through the isEmailError and isPasswordError flags the caller passes in.
 */
package co.garvolio.squid.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import co.garvolio.squid.R
import co.garvolio.squid.app.main.menu.PrivacyView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/**
 * Parameter-less composables for the login screen that only need string
 * resources or theme tokens — no state, no lambdas.
 */

// ---------------------------------------------------------------------------
// Privacy
// ---------------------------------------------------------------------------

@Composable
fun LoginPrivacyView() {
    // Delegates entirely to PrivacyView with no arguments, so any layout comes from there.
    PrivacyView()
}

// ---------------------------------------------------------------------------
// Input labels
// ---------------------------------------------------------------------------

@Composable
fun EmailLabel() {
    // The email, password and confirm-password labels share bodySmall in onPrimary; only the
    // string resource differs.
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
    // End-aligned and held to one line, so a long translation is clipped instead of making the row
    // taller. As a RowScope extension it can only be called inside a row, such as a button's
    // content.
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
    // Sets no color, so the text takes the content color of the button it sits in; the label is a
    // literal rather than a resource.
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
    // Centre-aligned policy text in bodySmall; like the other RowScope texts, it must be placed
    // inside a Row or a button slot.
    Text(
        text = stringResource(R.string.create_account_policy),
        color = MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.bodySmall,
        textAlign = TextAlign.Center,
    )
}

@Composable
fun RowScope.CreateAccountButtonText() {
    // As in SignInButtonText, no color is set, so the enclosing button's content color applies.
    Text(
        text = stringResource(R.string.create_an_account),
        style = MaterialTheme.typography.labelLarge,
        textAlign = TextAlign.Center,
    )
}

/**
 * All three callbacks receive field text exactly as typed, with no trimming or checks. The error
 * flags only tint the fields.
 */
@Composable
fun LoginWithEmailAndPasswordView(
    isSignIn: Boolean = false,
    isPasswordError: Boolean = false,
    isEmailError: Boolean = false,
    handleSignIn: (String, String) -> Unit,
    handleSignUp: (String, String, String) -> Unit,
    onForgotPassword: (String) -> Unit = { _: String -> }
) {
    // The field state lives in this composable and survives recomposition. It is declared before
    // the isSignIn branch, so switching modes keeps whatever was typed while the view stays in
    // composition.
    val email = remember { mutableStateOf(TextFieldValue("")) }
    val password = remember { mutableStateOf(TextFieldValue("")) }
    val confirmPassword = remember { mutableStateOf(value = TextFieldValue("")) }
    // agreedToTerms gates the Sign Up button; showPopup controls the terms dialog.
    val agreedToTerms = remember { mutableStateOf(value = false) }
    var showPopup = remember { mutableStateOf(value = false) }

    // The fields are 200 dp wide and are centred inside this 240 dp column.
    Column(
        modifier = Modifier.width(240.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The dialog shows only while showPopup is true. Back or a tap outside sets it false.
        // Nothing inside the dialog changes agreedToTerms, so reading the terms does not tick the
        // box.
        if (showPopup.value) {
            Dialog(
                onDismissRequest = { showPopup.value = false },
                content = {
                    LazyColumn {
                        // A single lazy item holds the whole terms text, so the dialog scrolls it
                        // as one block.
                        item(
                            content = {
                                Text(
                                    text = "Terms of Service  • Welcome to Squid! By using the app, you agree to the following terms and conditions. Please read them carefully before using the application.  • Acceptance of Terms - Use of the app and providing your information requires acceptance of these terms. If you don't agree, please refrain from using the app.  • Usage of the App - The app is provided for friends and industry friends to arrange lifts and manage ride fees. You must not use the app for any illegal or unauthorized purpose.  • Fees Transparency - The app provides a transparent breakdown of ride fees. All parties involved are responsible for reviewing and confirming the breakdown.  • Privacy and Data - Your information is only used to process transactions and ensure the app functions correctly. By using the app, you consent to the collection of your data as described in our Privacy Policy.  • Termination of Service - We may terminate or suspend access to the app at our discretion if you violate any of these terms or misuse the app.  • Changes to Terms - We reserve the right to modify these terms at any time. Continued use of the app after changes are made constitutes acceptance of the new terms.  • Limitation of Liability - Squid is not responsible for any disputes that may arise between users. We are not liable for any loss or damages incurred from using the app.  Note - The payment collector takes a small percentage of the paid fees.  • Contact Us - If you have any questions about these terms, please contact support@mail.example.  By agreeing to these terms and using the app, you confirm your acceptance of them.  Style"
                                )
                            }
                        )
                    }
                }
            )
        }

        // Only this first field has top padding, which puts 8 dp between whatever sits above and
        // the form.
        OutlinedTextField(
            modifier = Modifier.padding(top = 8.dp).width(200.dp).defaultMinSize(minHeight = 40.dp),
            value = email.value,
            onValueChange = {
                email.value = it
            },
            textStyle = MaterialTheme.typography.bodySmall,
            label = { Text(text = "Email") },
            shape = OutlinedTextFieldDefaults.shape,
            colors =
                OutlinedTextFieldDefaults.colors(
                    focusedTextColor = MaterialTheme.colorScheme.onPrimary,
                    cursorColor = MaterialTheme.colorScheme.onPrimary,
                    focusedContainerColor = Color.Transparent,
                    unfocusedBorderColor = MaterialTheme.colorScheme.onPrimary,
                    focusedBorderColor = MaterialTheme.colorScheme.primary
                ),
            singleLine = true,
            isError = isEmailError,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
        )
        // PasswordVisualTransformation masks only what is drawn; password.value still holds the
        // plain text that the callbacks receive.
        OutlinedTextField(
            modifier = Modifier.width(200.dp).defaultMinSize(minHeight = 40.dp),
            value = password.value,
            onValueChange = {
                password.value = it
            },
            textStyle = MaterialTheme.typography.bodySmall,
            label = { Text(text = "Password") },
            shape = OutlinedTextFieldDefaults.shape,
            colors =
                OutlinedTextFieldDefaults.colors(
                    focusedTextColor = MaterialTheme.colorScheme.onPrimary,
                    cursorColor = MaterialTheme.colorScheme.onPrimary,
                    focusedContainerColor = Color.Transparent,
                    unfocusedBorderColor = MaterialTheme.colorScheme.onPrimary,
                    focusedBorderColor = MaterialTheme.colorScheme.primary
                ),
            singleLine = true,
            isError = isPasswordError,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
        )
        if (isSignIn) {
            // Sends the email field's current text, possibly empty, to onForgotPassword. The 80 dp
            // start padding plus 140 dp width (220 dp in all) pushes the link toward the right of
            // the 240 dp column.
            TextButton(
                onClick = { onForgotPassword(email.value.text) },
                modifier = Modifier.padding(start = 80.dp).width(140.dp).wrapContentHeight()
            ) {
                Text(
                    text = "Forgot password?",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.secondary,
                    modifier = Modifier.padding(end = 4.dp)
                )
            }
            // Always enabled, so an empty email or password still reaches handleSignIn.
            Button(
                onClick = { handleSignIn(email.value.text, password.value.text) },
                colors =
                    ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.surfaceTint
                    )
            ) {
                Text(text = "Sign In", style = MaterialTheme.typography.bodyMedium)
            }
        } else {
            // Uses isPasswordError as well, so one flag marks both password fields in sign-up
            // mode.
            OutlinedTextField(
                modifier = Modifier.width(200.dp).defaultMinSize(minHeight = 40.dp),
                value = confirmPassword.value,
                onValueChange = {
                    confirmPassword.value = it
                },
                textStyle = MaterialTheme.typography.bodySmall,
                label = { Text(text = "Confirm Password") },
                shape = OutlinedTextFieldDefaults.shape,
                colors =
                    OutlinedTextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onPrimary,
                        cursorColor = MaterialTheme.colorScheme.onPrimary,
                        focusedContainerColor = Color.Transparent,
                        unfocusedBorderColor = MaterialTheme.colorScheme.onPrimary,
                        focusedBorderColor = MaterialTheme.colorScheme.primary
                    ),
                singleLine = true,
                isError = isPasswordError,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
            )
            // 232 dp wide with 4 dp padding on each side, inside the 240 dp column; the checkbox
            // and the terms button sit side by side.
            Row(
                modifier = Modifier.wrapContentHeight().width(232.dp).padding(4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Flips the stored value on each change, which matches the new value the checkbox
                // reports.
                Checkbox(
                    checked = agreedToTerms.value,
                    onCheckedChange = { agreedToTerms.value = !agreedToTerms.value }
                )

                // Opens the terms dialog only; the checkbox is left as it is.
                TextButton(
                    onClick = {
                        showPopup.value = true
                    },
                ) {
                    Text(text = "Agree to terms and conditions")
                }
            }

            // Disabled until the box is ticked. Once enabled, it passes all three fields
            // unmodified; no comparison of password and confirmation happens here.
            Button(
                onClick = {
                    handleSignUp(email.value.text, password.value.text, confirmPassword.value.text)
                },
                colors =
                    ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.surfaceTint
                    ),
                enabled = agreedToTerms.value
            ) {
                // Uses labelSmall, unlike the bodyMedium Sign In text.
                Text(
                    text = "Sign Up",
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}
