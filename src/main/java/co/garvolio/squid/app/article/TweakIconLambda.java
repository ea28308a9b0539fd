/*
 * Draws the tweak icon as a composable. The Material3 Icon takes its painter from
 * R.drawable.nav_tweak and its content description from R.string.button_tweak. invoke adapts that
 * body to the Function2 shape by casting the composer and flags and returning Unit.
 */
package co.garvolio.squid.app.article;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import co.garvolio.squid.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class TweakIconLambda implements Function2 {
    public static final TweakIconLambda INSTANCE = new TweakIconLambda();

    TweakIconLambda() {
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void drawTweakIcon(Composer composer, int i) {
        // Skips only when the low two bits of the flags equal 2 and the composer allows skipping.
        // For example, flags 2 give 2 & 3 = 2 and skip, while flags 3 give 3 and redraw.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(144464352, i, -1, "co.garvolio.squid.app.article.ComposableSingletons$NewsActivityKt.lambda-1.<anonymous> (NewsActivity.kt:116)");
        }
        IconKt.Icon_ww6aTOc_3(PainterResources_androidKt.painterResource(R.drawable.nav_tweak, composer, 6), StringResources_androidKt.stringResource(R.string.button_tweak, composer, 6), null, 0L, composer, 0, 12);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        drawTweakIcon((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
