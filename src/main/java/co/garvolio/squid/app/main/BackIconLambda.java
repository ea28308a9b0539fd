/*
 * A stateless composable body shared through INSTANCE. The typed invoke emits a Material 3 Icon
 * showing the auto-mirrored back arrow, and the untyped invoke unboxes its arguments and forwards
 * them to it.
 */
package co.garvolio.squid.app.main;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Draws the back navigation icon of the change edition screen.
 */
final class BackIconLambda implements Function2 {
  public static final BackIconLambda INSTANCE = new BackIconLambda();

  @Composable
  @ComposableTarget(
      applier = "androidx.compose.ui.UiComposable"
  )
  public final void invoke(Composer composer, int changed) {
    // Skips only when the low two bits of changed equal 0b10 and the composer allows skipping. For
    // example, changed = 6 gives 6 & 3 = 2 and may skip, while changed = 7 gives 3 and draws.
    if ((changed & 0b0011) == 0b0010 && composer.getSkipping()) {
      composer.skipToGroupEnd();
    }
    else {
      // Trace begin and end are emitted only while a trace is recording, and they are paired
      // around the body.
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-1829541098, changed, -1, "co.garvolio.squid.app.main.ComposableSingletons$ChangeEditionActivityKt.lambda-2.<anonymous> (ChangeEditionActivity.kt:82)");
      }

      // The string Back is the icon's content description.
      IconKt.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "Back", null, 0L, composer, 48, 12);

      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    }
  }

  /**
   * changed must be a Number or the cast throws; the return value is always Unit.
   */
  @Override
  public Object invoke(Object composer, Object changed) {
    invoke((Composer) composer, ((Number) changed).intValue());
    return Unit.INSTANCE;
  }
}
