/*
 * Renders the delete-account dialog's Confirm button, pairing the screen's onDelete callback with
 * the delete flag it has to clear.
 */
package co.garvolio.squid.app.main.menu

import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class DeleteConfirmButton(private val onDelete: () -> Unit, private val showDeleteDialog: MutableState<Boolean>) {
    @Composable
    fun renderDeleteConfirmButton() {
        Button(
            onClick = { confirmDelete(showDeleteDialog, onDelete) },
            content = {
                Text(
                    text = "Confirm",
                    color = MaterialTheme.colorScheme.onBackground
                )
            }
        )
    }

    /**
     * The flag is cleared first, so the dialog is marked hidden before onDelete runs, in the same
     * order the logout confirm button uses.
     */
    private fun confirmDelete(showDeleteDialog: MutableState<Boolean>, onDelete: () -> Unit) {
        showDeleteDialog.value = false
        onDelete() // Trigger the delete action
    }
}
