/*
 * Renders the body of a card for one news item as a single full-width row: a 20 dp cyan marker
 * canvas on the left, then the item's title in the theme's large title style and on-primary
 * colour. The News is captured at construction and read each time the card content is composed
 * through the typed invoke, which the Object invoke forwards to. The row node is created on first
 * insertion and reused on later compositions, with its measure policy, locals, key hash and
 * modifier pushed through an Updater. Drawing goes through one remembered lambda, so the canvas
 * gets the same callback instance on every recomposition.
 */
package co.garvolio.squid.ui;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.Dp;
import co.garvolio.squid.R;
import co.garvolio.squid.models.News;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

final class BreakingNewsContent implements Function3 {
   /**
    * News item shown by this card content; set once in the constructor and read on every
    * composition.
    */
   final News $newsItem;

   BreakingNewsContent(News news) {
      this.$newsItem = news;
   }

   // Draw callback of the cyan marker canvas next to the title.
   private static Unit drawMarker(DrawScope $this$Canvas) {
      // Fails fast on a null scope before drawing; the result is always Unit, so the method fits
      // the Function1 draw callback.
      Intrinsics.checkNotNullParameter($this$Canvas, "$this$Canvas");
      DrawScope.z($this$Canvas, Color.Companion.getCyan_0d7_KjU(), 0.0F, 0L, 0.0F, null, null, 0, 126, null);
      return Unit.INSTANCE;
   }

   @Composable
   @ComposableTarget(
      applier = "androidx.compose.ui.UiComposable"
   )
   public final void invoke(ColumnScope $this$Card, Composer $composer, int $changed) {
      Intrinsics.checkNotNullParameter($this$Card, "$this$Card");
      // The body runs unless the flags masked with 17 equal exactly 16 while the composer allows
      // skipping; e.g. $changed 16 with skipping on jumps to skipToGroupEnd and keeps the previous
      // UI, while 0 or 17 always recompose.
      if (($changed & 17) != 16 || !$composer.getSkipping()) {
         // Tracing brackets the body only while a trace is active; this start must stay paired
         // with traceEventEnd at the end of the body.
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1373719572, $changed, -1, "co.garvolio.squid.ui.BreakingNewsView.<anonymous>.<anonymous> (FeedWidgets.kt:289)");
         }

         Modifier modifier = Modifier.Companion_2;
         Modifier rowModifier = SizeKt.fillMaxWidth$default(modifier, 0.0F, 1, null);
         News news = this.$newsItem;
         Arrangement.Horizontal start = Arrangement.INSTANCE.getStart();
         Alignment.Companion alignment = Alignment.Companion_2;
         // The row lays children out from the start edge with top alignment by default; both
         // children below override that with centre-vertical alignment.
         MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(start, alignment.getTop(), $composer, 0);
         int compoundKeyHash = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);
         CompositionLocalMap localMap = $composer.getCurrentCompositionLocalMap();
         Modifier materializedModifier = ComposedModifierKt.materializeModifier($composer, rowModifier);
         ComposeUiNode.Companion node = ComposeUiNode.Companion_2;
         Function0<ComposeUiNode> factory = node.getConstructor();
         // Fails unless the composer's applier is an Applier, since the node created below has to
         // be inserted into a UI tree.
         if (!($composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
         }

         // Opens the row node: on first insertion a new node is built from the factory, otherwise
         // the existing one is reused. The matching endNode comes after the title, so all row
         // children must be emitted between the two calls.
         $composer.startReusableNode();
         if ($composer.getInserting()) {
            $composer.createNode(factory);
         } else {
            $composer.useNode();
         }

         Composer updater = Updater.constructor_impl($composer);
         Updater.set_impl_2(updater, measurePolicy, node.getSetMeasurePolicy());
         Updater.set_impl_2(updater, localMap, node.getSetResolvedCompositionLocals());
         Function2 setCompositeKeyHash = node.getSetCompositeKeyHash();
         // The key hash is pushed to the node only when inserting or when it differs from the
         // remembered one, so an unchanged hash costs no node update.
         if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), Integer.valueOf(compoundKeyHash))) {
            updater.updateRememberedValue(compoundKeyHash);
            updater.apply(compoundKeyHash, setCompositeKeyHash);
         }

         Updater.set_impl_2(updater, materializedModifier, node.getSetModifier());
         RowScope rowScope = RowScopeInstance.INSTANCE;
         PainterResources_androidKt.painterResource(R.drawable.breaking, $composer, 6);
         $composer.startReplaceGroup(-868195367);
         // Shared 8 dp padding for marker and title. Padding is applied before size, so the marker
         // takes 8 + 20 + 8 = 36 dp of row width while drawing in a 20 dp square.
         float padding = 8;
         Modifier canvasModifier = rowScope.align(SizeKt.size_3ABfNKs(PaddingKt.padding_3ABfNKs(modifier,
               Dp.constructor_impl(padding)), Dp.constructor_impl(20)), alignment.getCenterVertically());
         $composer.startReplaceGroup(-859282563);
         // Caches the draw lambda in the slot table on first composition. It captures nothing, so
         // no key is needed, and Canvas receives an identical callback on every pass.
         Object drawBlock = $composer.rememberedValue();
         if (drawBlock == Composer.Companion_2.getEmpty()) {
            drawBlock = (Function1<DrawScope, Unit>) scope -> drawMarker(scope);
            $composer.updateRememberedValue(drawBlock);
         }

         Function1 onDraw = (Function1) drawBlock;
         $composer.endReplaceGroup();
         CanvasKt.Canvas(canvasModifier, onDraw, $composer, 48);
         $composer.endReplaceGroup();
         String title = news.getTitle();
         // This group keeps the optional title's slots at a fixed position; a null title skips the
         // Text entirely, leaving the row with only the marker.
         $composer.startReplaceGroup(-859265501);
         if (title != null) {
            Modifier titleModifier = rowScope.align(PaddingKt.padding_3ABfNKs(modifier, Dp.constructor_impl(padding)),
                  alignment.getCenterVertically());
            MaterialTheme theme = MaterialTheme.INSTANCE;
            int themeChanged = MaterialTheme.$stable;
            TextStyle style = theme.getTypography($composer, themeChanged).getTitleLarge();
            // The title is centred vertically with 8 dp padding on every side, styled titleLarge
            // and coloured onPrimary from the current MaterialTheme.
            TextKt.Text__4IGK_g(title, titleModifier, theme.getColorScheme($composer, themeChanged).getOnPrimary_0d7_KjU(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, $composer, 0, 0, 65528);
         }

         $composer.endReplaceGroup();
         // Closes the row node opened by startReusableNode, after its last child.
         $composer.endNode();
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

      } else {
         // Skipped composition: the composer jumps past this group and keeps what was emitted
         // before.
         $composer.skipToGroupEnd();
      }
   }

   @Override
   public Object invoke(Object columnScope, Object composer, Object changed) {
      // Generic entry used through Function3: unboxes the flags and forwards them to the typed
      // invoke. A flags argument that is not a Number throws ClassCastException. Always returns
      // Unit.
      invoke((ColumnScope) columnScope, (Composer) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }
}
