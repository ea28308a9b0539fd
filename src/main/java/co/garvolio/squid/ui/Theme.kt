package co.garvolio.squid.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

private val mint = Color(0xFFE5FDF8)
private val red = Color(0xFFFF5840)

// surfaceTint fills buttons labelled in onPrimary (login) or primary (BottomButton) and marks the selected tab on
// primary, beside onSecondary for the others: it stands apart from all three. secondary and primaryContainer are text
// or controls on the background and fills behind primary, onPrimary and onSecondary text, so they are mid-tones.
private val LightColors = lightColorScheme(
    primary = mint, onPrimary = darkBlack, primaryContainer = blue4,
    secondary = blue4, onSecondary = darkBlack, secondaryContainer = stockholmWhite,
    surface = Color.White, onSurface = blue1, surfaceTint = cyan2,
    background = mint, onBackground = blue1, error = red, onError = Color.White,
)

private val DarkColors = darkColorScheme(
    primary = blue1, onPrimary = Color.White, primaryContainer = gray,
    secondary = gray, onSecondary = Color.White, secondaryContainer = blue4,
    surface = blue2, onSurface = stockholmWhite, surfaceTint = cyan2,
    background = blue1, onBackground = stockholmWhite, error = red, onError = Color.White,
)

private val LightExtendedColors = ExtendedColors(
    topic = blue1, onTopic = Color.White, source = blue6, onSource = blue1,
    topicBigNews = Color.White, onTopicBigNews = blue1, sourceBigNews = blue1, onSourceBigNews = Color.White,
)

private val DarkExtendedColors = ExtendedColors(
    topic = cyan1, onTopic = darkBlack, source = blue3, onSource = stockholmWhite,
    topicBigNews = cyan1, onTopicBigNews = darkBlack, sourceBigNews = blue3, onSourceBigNews = stockholmWhite,
)

/**
 * The app's theme: the light or dark scheme that the night mode picks, and the extended colours
 * of the feed. (SquidTheme.java is the compiled form of the object.)
 */
@Composable
fun SquidTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    val colorScheme = if (darkTheme) DarkColors else LightColors
    // The Material 2 bottom bar paints primarySurface, which is surface where isLight is false: there it is the
    // bar's colour, with no elevation overlay. The other Material 2 colours stay the library's for the theme.
    val material2Colors =
        (if (darkTheme) darkColors() else lightColors()).copy(surface = colorScheme.primary, isLight = false)
    CompositionLocalProvider(
        LocalExtendedColors provides if (darkTheme) DarkExtendedColors else LightExtendedColors,
        LocalElevationOverlay provides null,
    ) {
        androidx.compose.material.MaterialTheme(colors = material2Colors) {
            MaterialTheme(colorScheme = colorScheme, content = content)
        }
    }
}

object SquidTheme {
    val colors: ExtendedColors
        @Composable
        @ReadOnlyComposable
        get() = LocalExtendedColors.current
}
