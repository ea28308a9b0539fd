/*
 * Wraps a back-arrow icon button around a NavController for use as a top app bar navigation icon,
 * and a click calls navigateUp on that controller.
 */
package co.garvolio.squid.app.main.menu

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

class BackButtonContent(private val navController: NavController) {
    @Composable
    fun renderBackButton() {
        IconButton(
            onClick = { navigateBack(navController) },
            content = {
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onBackground
                )
            }
        )
    }

    /**
     * The only caller passes the class's own controller, so the parameter and the field are the
     * same object.
     */
    private fun navigateBack(navController: NavController) {
        navController.navigateUp() // Navigates back
    }
}
