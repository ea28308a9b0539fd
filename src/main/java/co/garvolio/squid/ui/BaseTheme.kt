package co.garvolio.squid.ui

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Static local: changing the provided value recomposes the whole providing subtree, not only
 * readers. (BaseThemeKt.java is the compiled form of this file.)
 */
val LocalExtendedColors = staticCompositionLocalOf {
    ExtendedColors(
        Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified,
        Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified,
    )
}
