package co.garvolio.squid.data.local;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * These are suspending calls, each finishing through its continuation. In
 * recordNewsImpression, time comes before editionId, unlike the table's column order.
 */
public abstract interface AnalyticsUploadRepository {
  public abstract Object recordNewsImpression(@NotNull String id, long position,
      long time, @Nullable String topicId, long duration, @NotNull String editionId, int strategyId,
      @NotNull Continuation<? super Unit> $completion);

  public abstract Object recordNewsClick(@NotNull String id, @Nullable String topicId, long position,
      int strategyId, @NotNull Continuation<? super Unit> $completion);

  public abstract Object recordItemView(@NotNull String itemId,
      @NotNull Continuation<? super Unit> $completion);

  public abstract Object flushAnalytics(@NotNull Continuation<? super Unit> $completion);
}
