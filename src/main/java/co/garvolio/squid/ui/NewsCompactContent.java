/*
 * Renders the body of a compact news card: a full-width row holding a rounded 160 by 120 dp image
 * on the left and a text column on the right. The News and premium flag are captured at
 * construction and read on each composition of the typed invoke, which the Object invoke forwards
 * to. Each of the three layout nodes (row, image box and column) follows the same sequence: open a
 * reusable node, create or reuse it, then push measure policy, composition locals, key hash and
 * modifier through an Updater before emitting children. The column delegates to two FeedWidgetsKt
 * composables that both receive the same news and premium flag.
 */
package co.garvolio.squid.ui;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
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
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.unit.Dp;
import co.garvolio.squid.models.News;
import co.garvolio.squid.models.NewsImage;
import coil.compose.SingletonAsyncImageKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

final class NewsCompactContent implements Function3 {
   /**
    * The item's image URL is loaded here, and the whole item is handed to both text composables.
    */
   final News $newsItem;
   /**
    * Passed unchanged to both text composables; nothing in this class branches on it.
    */
   final boolean $isInPremium;

   NewsCompactContent(News news, boolean isInPremium) {
      this.$newsItem = news;
      this.$isInPremium = isInPremium;
   }

   @Composable
   @ComposableTarget(
      applier = "androidx.compose.ui.UiComposable"
   )
   public final void invoke(ColumnScope $this$Card, Composer $composer, int $changed) {
      Intrinsics.checkNotNullParameter($this$Card, "$this$Card");
      // The body runs unless the flags masked with 17 equal exactly 16 while the composer can
      // skip; e.g. 16 with skipping on keeps the prior output, while 1 or 17 recompose.
      if (($changed & 17) != 16 || !$composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-188230370, $changed, -1, "co.garvolio.squid.ui.NewsCompactView.<anonymous>.<anonymous> (FeedWidgets.kt:163)");
         }

