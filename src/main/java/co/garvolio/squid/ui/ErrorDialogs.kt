package co.garvolio.squid.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import co.garvolio.squid.R

/**
 * Every parameter has a default, so the preview renders it with no arguments. Back, a tap outside
 * and OK all call onDismiss.
 */
@Preview
@Composable
fun ErrorDialog(
    errorTitleText: String = "Error",
    errorMessage: String? = stringResource(R.string.error_message_text),
    onDismiss: () -> Unit = {},
) {
    SquidTheme {
        AlertDialog(
            onDismissRequest = { onDismiss() },
            confirmButton = {
                Button(
                    { onDismiss() },
                    colors = ButtonDefaults.buttonColors(
                        MaterialTheme.colorScheme.secondary,
                        MaterialTheme.colorScheme.onSecondary
                    )
                ) { ErrorOkButtonTextSecond() }
            },
            title = {
                Text(errorTitleText, color = MaterialTheme.colorScheme.onPrimary, style = MaterialTheme.typography.labelLarge)
            },
            text = {
                Text(
                    errorMessage ?: stringResource(R.string.error_message_text),
                    color = MaterialTheme.colorScheme.onPrimary,
                    style = MaterialTheme.typography.labelMedium,
                )
            },
            backgroundColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary,
        )
    }
}

/**
 * Parameter-less composables for the error dialogs that only reference
 * string resources and theme tokens.
 */

// Content of the dialog's OK button.
@Composable
fun RowScope.ErrorOkButtonText() {
    // The RowScope receiver limits callers to a Row-based slot, such as a button's content.
    // onError assumes the button is filled with the error color.
    Text(
        text = stringResource(R.string.ok),
        color = MaterialTheme.colorScheme.onError,
        style = MaterialTheme.typography.labelLarge,
        textAlign = TextAlign.Center,
    )
}

// Connection error title; a literal string, not a string resource.
@Composable
fun ErrorConnectionTitle() {
    Text(
        text = "Connection Error",
        color = MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.labelLarge,
    )
}

// Body text shown when there is no internet connection.
@Composable
fun NoInternetText() {
    // labelMedium sits one step below the title's labelLarge, so the body reads smaller than the
    // title.
    Text(
        text = stringResource(R.string.alert_no_internet),
        color = MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.labelMedium,
    )
}

@Composable
fun RowScope.ErrorOkButtonTextSecond() {
    // This has the same text, color and style as ErrorOkButtonText. Change both together or the
    // two OK buttons will differ.
    Text(
        text = stringResource(R.string.ok),
        color = MaterialTheme.colorScheme.onError,
        style = MaterialTheme.typography.labelLarge,
        textAlign = TextAlign.Center,
    )
}
