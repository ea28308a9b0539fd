/*
 * Holds two composable lambdas as single shared instances: a logo image, and a centered Material 3
 * top app bar that uses that image as its title.
 */
package co.garvolio.squid.app.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import co.garvolio.squid.R

object LoginComposableSingletons {
    /**
     * The logo is fixed at 60dp tall, its width wraps the image, and "logo" is its content
     * description.
     */
    val lambda1: (@Composable () -> Unit) = {
        Image(
            painterResource(R.drawable.logo_toolbar), "logo", modifier = Modifier.height(60.dp)
                .wrapContentWidth()
        )
    }

    /**
     * The opt-in is required because CenterAlignedTopAppBar is marked experimental in Material 3.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    val lambda2: (@Composable () -> Unit) = {
        CenterAlignedTopAppBar(
            title = lambda1
        )
    }
}
