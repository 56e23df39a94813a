package com.obritra.android.vsmartanalytic.data.persistence.db;

import android.content.Context;

import app.dao.CrashDao;
import app.dao.CrashDaoImpl;
import app.dao.EventDao;
import app.dao.ProductDao;
import app.dao.ScreenDao;

import e.v.h_2;
import e.v.j_2;
import e.v.k_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class VADatabase_Impl extends VADatabase {
    public volatile EventDao eventDao;

    public volatile ScreenDao screenDao;

    public volatile ProductDao productDao;

    public volatile CrashDao analyticsDao;

    @Override
    public e.x.a.c_2 f(e.v.a config) {
        // The first hash string passed after this callback is the same literal that a writes into
        // room_master_table. The two stay identical.
        k_2 _openCallback = new k_2(config, new k_2.a(1) {
            // All four tables use IF NOT EXISTS, so running this against a file that already has
            // them keeps their rows. The identity hash goes under the fixed row id 42, and INSERT
            // OR REPLACE keeps that a single row no matter how often this runs.
            @Override
            public void a(e.x.a.b _db) {
                ((e.x.a.f.a) _db).d.execSQL("CREATE TABLE IF NOT EXISTS `event_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category` TEXT, `action` TEXT, `label` TEXT, `value` TEXT)");
                ((e.x.a.f.a) _db).d.execSQL("CREATE TABLE IF NOT EXISTS `screen_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activity` TEXT, `screenName` TEXT)");
                ((e.x.a.f.a) _db).d.execSQL("CREATE TABLE IF NOT EXISTS `product_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `version` TEXT, `model` TEXT, `language` TEXT)");
                ((e.x.a.f.a) _db).d.execSQL("CREATE TABLE IF NOT EXISTS `crash_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `model` TEXT, `version` TEXT, `log` TEXT)");
                ((e.x.a.f.a) _db).d.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                ((e.x.a.f.a) _db).d.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bb7e4b88b6942f6d44a90c87d31782ad')");
            }

            // Drops all four tables. IF EXISTS lets it run even when some of them are already
            // gone.
            @Override
            public void b(e.x.a.b _db) {
                ((e.x.a.f.a) _db).d.execSQL("DROP TABLE IF EXISTS `event_table`");
                ((e.x.a.f.a) _db).d.execSQL("DROP TABLE IF EXISTS `screen_table`");
                ((e.x.a.f.a) _db).d.execSQL("DROP TABLE IF EXISTS `product_table`");
                ((e.x.a.f.a) _db).d.execSQL("DROP TABLE IF EXISTS `crash_table`");
                // The entries of h are only checked here. A null entry raises NullPointerException
                // through throw null, and non-null entries are not called. A null list is skipped.
                List<j_2.b> h = VADatabase_Impl.this.h;
                if (h != null) {
                    for (int _i = 0, _size = h.size(); _i < _size; _i++) {
                        if (VADatabase_Impl.this.h.get(_i) == null) {
                            throw null;
                        }
                    }
                }
            }

            // Calls a on each entry of h in index order. A null list is skipped. The size is read
            // once, so entries appended during the loop are not visited.
            @Override
            public void c(e.x.a.b _db) {
                List<j_2.b> h = VADatabase_Impl.this.h;
                if (h != null) {
                    for (int _i = 0, _size = h.size(); _i < _size; _i++) {
                        VADatabase_Impl.this.h.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(e.x.a.b _db) {
                // a_4 is assigned before i runs and before the entries of h are called, so both
                // already see the database stored.
                VADatabase_Impl.this.a_4 = _db;
                VADatabase_Impl.this.i(_db);
                List<j_2.b> h = VADatabase_Impl.this.h;
                if (h != null) {
                    for (int _i = 0, _size = h.size(); _i < _size; _i++) {
                        VADatabase_Impl.this.h.get(_i).b(_db);
                    }
                }
            }

            @Override
            public void e(e.x.a.b _db) {
            }

            @Override
            public void f(e.x.a.b _db) {
                e.v.t.b.a(_db);
            }

            @Override
            public k_2.b g(e.x.a.b _db) {
                // Each table's expected shape is built from its columns with no foreign keys or
                // indices. It is then compared with what a reads from the open database. Map
                // capacities equal the column counts: 5, 3, 4 and 4.
                final HashMap<String, e.v.t.c_2.a> _columnsEventTable = new HashMap<String, e.v.t.c_2.a>(5);
                // In every table, id is the only column given true and 1. The TEXT columns all use
                // false and 0. These lists mirror the CREATE TABLE statements in a, so a column
                // added there must be added here as well or validation returns false.
                _columnsEventTable.put("id", new e.v.t.c_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsEventTable.put("category", new e.v.t.c_2.a("category", "TEXT", false, 0, null, 1));
                _columnsEventTable.put("action", new e.v.t.c_2.a("action", "TEXT", false, 0, null, 1));
                _columnsEventTable.put("label", new e.v.t.c_2.a("label", "TEXT", false, 0, null, 1));
                _columnsEventTable.put("value", new e.v.t.c_2.a("value", "TEXT", false, 0, null, 1));
                final HashSet<e.v.t.c_2.b> _foreignKeysEventTable = new HashSet<e.v.t.c_2.b>(0);
                final HashSet<e.v.t.c_2.d_2> _indicesEventTable = new HashSet<e.v.t.c_2.d_2>(0);
                final e.v.t.c_2 _infoEventTable = new e.v.t.c_2("event_table", _columnsEventTable, _foreignKeysEventTable, _indicesEventTable);
                final e.v.t.c_2 _existingEventTable = e.v.t.c_2.a(_db, "event_table");
                // Checking stops at the first mismatch. A later table's difference shows only once
                // the earlier tables match. The message gives both the expected and the found
                // description.
                if (! _infoEventTable.equals(_existingEventTable)) {
                    return new k_2.b(false, "event_table(com.obritra.android.vsmartanalytic.data.persistence.model.EventModel).\n"
                            + " Expected:\n" + _infoEventTable + "\n"
                            + " Found:\n" + _existingEventTable);
                }
                final HashMap<String, e.v.t.c_2.a> _columnsScreenTable = new HashMap<String, e.v.t.c_2.a>(3);
                _columnsScreenTable.put("id", new e.v.t.c_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsScreenTable.put("activity", new e.v.t.c_2.a("activity", "TEXT", false, 0, null, 1));
                _columnsScreenTable.put("screenName", new e.v.t.c_2.a("screenName", "TEXT", false, 0, null, 1));
                final HashSet<e.v.t.c_2.b> _foreignKeysScreenTable = new HashSet<e.v.t.c_2.b>(0);
                final HashSet<e.v.t.c_2.d_2> _indicesScreenTable = new HashSet<e.v.t.c_2.d_2>(0);
                final e.v.t.c_2 _infoScreenTable = new e.v.t.c_2("screen_table", _columnsScreenTable, _foreignKeysScreenTable, _indicesScreenTable);
                final e.v.t.c_2 _existingScreenTable = e.v.t.c_2.a(_db, "screen_table");
                if (! _infoScreenTable.equals(_existingScreenTable)) {
                    return new k_2.b(false, "screen_table(com.obritra.android.vsmartanalytic.data.persistence.model.ScreenModel).\n"
                            + " Expected:\n" + _infoScreenTable + "\n"
                            + " Found:\n" + _existingScreenTable);
                }
                final HashMap<String, e.v.t.c_2.a> _columnsProductTable = new HashMap<String, e.v.t.c_2.a>(4);
                _columnsProductTable.put("id", new e.v.t.c_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsProductTable.put("version", new e.v.t.c_2.a("version", "TEXT", false, 0, null, 1));
                _columnsProductTable.put("model", new e.v.t.c_2.a("model", "TEXT", false, 0, null, 1));
                _columnsProductTable.put("language", new e.v.t.c_2.a("language", "TEXT", false, 0, null, 1));
                final HashSet<e.v.t.c_2.b> _foreignKeysProductTable = new HashSet<e.v.t.c_2.b>(0);
                final HashSet<e.v.t.c_2.d_2> _indicesProductTable = new HashSet<e.v.t.c_2.d_2>(0);
                final e.v.t.c_2 _infoProductTable = new e.v.t.c_2("product_table", _columnsProductTable, _foreignKeysProductTable, _indicesProductTable);
                final e.v.t.c_2 _existingProductTable = e.v.t.c_2.a(_db, "product_table");
                if (! _infoProductTable.equals(_existingProductTable)) {
                    return new k_2.b(false, "product_table(com.obritra.android.vsmartanalytic.data.persistence.model.ProductModel).\n"
                            + " Expected:\n" + _infoProductTable + "\n"
                            + " Found:\n" + _existingProductTable);
                }
                final HashMap<String, e.v.t.c_2.a> _columnsCrashTable = new HashMap<String, e.v.t.c_2.a>(4);
                _columnsCrashTable.put("id", new e.v.t.c_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsCrashTable.put("model", new e.v.t.c_2.a("model", "TEXT", false, 0, null, 1));
                _columnsCrashTable.put("version", new e.v.t.c_2.a("version", "TEXT", false, 0, null, 1));
                _columnsCrashTable.put("log", new e.v.t.c_2.a("log", "TEXT", false, 0, null, 1));
                final HashSet<e.v.t.c_2.b> _foreignKeysCrashTable = new HashSet<e.v.t.c_2.b>(0);
                final HashSet<e.v.t.c_2.d_2> _indicesCrashTable = new HashSet<e.v.t.c_2.d_2>(0);
                final e.v.t.c_2 _infoCrashTable = new e.v.t.c_2("crash_table", _columnsCrashTable, _foreignKeysCrashTable, _indicesCrashTable);
                final e.v.t.c_2 _existingCrashTable = e.v.t.c_2.a(_db, "crash_table");
                if (! _infoCrashTable.equals(_existingCrashTable)) {
                    return new k_2.b(false, "crash_table(com.obritra.android.vsmartanalytic.data.persistence.model.CrashModel).\n"
                            + " Expected:\n" + _infoCrashTable + "\n"
                            + " Found:\n" + _existingCrashTable);
                }
                // Reached only when all four tables match.
                return new k_2.b(true, null);
            }
        }, "bb7e4b88b6942f6d44a90c87d31782ad", "6a00e8353118d002b6414ca4ef42e30f");
        // The callback is built before the context is checked. A null context throws
        // IllegalArgumentException, and nothing is passed to config.a.
        final Context context = config.b;
        final String name = config.c;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        return config.a.a(new e.x.a.c_2.b(context, name, _openCallback));
    }

    /**
     * Lists the same four tables as the CREATE statements, with no shadow tables and no views.
     */
    @Override
    public h_2 e() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new h_2(this, _shadowTablesMap, _viewTables, "event_table","screen_table","product_table","crash_table");
    }


    /**
     * At most one CrashDaoImpl is ever created. The volatile field lets the fast path skip the
     * lock, and the re-check inside the lock stops two threads that both saw null from each
     * creating one.
     */
    @Override
    public CrashDao analyticsDao() {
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
