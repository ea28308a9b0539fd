/*
 * Each lambda matches the content signature of a navigation destination and draws one screen,
 * ignoring the animation scope and back stack entry.
 */
package co.garvolio.squid.app.main.menu

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * Bloques de contenido de navegación para MenuActivity.
 */
object MenuActivityComposables {

    /**
     * Both arguments are discarded, so these screens receive no route arguments from the entry.
     */
    val contentLambdaOne: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _, _ ->
        MenuContentScreen()
    }

    val contentLambdaTwo: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _, _ ->
        PrivacyView()
    }

    val contentLambdaThree: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _, _ ->
        AboutView()
    }
}
