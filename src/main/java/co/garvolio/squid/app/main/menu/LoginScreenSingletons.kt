/*
 * Supplies the label content for the login screen's buttons as composable lambdas with a RowScope
 * receiver, ready to pass as a button's content slot. Each public property forwards its receiver
 * to the renderContent of a matching private object, which emits the visible pieces. The Google,
 * Apple and Facebook labels wrap a logo, a gap and text in an inner full-width Row. The email,
 * existing-account and guest labels emit a single Text straight into the caller's row. No state is
 * kept, and text and images are read from Android resources at composition time.
 */
package co.garvolio.squid.app.main.menu

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import co.garvolio.squid.R

// Shared content lambdas for the buttons of the login screen.
object LoginScreenSingletons {
    /**
     * Because the lambda is held in an object, it is created once, so every composition hands the
     * caller the same reference. Here `this` is the RowScope of the button that invokes it.
     */
    val googleButtonContent: @Composable RowScope.() -> Unit = {
        GoogleButtonContent.renderContent(this)
    }

    val appleButtonContent: @Composable RowScope.() -> Unit = {
        AppleButtonContent.renderContent(this)
    }

    val facebookButtonContent: @Composable RowScope.() -> Unit = {
        FacebookButtonContent.renderContent(this)
    }

    val orSignUpEmailContent: @Composable RowScope.() -> Unit = {
        OrSignUpEmailContent.renderContent(this)
    }

    val signInExistingContent: @Composable RowScope.() -> Unit = {
        SignInExistingContent.renderContent(this)
    }

    val skipGuestContent: @Composable RowScope.() -> Unit = {
        SkipGuestContent.renderContent(this)
    }

    private object GoogleButtonContent {
        @Composable
        fun renderContent(rowScope: RowScope) {
            // The inner Row fills the button's width and uses Arrangement.Start. This puts the
            // logo at the leading edge with the label after it, instead of letting the outer row
            // decide their position.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(id = R.drawable.google_button_logo),
                    contentDescription = "Google Logo"
                )
                // ButtonDefaults.IconSpacing is the Material 3 gap between a button icon and its
                // label, so the spacing matches stock icon buttons.
                Spacer(Modifier.size(ButtonDefaults.IconSpacing))
                // textAlign only centres lines within the Text's own measured width. It has a
                // visible effect only when the label wraps onto more than one line.
                Text(
                    text = stringResource(id = R.string.sign_up_google),
                    color = MaterialTheme.colorScheme.onPrimary,
                    style = MaterialTheme.typography.labelMedium,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }

    /**
     * Uses the same layout as the Google label, differing only in the drawable, the description
     * and the string resource. Keep the three provider labels in step when changing one of them.
     */
    private object AppleButtonContent {
        @Composable
        fun renderContent(rowScope: RowScope) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(id = R.drawable.apple_button_logo),
                    contentDescription = "Apple Logo"
                )
                Spacer(Modifier.size(ButtonDefaults.IconSpacing))
                Text(
                    text = stringResource(id = R.string.sign_up_apple),
                    color = MaterialTheme.colorScheme.onPrimary,
                    style = MaterialTheme.typography.labelMedium,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }

    /**
     * This is the third copy of the provider layout, with the Facebook drawable and string.
     */
    private object FacebookButtonContent {
        @Composable
        fun renderContent(rowScope: RowScope) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(id = R.drawable.facebook_button_logo),
                    contentDescription = "Facebook Logo"
                )
                Spacer(Modifier.size(ButtonDefaults.IconSpacing))
                Text(
                    text = stringResource(id = R.string.sign_up_facebook),
                    color = MaterialTheme.colorScheme.onPrimary,
                    style = MaterialTheme.typography.labelMedium,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }

    private object OrSignUpEmailContent {
        @Composable
        fun renderContent(rowScope: RowScope) {
            // The Text is emitted without a wrapper, so its position comes from the calling Row.
            // Color.Gray is a fixed colour and does not follow the theme's colorScheme.
            Text(
                text = stringResource(id = R.string.or_sign_up_email),
                color = Color.Gray,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }

    private object SignInExistingContent {
        @Composable
        fun renderContent(rowScope: RowScope) {
            // Uses the theme's headline style rather than a label style, in the same onPrimary
            // colour as the provider labels.
            Text(
                text = stringResource(id = R.string.sign_in_existing),
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.headlineSmall,
                textAlign = TextAlign.Center
            )
        }
    }

    private object SkipGuestContent {
        @Composable
        fun renderContent(rowScope: RowScope) {
            // Uses labelSmall with the fixed gray colour, and the caller's Row places it, as with
            // the email label.
            Text(
                text = stringResource(id = R.string.skip_guest),
                color = Color.Gray,
                style = MaterialTheme.typography.labelSmall,
                textAlign = TextAlign.Center
            )
        }
    }
}
