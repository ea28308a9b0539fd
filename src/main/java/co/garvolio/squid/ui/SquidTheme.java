/*
 * Gives composables access to the app's extended colour set through a singleton holder. getColors
 * reads the current ExtendedColors from the composition local returned by
 * BaseThemeKt.getLocalExtendedColors, so the result is whatever the nearest provider above the
 * call supplied.
 */
package co.garvolio.squid.ui;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class SquidTheme {
    public static final int $stable = 0;
    @NotNull
    public static final SquidTheme INSTANCE = new SquidTheme();

    private SquidTheme() {
    }

    @JvmName(name = "getColors")
    @Composable
    @NotNull
    public final ExtendedColors getColors(@Nullable Composer composer, int i) {
        // The replace group brackets the read and is closed before returning; the consumed value
        // depends on where in the tree the getter is called.
        composer.startReplaceGroup(97090949);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(97090949, i, -1, "co.garvolio.squid.ui.SquidTheme.<get-colors> (Theme.kt:94)");
        }
        ExtendedColors extendedColors = (ExtendedColors) composer.consume(BaseThemeKt.getLocalExtendedColors());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return extendedColors;
    }
}
