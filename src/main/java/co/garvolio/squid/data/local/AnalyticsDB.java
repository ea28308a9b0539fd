/*
 * Declares the Room database over the news-click, item-view and news-impression tables at schema
 * version 3, and exposes one DAO for all of them.
 */
package co.garvolio.squid.data.local;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.room.Database;
import androidx.room.RoomDatabase;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
@Database(
    entities = {NewsClick.class, ItemView.class, NewsImpression.class},
    version = 3
)
public abstract class AnalyticsDB extends RoomDatabase {
   public static final int DEFAULT_FLAGS = 0;

   @NotNull
   public abstract AnalyticsDao getAnalyticsDao();
}
