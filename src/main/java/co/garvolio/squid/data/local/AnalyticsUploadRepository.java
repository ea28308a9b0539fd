package co.garvolio.squid.data.local;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * These are suspending calls, each finishing through its continuation. In
 * insertNewsImpressionOrReplace, time comes before editionId, unlike the table's column order.
 */
public abstract interface AnalyticsUploadRepository {
  @Nullable
  public abstract Object insertNewsImpressionOrReplace(@NotNull String id, long duration,
      long position, @Nullable String topicId, long time, @NotNull String editionId, int strategyId,
      @NotNull Continuation<? super Unit> $completion);

  @Nullable
  public abstract Object upsertNewsClick(@NotNull String id, @Nullable String topicId, long position,
      int strategyId, @NotNull Continuation<? super Unit> $completion);

  @Nullable
  public abstract Object upsertItemView(@NotNull String itemId,
      @NotNull Continuation<? super Unit> $completion);

  @Nullable
  public abstract Object flushAnalytics(@NotNull Continuation<? super Unit> $completion);
}
