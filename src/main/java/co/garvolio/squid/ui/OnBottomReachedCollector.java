/*
 * Bridges a Boolean flow to a paging callback: collect hands each value to the Object emit, which
 * unboxes it for the typed emit.
 */
package co.garvolio.squid.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.FlowCollector;

// Calls loadMore each time the bottom-reached flow emits true.
final class OnBottomReachedCollector<T> implements FlowCollector {
   final Function0<Unit> loadMore;

   OnBottomReachedCollector(Function0<Unit> loadMore) {
      this.loadMore = loadMore;
   }

   /**
    * A false value is ignored. The method returns Unit at once without suspending.
    */
   public final Object emit(boolean reachedBottom, Continuation<? super Unit> $completion) {
      if (reachedBottom) {
         this.loadMore.invoke();
      }

      return Unit.INSTANCE;
   }

   @Override
   public Object emit(Object value, Continuation continuation) {
      // A null or non-Boolean value fails on the cast or on unboxing.
      return this.emit(((Boolean) value).booleanValue(), continuation);
   }
}
