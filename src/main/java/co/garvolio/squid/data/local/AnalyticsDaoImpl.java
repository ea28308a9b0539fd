/*
 * Stores and reads three kinds of analytics rows in a Room database: news impressions, news clicks
 * and item views. Every method suspends, hands its work to CoroutinesRoom.execute and finishes
 * through the given continuation. The constructor builds each statement holder once against the
 * shared RoomDatabase. Writes run inside a transaction that commits only if
 * setTransactionSuccessful is reached, and reads map each cursor row into a new entity. News
 * impressions can be written in two ways: an upsert that overwrites the row with the same id, or
 * an insert that leaves a conflicting row alone. Each table also has a delete that empties it.
 */
package co.garvolio.squid.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class AnalyticsDaoImpl implements AnalyticsDao {
  /**
   * Shared database handle. Every adapter and statement below is bound to it, and each method
   * opens its transactions and queries on it.
   */
  private final RoomDatabase __db;

  /**
   * This is a plain insert, used only by insertNewsImpressionOrIgnore. It is kept separate from
   * the upsert adapter for the same table.
   */
  private final EntityInsertionAdapter<NewsImpression> __insertionAdapterOfNewsImpression;

  /**
   * One reusable compiled DELETE for news_click. A caller must acquire it and release it
   * afterwards so the holder can hand it out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteNewsClicks;

  /**
   * Same acquire-and-release contract as the news_click delete, for item_view.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteItemViews;

  /**
   * Same acquire-and-release contract again, for news_impression.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteNewsImpressions;

  /**
   * Pairs an INSERT with an UPDATE keyed by id. Room's upsert runs the insert first and, when that
   * fails on a unique constraint, runs the update instead, so a click whose id is already stored
   * overwrites that row.
   */
  private final EntityUpsertionAdapter<NewsClick> __upsertionAdapterOfNewsClick;

  /**
   * Upsert pair for item_view, keyed by the item id in the same way.
   */
  private final EntityUpsertionAdapter<ItemView> __upsertionAdapterOfItemView;

  /**
   * Upsert pair for news_impression. Unlike the OR IGNORE adapter above, it overwrites an existing
   * row rather than keeping it.
   */
  private final EntityUpsertionAdapter<NewsImpression> __upsertionAdapterOfNewsImpression;

  public AnalyticsDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewsImpression = new EntityInsertionAdapter<NewsImpression>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR IGNORE makes SQLite drop a row that would break a table constraint, such as a
        // duplicate key, without raising an error. The stored row then keeps its duration,
        // position and time.
        return "INSERT OR IGNORE INTO `news_impression` (`id`,`duration`,`position`,`topicId`,`editionId`,`time`,`strategyId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final NewsImpression entity) {
        // Indices are 1-based and follow the column list in the query: 1 id, 2 duration, 3
        // position, 4 topicId, 5 editionId, 6 time, 7 strategyId. Reordering either side without
        // the other writes values into the wrong columns.
        statement.bindString(1, entity.getIdValue());
        statement.bindLong(2, entity.getDurationValue());
        statement.bindLong(3, entity.getPositionValue());
        // topicId is the only column checked for null here. A null goes through bindNull so the
        // column holds SQL NULL, which the readers turn back into null with isNull.
        if (entity.getTopicIdValue() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTopicIdValue());
        }
        statement.bindString(5, entity.getEditionIdValue());
        statement.bindLong(6, entity.getTimeValue());
        statement.bindLong(7, entity.getStrategyIdValue());
      }
    };
    this.__preparedStmtOfDeleteNewsClicks = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There is no WHERE clause, so every row in news_click is removed.
        final String _query = "DELETE FROM news_click";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteItemViews = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM item_view";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNewsImpressions = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM news_impression";
        return _query;
      }
    };
    this.__upsertionAdapterOfNewsClick = new EntityUpsertionAdapter<>(new EntityInsertionAdapter<NewsClick>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // This plain INSERT has no conflict clause, so a duplicate key fails with a constraint
        // error, which is what lets the upsert adapter switch to its UPDATE.
        return "INSERT INTO `news_click` (`id`,`position`,`topicId`,`editionId`,`time`,`strategyId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final NewsClick entity) {
        statement.bindString(1, entity.getIdValue());
        statement.bindLong(2, entity.getPositionValue());
        if (entity.getTopicIdValue() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTopicIdValue());
        }
        statement.bindString(4, entity.getEditionIdValue());
        statement.bindLong(5, entity.getTimeValue());
        statement.bindLong(6, entity.getStrategyIdValue());
      }
    }, new EntityDeletionOrUpdateAdapter<NewsClick>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // id is both set and matched, so the UPDATE rewrites every column of the row whose id
        // equals the click's own id, and the key itself stays the same.
        return "UPDATE `news_click` SET `id` = ?,`position` = ?,`topicId` = ?,`editionId` = ?,`time` = ?,`strategyId` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final NewsClick entity) {
        statement.bindString(1, entity.getIdValue());
        statement.bindLong(2, entity.getPositionValue());
        if (entity.getTopicIdValue() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTopicIdValue());
        }
        statement.bindString(4, entity.getEditionIdValue());
        statement.bindLong(5, entity.getTimeValue());
        statement.bindLong(6, entity.getStrategyIdValue());
        // Index 7 fills the WHERE id = ? with the same value as index 1.
        statement.bindString(7, entity.getIdValue());
      }
    });
    this.__upsertionAdapterOfItemView = new EntityUpsertionAdapter<>(new EntityInsertionAdapter<ItemView>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // ItemView's itemId and timeMillis are stored in the columns id and time.
        return "INSERT INTO `item_view` (`id`,`time`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ItemView entity) {
        statement.bindString(1, entity.getItemId());
        statement.bindLong(2, entity.getTimeMillis());
      }
    }, new EntityDeletionOrUpdateAdapter<ItemView>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `item_view` SET `id` = ?,`time` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ItemView entity) {
        // For an ItemView with itemId "a" and timeMillis 5, this binds UPDATE item_view SET id =
        // 'a', time = 5 WHERE id = 'a'. When the insert hits the stored key, a repeated view of
        // that item refreshes its time.
        statement.bindString(1, entity.getItemId());
        statement.bindLong(2, entity.getTimeMillis());
        statement.bindString(3, entity.getItemId());
      }
    });
    this.__upsertionAdapterOfNewsImpression = new EntityUpsertionAdapter<>(new EntityInsertionAdapter<NewsImpression>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column list is the same as the OR IGNORE insert but without the conflict clause, so
        // a stored key makes it fail and the upsert falls back to the UPDATE.
        return "INSERT INTO `news_impression` (`id`,`duration`,`position`,`topicId`,`editionId`,`time`,`strategyId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final NewsImpression entity) {
        statement.bindString(1, entity.getIdValue());
        statement.bindLong(2, entity.getDurationValue());
        statement.bindLong(3, entity.getPositionValue());
        if (entity.getTopicIdValue() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTopicIdValue());
        }
        statement.bindString(5, entity.getEditionIdValue());
        statement.bindLong(6, entity.getTimeValue());
        statement.bindLong(7, entity.getStrategyIdValue());
      }
    }, new EntityDeletionOrUpdateAdapter<NewsImpression>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `news_impression` SET `id` = ?,`duration` = ?,`position` = ?,`topicId` = ?,`editionId` = ?,`time` = ?,`strategyId` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final NewsImpression entity) {
        statement.bindString(1, entity.getIdValue());
        statement.bindLong(2, entity.getDurationValue());
        statement.bindLong(3, entity.getPositionValue());
        if (entity.getTopicIdValue() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTopicIdValue());
        }
        statement.bindString(5, entity.getEditionIdValue());
        statement.bindLong(6, entity.getTimeValue());
        statement.bindLong(7, entity.getStrategyIdValue());
        // Index 8 is the WHERE id, bound after the seven SET values.
        statement.bindString(8, entity.getIdValue());
      }
    });
  }

  @NonNull
  public static List<Class<?>> dependencies() {
    return Collections.emptyList();
  }

  @Override
  public Object insertNewsImpressionOrIgnore(final NewsImpression newsImpression,
      final Continuation<? super Unit> $completion) {
    // The true flag asks Room to run the callable in its transaction context. The begin and end
    // inside then make the single insert commit or roll back as one unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back. The
        // exception then reaches the caller through the coroutine.
        __db.beginTransaction();
        try {
          __insertionAdapterOfNewsImpression.insert(newsImpression);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteNewsClicks(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released in the outer finally,
        // after endTransaction. It therefore returns to its holder even when the delete or the
        // commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNewsClicks.acquire();
        try {
          __db.beginTransaction();
          try {
            // The count of deleted rows is discarded. On an empty table this succeeds and changes
            // nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteNewsClicks.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteItemViews(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Follows the same acquire, transaction, release order as deleteNewsClicks.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItemViews.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteItemViews.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteNewsImpressions(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Follows the same acquire, transaction, release order as deleteNewsClicks.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNewsImpressions.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteNewsImpressions.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertNewsClick(final NewsClick click, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Either the insert or the fallback update happens inside this one transaction.
          __upsertionAdapterOfNewsClick.upsert(click);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertItemView(final ItemView itemView, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Insert or update by item id, committed only if no exception escapes.
          __upsertionAdapterOfItemView.upsert(itemView);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertNewsImpression(final NewsImpression impression,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Overwrites an impression with a stored id, whereas insertNewsImpressionOrIgnore would
          // keep the old one.
          __upsertionAdapterOfNewsImpression.upsert(impression);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getNewsImpressions(final Continuation<? super List<NewsImpression>> $completion) {
    final String _sql = "SELECT * FROM news_impression";
    // The query takes no arguments, hence 0 bind slots. The pooled query object must be released,
    // which the finally below does once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false runs the read outside a transaction. The cancellation signal lets Room stop the query
    // when the calling coroutine is cancelled.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsImpression>>() {
      @Override
      @NonNull
      public List<NewsImpression> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name before the loop. A missing column throws
          // at once instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
          final int _cursorIndexOfEditionId = CursorUtil.getColumnIndexOrThrow(_cursor, "editionId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfStrategyId = CursorUtil.getColumnIndexOrThrow(_cursor, "strategyId");
          // getCount sizes the list up front, and an empty table yields an empty list, not null.
          final List<NewsImpression> _result = new ArrayList<NewsImpression>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final long _tmpPosition;
            _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
            final String _tmpTopicId;
            if (_cursor.isNull(_cursorIndexOfTopicId)) {
              _tmpTopicId = null;
            } else {
              _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
            }
            final String _tmpEditionId;
            _tmpEditionId = _cursor.getString(_cursorIndexOfEditionId);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final int _tmpStrategyId;
            // strategyId is read as an int to match the entity constructor, although it is written
            // through bindLong.
            _tmpStrategyId = _cursor.getInt(_cursorIndexOfStrategyId);
            // The constructor arguments follow the order id, duration, position, topicId,
            // editionId, time, strategyId.
            _result.add(new NewsImpression(_tmpId,_tmpDuration,_tmpPosition,_tmpTopicId,_tmpEditionId,_tmpTime,_tmpStrategyId));
          }
          return _result;
        } finally {
          // The cursor is closed before the query is released, and both happen even when mapping a
          // row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getNewsClicks(final Continuation<? super List<NewsClick>> $completion) {
    final String _sql = "SELECT * FROM news_click";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsClick>>() {
      @Override
      @NonNull
      public List<NewsClick> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The cursor lacks duration, so the clicks read here have one column fewer than
          // impressions.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
          final int _cursorIndexOfEditionId = CursorUtil.getColumnIndexOrThrow(_cursor, "editionId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfStrategyId = CursorUtil.getColumnIndexOrThrow(_cursor, "strategyId");
          final List<NewsClick> _result = new ArrayList<NewsClick>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final long _tmpPosition;
            _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
            final String _tmpTopicId;
            if (_cursor.isNull(_cursorIndexOfTopicId)) {
              _tmpTopicId = null;
            } else {
              _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
            }
            final String _tmpEditionId;
            _tmpEditionId = _cursor.getString(_cursorIndexOfEditionId);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final int _tmpStrategyId;
            _tmpStrategyId = _cursor.getInt(_cursorIndexOfStrategyId);
            // Builds each NewsClick from the six values in column order, with topicId null when
            // the column is NULL.
            _result.add(new NewsClick(_tmpId,_tmpPosition,_tmpTopicId,_tmpEditionId,_tmpTime,_tmpStrategyId));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getItemViews(final Continuation<? super List<ItemView>> $completion) {
    final String _sql = "SELECT * FROM item_view";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ItemView>>() {
      @Override
      @NonNull
      public List<ItemView> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The SQL column id fills ItemView's itemId and time fills timeMillis.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final List<ItemView> _result = new ArrayList<ItemView>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpItemId;
            _tmpItemId = _cursor.getString(_cursorIndexOfId);
            final long _tmpTimeMillis;
            _tmpTimeMillis = _cursor.getLong(_cursorIndexOfTime);
            // Each row becomes one ItemView, so an empty item_view gives an empty list.
            _result.add(new ItemView(_tmpItemId,_tmpTimeMillis));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
