/*
 * Exposes a static composition local carrying ExtendedColors, which composables read through
 * getLocalExtendedColors.
 */
package co.garvolio.squid.ui;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.graphics.Color;

import org.jetbrains.annotations.NotNull;

public final class BaseThemeKt {
    /**
     * A static local makes Compose recompose the whole provided subtree when the value changes.
     * Without a provider, readers get the default: eight Unspecified colors and a null last
     * argument.
     */
    @NotNull
    private static final ProvidableCompositionLocal<ExtendedColors> LocalExtendedColors = CompositionLocalKt
            .staticCompositionLocalOf(() -> new ExtendedColors(
                    Color.Companion.getUnspecified_0d7_KjU(),
                    Color.Companion.getUnspecified_0d7_KjU(),
                    Color.Companion.getUnspecified_0d7_KjU(),
                    Color.Companion.getUnspecified_0d7_KjU(),
                    Color.Companion.getUnspecified_0d7_KjU(),
                    Color.Companion.getUnspecified_0d7_KjU(),
                    Color.Companion.getUnspecified_0d7_KjU(),
                    Color.Companion.getUnspecified_0d7_KjU(),
                    null));

    @NotNull
    public static final ProvidableCompositionLocal<ExtendedColors> getLocalExtendedColors() {
        return LocalExtendedColors;
    }
}
