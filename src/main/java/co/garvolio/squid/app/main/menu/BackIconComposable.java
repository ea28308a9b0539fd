/*
 * Draws a filled back-arrow icon labelled "Back" as a reusable composable singleton.
 * MenuComposableSingletons wraps INSTANCE, and the Compose runtime calls invoke with a Composer
 * and change flags, which invoke passes on to renderBackIcon.
 */
package co.garvolio.squid.app.main.menu;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class BackIconComposable implements Function2 {
    public static final BackIconComposable INSTANCE = new BackIconComposable();

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void renderBackIcon(Composer $composer, int $changed) {
        // Drawing is skipped only when ($changed & 3) is 2 and the composer reports skipping. For
        // example, $changed 6 gives 6 & 3 = 2 and may skip, while $changed 0 always draws.
        if (($changed & 3) == 2) {
            if ($composer.getSkipping()) {
                $composer.skipToGroupEnd();
                return;
            }
        }
        // Trace calls come as a start/end pair, and the key here equals the one
        // MenuComposableSingletons uses for this lambda.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-51412657, $changed, -1, "co.garvolio.squid.app.main.menu.ComposableSingletons$SignInScreenKt.lambda-2.<anonymous> (SignInScreen.kt:83)");
        }
        ImageVector arrowBack = ArrowBackKt.getArrowBack(Icons.Filled.INSTANCE);
        Modifier modifier = null;
        IconKt.Icon_ww6aTOc(arrowBack, "Back", modifier, 0L, $composer, 48, 12);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Throws ClassCastException unless the runtime passes a Composer and a Number.
        renderBackIcon((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    BackIconComposable() {
    }
}
