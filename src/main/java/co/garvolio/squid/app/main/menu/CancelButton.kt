/*
 * Renders the logout dialog's Cancel button. A click only writes false to the shared logout flag,
 * which removes the dialog on the next recomposition, and onLogout is not involved.
 */
package co.garvolio.squid.app.main.menu

import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class CancelButton (private val showLogoutDialog: MutableState<Boolean>) {
    @Composable
    fun renderCancelButton() {
        Button(
            onClick = { closeLogoutDialog(showLogoutDialog) },
            content = {
                Text(
                    text = "Cancel",
                    color = MaterialTheme.colorScheme.onBackground
                )
            }
        )
    }
    /**
     * Writing to the state that renderContent reads is what closes the dialog. This class holds no
     * state of its own.
     */
    private fun closeLogoutDialog(showLogoutDialog: MutableState<Boolean>) {
        showLogoutDialog.value = false
    }
}
