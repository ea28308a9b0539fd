/*
 * Renders the delete-account dialog's Cancel button. It sets the shared delete flag to false,
 * which removes the dialog without calling any delete action.
 */
package co.garvolio.squid.app.main.menu

import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class DeleteCancelButton(private val showDeleteDialog: MutableState<Boolean>) {
    @Composable
    fun renderDeleteCancelButton() {
        Button(
            onClick = { closeDeleteDialog(showDeleteDialog) },
            content = {
                Text(
                    text = "Cancel",
                    color = MaterialTheme.colorScheme.onBackground
                )
            }
        )
    }

    /**
     * Only the delete flag changes here, and the separate logout flag is left as it is.
     */
    private fun closeDeleteDialog(showDeleteDialog: MutableState<Boolean>) {
        showDeleteDialog.value = false
    }
}
