/*
 * Draws the localized sign_up string as headline-small text in the theme's onSurface color. It is
 * a composable singleton that MenuComposableSingletons wraps and that the Compose runtime runs
 * through invoke.
 */
package co.garvolio.squid.app.main.menu;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import co.garvolio.squid.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class SignUpTextComposable implements Function2 {
    public static final SignUpTextComposable INSTANCE = new SignUpTextComposable();

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void renderSignUpText(Composer $composer, int $changed) {
        // The skip rule matches the back icon's: drawing is skipped only when ($changed & 3) is 2
        // and the composer is skipping. For example, $changed 2 may skip, while $changed 1 always
        // draws.
        if (($changed & 3) == 2) {
            if ($composer.getSkipping()) {
                $composer.skipToGroupEnd();
                return;
            }
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(174144880, $changed, -1, "co.garvolio.squid.app.main.menu.ComposableSingletons$SignInScreenKt.lambda-1.<anonymous> (SignInScreen.kt:76)");
        }
        String stringResource = StringResources_androidKt.stringResource(R.string.sign_up, $composer, 6);
        // Color and typography both come from MaterialTheme, read through the same Composer, so
        // theme changes reach this text.
        TextKt.Text__4IGK_g(stringResource, null, MaterialTheme.INSTANCE.getColorScheme($composer, MaterialTheme.$stable).getOnSurface_0d7_KjU(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography($composer, MaterialTheme.$stable).getHeadlineSmall(), $composer, 0, 0, 65530);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Returns Unit after drawing, and throws ClassCastException for a non-Composer or
        // non-Number argument.
        renderSignUpText((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    SignUpTextComposable() {
    }
}
