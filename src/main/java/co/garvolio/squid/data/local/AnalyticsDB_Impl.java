/*
 * Implements the Room plumbing for the analytics database. It builds the open helper, whose
 * delegate creates, drops, validates and opens the three analytics tables, and it registers those
 * tables with the invalidation tracker. On each open, the delegate stores the connection in
 * mDatabase, starts invalidation tracking and then runs any registered callbacks. The DDL in
 * createAllTables and the expected columns in onValidateSchema describe the same schema, so a
 * change to one needs the matching change to the other, a new version and a new identity string.
 * clearAllTables empties all three tables in one transaction, and getAnalyticsDao lazily creates
 * one shared DAO.
 */
package co.garvolio.squid.data.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AnalyticsDB_Impl extends AnalyticsDB {
    /**
     * Holds the single DAO for this database. It is volatile so that a reference set inside the
     * synchronized block of getAnalyticsDao is seen fully built by threads that read it without
     * locking.
     */
    private volatile AnalyticsDao _analyticsDao;

    @Override // androidx.room.RoomDatabase
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // The delegate's version 3 matches the version in the @Database annotation. The first
        // string after the delegate is the identity written into room_master_table, and
        // RoomOpenHelper compares it with the stored value when an existing file is opened; the
        // second string is accepted as an alternative stored value.
        RoomOpenHelper closure = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
                // Every statement uses IF NOT EXISTS, so running this on a file that already has a
                // table leaves that table and its rows untouched. In every table id is the primary
                // key, and topicId is the only nullable column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `news_click` (`id` TEXT NOT NULL, `position` INTEGER NOT NULL, `topicId` TEXT, `editionId` TEXT NOT NULL, `time` INTEGER NOT NULL, `strategyId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `item_view` (`id` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `news_impression` (`id` TEXT NOT NULL, `duration` INTEGER NOT NULL, `position` INTEGER NOT NULL, `topicId` TEXT, `editionId` TEXT NOT NULL, `time` INTEGER NOT NULL, `strategyId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed row id 42 together with INSERT OR REPLACE keeps room_master_table at a
                // single row holding the current schema identity.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '335bc94e83a695dde130136f413e229e')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
                // Only the three data tables are dropped. room_master_table stays, and its
                // identity row is overwritten by the INSERT OR REPLACE when the tables are created
                // again.
                _db.execSQL("DROP TABLE IF EXISTS `news_click`");
                _db.execSQL("DROP TABLE IF EXISTS `item_view`");
                _db.execSQL("DROP TABLE IF EXISTS `news_impression`");
                // mCallbacks can be null when no callbacks were registered, so this loop and the
                // ones below check for null first. Here each callback learns, after the drop, that
                // the stored analytics rows are gone.
                List<? extends RoomDatabase.Callback> list = AnalyticsDB_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback closure : list) {
                        closure.onDestructiveMigration(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(@NonNull SupportSQLiteDatabase _db) {
                // Runs for a brand-new file, after its tables have been created.
                List<? extends RoomDatabase.Callback> list = AnalyticsDB_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback closure : list) {
                        closure.onCreate(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(@NonNull SupportSQLiteDatabase _db) {
                // mDatabase must be set before the invalidation tracker is initialised on the same
                // connection. Callbacks run last, so they see a database whose tracking is already
                // in place.
                AnalyticsDB_Impl.this.mDatabase = _db;
                AnalyticsDB_Impl.this.internalInitInvalidationTracker(_db);
                List<? extends RoomDatabase.Callback> list = AnalyticsDB_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback closure : list) {
                        closure.onOpen(_db);
                    }
                }
            }

            // There is nothing to do after migrations for this schema.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
                // Removes any full-text-search sync triggers before migrations alter the tables.
                // With no FTS entities in this schema there is normally nothing to drop.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
                // Each Column gives the name, SQL type, not-null flag, position in the primary key
                // (1 for id, 0 for columns outside the key), default value and a source marker.
                // The map is compared with what TableInfo.read finds in the file, so a topicId
                // declared NOT NULL on disk, for example, fails the check.
                HashMap<String, TableInfo.Column> _columnsNewsClick = new HashMap<>(6);
                _columnsNewsClick.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsNewsClick.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                _columnsNewsClick.put("topicId", new TableInfo.Column("topicId", "TEXT", false, 0, null, 1));
                _columnsNewsClick.put("editionId", new TableInfo.Column("editionId", "TEXT", true, 0, null, 1));
                _columnsNewsClick.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                _columnsNewsClick.put("strategyId", new TableInfo.Column("strategyId", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysNewsClick = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesNewsClick = new HashSet<>(0);
                TableInfo _infoNewsClick = new TableInfo("news_click", _columnsNewsClick, _foreignKeysNewsClick, _indicesNewsClick);
                TableInfo _existingNewsClick = TableInfo.read(_db, "news_click");
                // The check stops at the first table that differs and returns false with both the
                // expected and the found description. The tables after it are not read in that
                // case.
                if (!_infoNewsClick.equals(_existingNewsClick)) {
                    return new RoomOpenHelper.ValidationResult(false, "news_click(co.garvolio.squid.data.local.NewsClick).\n Expected:\n" + _infoNewsClick + "\n Found:\n" + _existingNewsClick);
                }
                HashMap<String, TableInfo.Column> _columnsItemView = new HashMap<>(2);
                _columnsItemView.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsItemView.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysItemView = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesItemView = new HashSet<>(0);
                TableInfo _infoItemView = new TableInfo("item_view", _columnsItemView, _foreignKeysItemView, _indicesItemView);
                TableInfo _existingItemView = TableInfo.read(_db, "item_view");
                if (!_infoItemView.equals(_existingItemView)) {
                    return new RoomOpenHelper.ValidationResult(false, "item_view(co.garvolio.squid.data.local.ItemView).\n Expected:\n" + _infoItemView + "\n Found:\n" + _existingItemView);
                }
                HashMap<String, TableInfo.Column> _columnsNewsImpression = new HashMap<>(7);
                _columnsNewsImpression.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsNewsImpression.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsNewsImpression.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                _columnsNewsImpression.put("topicId", new TableInfo.Column("topicId", "TEXT", false, 0, null, 1));
                _columnsNewsImpression.put("editionId", new TableInfo.Column("editionId", "TEXT", true, 0, null, 1));
                _columnsNewsImpression.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                _columnsNewsImpression.put("strategyId", new TableInfo.Column("strategyId", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysNewsImpression = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesNewsImpression = new HashSet<>(0);
                TableInfo _infoNewsImpression = new TableInfo("news_impression", _columnsNewsImpression, _foreignKeysNewsImpression, _indicesNewsImpression);
                TableInfo _existingNewsImpression = TableInfo.read(_db, "news_impression");
                if (!_infoNewsImpression.equals(_existingNewsImpression)) {
                    return new RoomOpenHelper.ValidationResult(false, "news_impression(co.garvolio.squid.data.local.NewsImpression).\n Expected:\n" + _infoNewsImpression + "\n Found:\n" + _existingNewsImpression);
                }
                // Reached only when all three tables match what the file holds.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "335bc94e83a695dde130136f413e229e", "e93b6a029436cc03e2ad89adf0d9f32e");
        // The helper is opened through the configured factory with this delegate-backed callback.
        // config.name selects the database file, and a null name gives an in-memory database.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(closure).build();
        SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so both maps are empty and only the three
        // real tables are watched for changes.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "news_click", "item_view", "news_impression");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries,
        // because the deletes and the vacuum can take a long time.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes share one transaction. If any of them fails,
            // setTransactionSuccessful is skipped and endTransaction rolls all of them back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `news_click`");
            _db.execSQL("DELETE FROM `item_view`");
            _db.execSQL("DELETE FROM `news_impression`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes committed pages back to the
            // main file before VACUUM compacts it. VACUUM is skipped while a caller's outer
            // transaction is still open, because SQLite refuses to vacuum inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // When the database is built, Room checks that the type converters listed for AnalyticsDao
        // were supplied. That list comes from AnalyticsDaoImpl.
        _typeConvertersMap.put(AnalyticsDao.class, AnalyticsDaoImpl.dependencies());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs or auto-migrations are declared, so any move between schema
        // versions needs migrations supplied elsewhere.
        HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        List<Migration> _autoMigrations = new ArrayList<>();
        return _autoMigrations;
    }

    @Override // co.garvolio.squid.data.local.AnalyticsDB
    public AnalyticsDao getAnalyticsDao() {
        AnalyticsDao analyticsDao;
        // Double-checked locking: the fast path reads the volatile field without a lock. The
        // re-check inside synchronized stops two threads that both saw null from creating two
        // DAOs.
        if (this._analyticsDao != null) {
            return this._analyticsDao;
        }
        synchronized (this) {
            if (this._analyticsDao == null) {
                this._analyticsDao = new AnalyticsDaoImpl(this);
            }
            analyticsDao = this._analyticsDao;
        }
        return analyticsDao;
    }
}
