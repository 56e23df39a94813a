/*
 * Implements VADatabase for Room. createOpenHelper builds a schema-version-1 helper whose delegate
 * creates four analytics tables (event, screen, product, crash), checks them column by column on
 * open and forwards create and open to registered callbacks. The hash written into
 * room_master_table must match the first hash given to RoomOpenHelper, which ties an opened file
 * to this schema. clearAllTables empties all four tables in one transaction, the invalidation
 * tracker watches the same four tables, and analyticsDao hands out one lazily built CrashDaoImpl.
 */
package com.obritra.android.vsmartanalytic.data.persistence.db;

import android.content.Context;

import app.dao.CrashDao;
import app.dao.CrashDaoImpl;
import app.dao.EventDao;
import app.dao.ProductDao;
import app.dao.ScreenDao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class VADatabase_Impl extends VADatabase {
    public volatile EventDao _eventDao;

    public volatile ScreenDao _screenDao;

    public volatile ProductDao _productDao;

    public volatile CrashDao analyticsDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 is the schema version; RoomOpenHelper compares it and the identity hash passed
        // after this delegate against the opened file to decide between create, migrate or
        // validate.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Each table has an auto-increment integer id as the only not-null column; every
                // other column is nullable TEXT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `event_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category` TEXT, `action` TEXT, `label` TEXT, `value` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `screen_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activity` TEXT, `screenName` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `product_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `version` TEXT, `model` TEXT, `language` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `crash_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `model` TEXT, `version` TEXT, `log` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash that later opens compare against; it must equal the
                // first hash passed to RoomOpenHelper below.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bb7e4b88b6942f6d44a90c87d31782ad')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // No table has foreign keys, so the drop order does not matter.
                _db.execSQL("DROP TABLE IF EXISTS `event_table`");
                _db.execSQL("DROP TABLE IF EXISTS `screen_table`");
                _db.execSQL("DROP TABLE IF EXISTS `product_table`");
                _db.execSQL("DROP TABLE IF EXISTS `crash_table`");
                // Registered callbacks are only tested for null here; none is invoked when the
                // tables are dropped.
                List<? extends RoomDatabase.Callback> h = VADatabase_Impl.this.mCallbacks;
                if (h != null) {
                    for (int _i = 0, _size = h.size(); _i < _size; _i++) {
                        if (VADatabase_Impl.this.mCallbacks.get(_i) == null) {
                            throw null;
                        }
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                List<? extends RoomDatabase.Callback> h = VADatabase_Impl.this.mCallbacks;
                if (h != null) {
                    for (int _i = 0, _size = h.size(); _i < _size; _i++) {
                        // Callbacks run after createAllTables, so they see the finished schema.
                        VADatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The open database is stored and the invalidation tracker set up on it before
                // user callbacks run.
                VADatabase_Impl.this.mDatabase = _db;
                VADatabase_Impl.this.internalInitInvalidationTracker(_db);
                List<? extends RoomDatabase.Callback> h = VADatabase_Impl.this.mCallbacks;
                if (h != null) {
                    for (int _i = 0, _size = h.size(); _i < _size; _i++) {
                        VADatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Room's FTS sync triggers are removed before any migration runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column gives name, SQL type, not-null flag, primary-key position and
                // default; only id is not-null and holds key position 1.
                final HashMap<String, TableInfo.Column> _columnsEventTable = new HashMap<String, TableInfo.Column>(5);
                _columnsEventTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsEventTable.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
                _columnsEventTable.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, 1));
                _columnsEventTable.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
                _columnsEventTable.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEventTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEventTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEventTable = new TableInfo("event_table", _columnsEventTable, _foreignKeysEventTable, _indicesEventTable);
                final TableInfo _existingEventTable = TableInfo.read(_db, "event_table");
                // The expected table is compared with the one read from the file; the first
                // mismatch returns a failure naming the entity class with both descriptions, and
                // later tables are not checked.
                if (! _infoEventTable.equals(_existingEventTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "event_table(com.obritra.android.vsmartanalytic.data.persistence.model.EventModel).\n"
                            + " Expected:\n" + _infoEventTable + "\n"
                            + " Found:\n" + _existingEventTable);
                }
                final HashMap<String, TableInfo.Column> _columnsScreenTable = new HashMap<String, TableInfo.Column>(3);
                _columnsScreenTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsScreenTable.put("activity", new TableInfo.Column("activity", "TEXT", false, 0, null, 1));
                _columnsScreenTable.put("screenName", new TableInfo.Column("screenName", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysScreenTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesScreenTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoScreenTable = new TableInfo("screen_table", _columnsScreenTable, _foreignKeysScreenTable, _indicesScreenTable);
                final TableInfo _existingScreenTable = TableInfo.read(_db, "screen_table");
                if (! _infoScreenTable.equals(_existingScreenTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "screen_table(com.obritra.android.vsmartanalytic.data.persistence.model.ScreenModel).\n"
                            + " Expected:\n" + _infoScreenTable + "\n"
                            + " Found:\n" + _existingScreenTable);
                }
                final HashMap<String, TableInfo.Column> _columnsProductTable = new HashMap<String, TableInfo.Column>(4);
                _columnsProductTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsProductTable.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, 1));
                _columnsProductTable.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, 1));
                _columnsProductTable.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysProductTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesProductTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoProductTable = new TableInfo("product_table", _columnsProductTable, _foreignKeysProductTable, _indicesProductTable);
                final TableInfo _existingProductTable = TableInfo.read(_db, "product_table");
                if (! _infoProductTable.equals(_existingProductTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "product_table(com.obritra.android.vsmartanalytic.data.persistence.model.ProductModel).\n"
                            + " Expected:\n" + _infoProductTable + "\n"
                            + " Found:\n" + _existingProductTable);
                }
                final HashMap<String, TableInfo.Column> _columnsCrashTable = new HashMap<String, TableInfo.Column>(4);
                _columnsCrashTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsCrashTable.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, 1));
                _columnsCrashTable.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, 1));
                _columnsCrashTable.put("log", new TableInfo.Column("log", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCrashTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCrashTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCrashTable = new TableInfo("crash_table", _columnsCrashTable, _foreignKeysCrashTable, _indicesCrashTable);
                final TableInfo _existingCrashTable = TableInfo.read(_db, "crash_table");
                if (! _infoCrashTable.equals(_existingCrashTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "crash_table(com.obritra.android.vsmartanalytic.data.persistence.model.CrashModel).\n"
                            + " Expected:\n" + _infoCrashTable + "\n"
                            + " Found:\n" + _existingCrashTable);
                }
                // Reached only when all four tables match their expected shape.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "bb7e4b88b6942f6d44a90c87d31782ad", "6a00e8353118d002b6414ca4ef42e30f");
        final Context context = config.context;
        final String name = config.name;
        // Without a context no open helper can be built, so configuration fails here.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The helper uses the configured factory; a null name from the configuration gives an
        // in-memory database under SupportSQLiteOpenHelper.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build());
    }

    @Override
    public void clearAllTables() {
        // Room throws here when called on the main thread unless main-thread queries were allowed.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The four deletes share one transaction, so either every table is emptied or none is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `event_table`");
            _db.execSQL("DELETE FROM `screen_table`");
            _db.execSQL("DELETE FROM `product_table`");
            _db.execSQL("DELETE FROM `crash_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint writes the WAL back into the main file; VACUUM then shrinks it, but
            // only outside a transaction, since SQLite refuses VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so the tracker watches just the four table names.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "event_table","screen_table","product_table","crash_table");
    }


    @Override
    public CrashDao analyticsDao() {
        // Double-checked lazy creation on the volatile field: the unlocked read serves later
        // calls, and the second check under the lock keeps two threads from each building a
        // CrashDaoImpl.
        if (analyticsDao != null) {
            return analyticsDao;
        } else {
            synchronized(this) {
                if(analyticsDao == null) {
                    analyticsDao = new CrashDaoImpl(this);
                }
                return analyticsDao;
            }
        }
    }
}
