/*
 * Builds a profile screen: a top bar whose back arrow navigates up, and two menu entries that each
 * open a confirmation dialog instead of acting at once. AccountScreen creates one remembered
 * boolean flag per dialog and passes them to renderContent and then to the button classes, which
 * set them back to false. The onLogout and onDelete callbacks run only from the confirm buttons,
 * after the matching flag has been cleared.
 */
package co.garvolio.squid.app.main.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import co.garvolio.squid.R
import co.garvolio.squid.ui.MenuItem

/**
 * With the default empty callbacks, confirming either dialog only closes it.
 */
@Composable
fun AccountScreen(
    navController: NavController,
    onLogout: () -> Unit = {},
    onDelete: () -> Unit = {}
) {
    // remember keeps each flag across recompositions, so an open dialog is not reset to hidden.
    // The MutableState object itself is passed down so the button classes can write to it.
    val showLogoutDialog = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }

    // Scaffold hands renderContent padding sized to the top bar, which keeps the menu out from
    // under it.
    Scaffold(
        topBar = { renderTopBar(navController) },
        content = { paddingValues -> renderContent(paddingValues, showLogoutDialog, showDeleteDialog, onLogout, onDelete) }
    )
}

/**
 * The opt-in is required because Material3 marks CenterAlignedTopAppBar as experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun renderTopBar(navController: NavController) {
    CenterAlignedTopAppBar(
        title = {
            Text(
                text = "Profile",
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium,
            )
        },
        navigationIcon = {
            BackButtonContent(navController).renderBackButton()
        }
    )
}

/**
 * Both flags are read here during composition, so changing either one recomposes this function and
 * adds or removes the matching dialog.
 */
@Composable
private fun renderContent(
    paddingValues: PaddingValues,
    showLogoutDialog: MutableState<Boolean>,
    showDeleteDialog: MutableState<Boolean>,
    onLogout: () -> Unit,
    onDelete: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(paddingValues)
            .background(color = MaterialTheme.colorScheme.primary)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Logout Confirmation Dialog
        if (showLogoutDialog.value) {
            // Material AlertDialog, given the Material3 surface color. A tap outside or the back
            // key calls onDismissRequest, which hides the dialog without logging out.
            AlertDialog(
                onDismissRequest = { showLogoutDialog.value = false },
                confirmButton = { ConfirmButton(onLogout, showLogoutDialog).renderConfirmButton() },
                dismissButton = { CancelButton(showLogoutDialog).renderCancelButton() },
                text = {
                    Text(
                        text = "Sure you want to log out?",
                        color = MaterialTheme.colorScheme.onBackground
                    )
                },
                backgroundColor = MaterialTheme.colorScheme.surface
            )
        }

        // Delete Account Confirmation Dialog
        if (showDeleteDialog.value) {
            // Dismissing works as it does for logout and never calls onDelete. The prompt text
            // uses the theme's error color.
            AlertDialog(
                onDismissRequest = { showDeleteDialog.value = false },
                confirmButton = { DeleteConfirmButton(onDelete, showDeleteDialog).renderDeleteConfirmButton() },
                dismissButton = { DeleteCancelButton(showDeleteDialog).renderDeleteCancelButton() },
                text = {
                    Text(
                        text = "Sure you want to delete your account?",
                        color = MaterialTheme.colorScheme.error
                    )
                },
                backgroundColor = MaterialTheme.colorScheme.surface
            )
        }

        // Menu Items
        MenuItem(stringResource(R.string.log_out)) { showLogoutDialog.value = true }
        // Each entry only sets its own flag to true. The action itself waits for that dialog's
        // confirm button.
        MenuItem(stringResource(R.string.delete_account)) { showDeleteDialog.value = true }
    }
}
