/*
 * Renders the logout dialog's Confirm button. A click hides the dialog by clearing the shared flag
 * and then calls the onLogout callback supplied by the screen.
 */
package co.garvolio.squid.app.main.menu

import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class ConfirmButton(private val onLogout: () -> Unit, private val showLogoutDialog: MutableState<Boolean>) {
    @Composable
    fun renderConfirmButton() {
        Button(
            onClick = { confirmLogout(showLogoutDialog, onLogout) },
            content = {
                Text(
                    text = "Confirm",
                    color = MaterialTheme.colorScheme.onBackground
                )
            }
        )
    }

    /**
     * The flag is cleared before onLogout runs, so the dialog is already marked hidden even if the
     * callback navigates away or throws.
     */
    private fun confirmLogout(showLogoutDialog: MutableState<Boolean>, onLogout: () -> Unit) {
        showLogoutDialog.value = false
        onLogout()
    }
}
