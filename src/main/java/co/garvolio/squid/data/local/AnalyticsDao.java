/*
 * Declares the data-access operations for the three analytics tables as Kotlin suspend functions
 * seen from Java. Each one takes a Continuation and returns Object, which is either the result or
 * a suspension marker. The operations are per-table reads of all rows, full-table deletes,
 * upserts, and one insert for impressions that ignores conflicts.
 */
package co.garvolio.squid.data.local;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Upsert;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface AnalyticsDao {
    /**
     * When the id already exists, the stored row stays and the new one is dropped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    Object insertNewsImpressionOrIgnore(@NotNull NewsImpression newsImpression, @NotNull Continuation<? super Unit> continuation);

    /**
     * There is no WHERE clause, so each of these deletes empties its whole table.
     */
    @Query("DELETE FROM news_click")
    Object deleteNewsClicks(@NotNull Continuation<? super Unit> continuation);

    @Query("DELETE FROM news_impression")
    Object deleteNewsImpressions(@NotNull Continuation<? super Unit> continuation);

    @Query("SELECT * FROM item_view")
    Object getItemViews(@NotNull Continuation<? super List<ItemView>> continuation);

    @Query("SELECT * FROM news_click")
    Object getNewsClicks(@NotNull Continuation<? super List<NewsClick>> continuation);

    @Query("SELECT * FROM news_impression")
    Object getNewsImpressions(@NotNull Continuation<? super List<NewsImpression>> continuation);

    @Query("DELETE FROM item_view")
    Object deleteItemViews(@NotNull Continuation<? super Unit> continuation);

    /**
     * Upsert inserts the row, or updates the stored row when its id primary key already exists.
     * Repeated events for one id therefore keep only the latest values.
     */
    @Upsert
    Object upsertItemView(@NotNull ItemView itemView, @NotNull Continuation<? super Unit> continuation);

    @Upsert
    Object upsertNewsClick(@NotNull NewsClick newsClick, @NotNull Continuation<? super Unit> continuation);

    @Upsert
    Object upsertNewsImpression(@NotNull NewsImpression newsImpression, @NotNull Continuation<? super Unit> continuation);
}