         Modifier modifier = Modifier.Companion_2;
         Modifier rowModifier = SizeKt.fillMaxWidth$default(modifier, 0.0F, 1, null);
         News news = this.$newsItem;
         boolean isInPremium = this.$isInPremium;
         Arrangement arrangement = Arrangement.INSTANCE;
         Arrangement.Horizontal start = arrangement.getStart();
         Alignment.Companion alignment = Alignment.Companion_2;
         // The row places the box and the column from the start edge. Its default top alignment
         // applies to the column, while the box overrides it with centre-vertical alignment.
         MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(start, alignment.getTop(), $composer, 0);
         int compoundKeyHash = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);
         CompositionLocalMap localMap = $composer.getCurrentCompositionLocalMap();
         Modifier materializedModifier = ComposedModifierKt.materializeModifier($composer, rowModifier);
         ComposeUiNode.Companion node = ComposeUiNode.Companion_2;
         Function0<ComposeUiNode> factory = node.getConstructor();
         if (!($composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
         }

         // Opens the row node. It stays open until the final endNode, after the column's own
         // endNode, so both the box and the column nest inside it.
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
         // The key hash is written only on insertion or when it has changed since the last
         // composition, avoiding a node update when it is the same.
         if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), Integer.valueOf(compoundKeyHash))) {
            updater.updateRememberedValue(compoundKeyHash);
            updater.apply(compoundKeyHash, setCompositeKeyHash);
         }

         Updater.set_impl_2(updater, materializedModifier, node.getSetModifier());

         // Image box
         Modifier boxModifier = RowScopeInstance.INSTANCE.align(modifier, alignment.getCenterVertically());
         // Box measure policy with top-start content alignment; the false argument leaves minimum
         // constraints unpropagated to the image.
         MeasurePolicy boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.getTopStart(), false);
         int boxKeyHash = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);
         CompositionLocalMap boxLocalMap = $composer.getCurrentCompositionLocalMap();
         Modifier boxMaterializedModifier = ComposedModifierKt.materializeModifier($composer, boxModifier);
         Function0<ComposeUiNode> boxFactory = node.getConstructor();
         if (!($composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
         }

         // Opens the image box node inside the row. Its endNode comes right after the image, so
         // the column below becomes the row's second child rather than a child of the box.
         $composer.startReusableNode();
         if ($composer.getInserting()) {
            $composer.createNode(boxFactory);
         } else {
            $composer.useNode();
         }

         Composer boxUpdater = Updater.constructor_impl($composer);
         Updater.set_impl_2(boxUpdater, boxMeasurePolicy, node.getSetMeasurePolicy());
         Updater.set_impl_2(boxUpdater, boxLocalMap, node.getSetResolvedCompositionLocals());
         Function2 boxSetCompositeKeyHash = node.getSetCompositeKeyHash();
         if (boxUpdater.getInserting() || !Intrinsics.areEqual(boxUpdater.rememberedValue(), Integer.valueOf(boxKeyHash))) {
            boxUpdater.updateRememberedValue(boxKeyHash);
            boxUpdater.apply(boxKeyHash, boxSetCompositeKeyHash);
         }

         Updater.set_impl_2(boxUpdater, boxMaterializedModifier, node.getSetModifier());
         BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
         NewsImage img = news.getImg();
         // A missing NewsImage passes a null model to the image loader, and the fixed size
         // modifiers still reserve the 160 by 120 dp slot. The modifier clips to 8 dp rounded
         // corners before sizing, and Crop with centre alignment fills that area by cutting
         // overflow evenly from opposite sides.
         SingletonAsyncImageKt.AsyncImage_gl8XCv8(img != null ? img.getUrl() : null, "image",
               SizeKt.width_3ABfNKs(SizeKt.height_3ABfNKs(ClipKt.clip(modifier,
               RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(8))), Dp.constructor_impl(120)),
               Dp.constructor_impl(160)), null, null, alignment.getCenter(), ContentScale.Companion_2.getCrop(),
               0.0F, null, 0, false, null, $composer, 1769520, 0, 3992);
         $composer.endNode();

         // Text column
         Modifier columnModifier = SizeKt.heightIn_VpY3zN4$default(modifier, Dp.constructor_impl(75), 0.0F, 2, null);
         // The column is at least 75 dp tall and stacks its children from the top, aligned to the
         // start. It has no width or weight modifier of its own.
         MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(arrangement.getTop(), alignment.getStart(), $composer, 0);
         int columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);
         CompositionLocalMap columnLocalMap = $composer.getCurrentCompositionLocalMap();
         Modifier columnMaterializedModifier = ComposedModifierKt.materializeModifier($composer, columnModifier);
         Function0<ComposeUiNode> columnFactory = node.getConstructor();
         if (!($composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
         }

         // Opens the column node, which must close before the row does.
         $composer.startReusableNode();
         if ($composer.getInserting()) {
            $composer.createNode(columnFactory);
         } else {
            $composer.useNode();
         }

         Composer columnUpdater = Updater.constructor_impl($composer);
         Updater.set_impl_2(columnUpdater, columnMeasurePolicy, node.getSetMeasurePolicy());
         Updater.set_impl_2(columnUpdater, columnLocalMap, node.getSetResolvedCompositionLocals());
         Function2 columnSetCompositeKeyHash = node.getSetCompositeKeyHash();
         if (columnUpdater.getInserting() || !Intrinsics.areEqual(columnUpdater.rememberedValue(), Integer.valueOf(columnKeyHash))) {
            columnUpdater.updateRememberedValue(columnKeyHash);
            columnUpdater.apply(columnKeyHash, columnSetCompositeKeyHash);
         }

         Updater.set_impl_2(columnUpdater, columnMaterializedModifier, node.getSetModifier());
         ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
         // This replace group wraps the two text composables so that their slot positions stay
         // stable across recompositions.
         $composer.startReplaceGroup(966461133);
         // Called first, so its output sits above the title view in the column.
         FeedWidgetsKt.CompactTopicSourceRowView(news, isInPremium, null, $composer, 0, 4);
         FeedWidgetsKt.CompactTitleView(news, isInPremium, null, $composer, 0, 4);
         $composer.endReplaceGroup();
         // The first endNode closes the column and the second closes the row. Swapping or dropping
         // one would unbalance the node tree.
         $composer.endNode();
         $composer.endNode();
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

      } else {
         // Skipped composition: the composer jumps to the group end and keeps the earlier image
         // and text.
         $composer.skipToGroupEnd();
      }
   }

   @Override
   public Object invoke(Object columnScope, Object composer, Object changed) {
      // Unboxes the flags for the typed invoke; a flags argument that is not a Number throws
      // ClassCastException. The result is always Unit.
      invoke((ColumnScope) columnScope, (Composer) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }
}
