/*
 * Holds a destination's route plus the resource IDs of its title and icon.
 */
package co.garvolio.squid.app.main

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

abstract class NavDestination2(
    val route: String,
    @StringRes val titleRes: Int,
    @DrawableRes val iconRes: Int,
)
