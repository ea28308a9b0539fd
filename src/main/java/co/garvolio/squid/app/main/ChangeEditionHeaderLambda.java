/*
 * A stateless composable body shared through INSTANCE. It reads the change_edition_header string
 * resource and shows it as Material 3 text, and the untyped invoke unboxes the composer and flags
 * and calls the typed one.
 */
package co.garvolio.squid.app.main;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Draws the header title of the change edition screen.
 */
final class ChangeEditionHeaderLambda implements Function2 {
  public static final ChangeEditionHeaderLambda INSTANCE = new ChangeEditionHeaderLambda();

  @Composable
  @ComposableTarget(
      applier = "androidx.compose.ui.UiComposable"
  )
  public final void invoke(Composer composer, int changed) {
    // Skips only when changed & 3 equals 2 and the composer can skip. For example, changed = 2
    // gives 2 and may skip, while changed = 1 gives 1 and always renders.
    if ((changed & 0b0011) == 0b0010 && composer.getSkipping()) {
      composer.skipToGroupEnd();
    }
    else {
      // Trace events are emitted only while a trace is recording, with begin and end paired around
      // the body.
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(426192725, changed, -1, "co.garvolio.squid.app.main.ComposableSingletons$ChangeEditionActivityKt.lambda-1.<anonymous> (ChangeEditionActivity.kt:74)");
      }

      String header = StringResources_androidKt.stringResource(co.garvolio.squid.R.string.change_edition_header,
          composer, 6);
      // Both theme lookups read the current composition, so color and typography follow whatever
      // MaterialTheme encloses this call.
      MaterialTheme theme = MaterialTheme.INSTANCE;
      int stable = MaterialTheme.$stable;
      // The text is colored with the scheme's onSurface color and styled with headlineSmall.
      TextKt.Text__4IGK_g(header, null, theme.getColorScheme(composer, stable).getOnSurface_0d7_KjU(), 0L, null, null,
          null, 0L, null, null, 0L, 0, false, 0, 0, null,
          theme.getTypography(composer, stable).getHeadlineSmall(), composer, 0, 0, 65530);

      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    }
  }

  @Override
  public Object invoke(Object composer, Object changed) {
    invoke((Composer) composer, ((Number) changed).intValue());
    return Unit.INSTANCE;
  }
}
