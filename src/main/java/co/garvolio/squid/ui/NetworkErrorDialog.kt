/*
 * Shows a modal error dialog saying data could not be loaded, with a single OK button; tapping OK
 * and dismissing the dialog both run the same onDismiss callback, so the caller decides whether it
 * closes.
 */
package co.garvolio.squid.ui

import androidx.compose.material.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

@Composable
@Preview
fun NetworkErrorDialog(
    onDismiss: () -> Unit = {},
) {
    SquidTheme {
        // This is the Material 2 AlertDialog, which takes backgroundColor and contentColor, filled
        // here from the Material 3 colour scheme.
        AlertDialog(
            onDismissRequest = { onDismiss() },
            confirmButton = {
                Button(
                    { onDismiss() },
                    colors = ButtonDefaults.buttonColors(
                        MaterialTheme.colorScheme.secondary,
                        MaterialTheme.colorScheme.onSecondary
                    )
                ) {
                    // The 24sp label fixes the OK text size rather than taking it from the theme
                    // typography.
                    Text(
                        text = "OK",
                        fontSize = 24.sp,
                    )
                }
            },
            title = {
                Text(text = "Network Error", style = MaterialTheme.typography.titleLarge)
            },
            text = {
                Text(text = "Squid was unable to get data for you. Please check your network connection and try again")
            },
            backgroundColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary,
        )
    }
}
