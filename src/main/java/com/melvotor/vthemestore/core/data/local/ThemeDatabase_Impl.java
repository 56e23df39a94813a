/*
 * Implements ThemeDatabase for Room: it describes the version 5 schema, checks it after migrations
 * and supplies the three DAOs. createOpenHelper wraps a RoomOpenHelper delegate. Its hooks create
 * or drop the theme, app_state and theme_configs tables and the app_view view, pass creation and
 * open events to the callbacks registered in ThemeDatabase.buildDatabase, and compare each table
 * and view with the expected shape once migrations finish. createInvalidationTracker tells Room
 * which tables feed app_view. Each DAO getter lazily builds one DAO per database instance, shared
 * across threads.
 */
package com.melvotor.vthemestore.core.data.local;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.AppDaoMarker;
import app.data.dao.AppStateDaoImpl;
import app.data.dao.ThemeConfigsDao;
import app.data.dao.ThemeConfigsDaoImpl;
import app.data.dao.ThemeDao;
import app.data.dao.ThemeDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ThemeDatabase_Impl extends ThemeDatabase {
  /**
   * Volatile so that a DAO assigned inside a synchronized getter is seen fully built by threads
   * that read it without the lock.
   */
  public volatile ThemeDao localAppDao;

  public volatile AppDaoMarker appStateDao;

  public volatile ThemeConfigsDao themeConfigsDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Version 5 must equal the target of the last migration in ThemeDatabase; on open,
    // RoomOpenHelper compares the hash strings passed at the end with the value stored in
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only on a fresh database; every column type and NOT NULL flag here must agree with
        // both the migrations and validateMigration, or new and migrated installs end up with
        // different schemas.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `theme` (`id` INTEGER NOT NULL, `name` TEXT, `shortDescription` TEXT, `description` TEXT, `packageName` TEXT, `fileSize` INTEGER NOT NULL, `imagesUrl` TEXT, `linkDown` TEXT, `type` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `version` TEXT, `androidVersion` TEXT, `createdBy` TEXT, `designerId` INTEGER NOT NULL, `designerName` TEXT, `localFilePath` TEXT, `status` INTEGER NOT NULL, `updateDate` INTEGER NOT NULL, `isLiveWallpaper` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_state` (`id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `totalBytes` INTEGER NOT NULL, `currentBytes` INTEGER NOT NULL, `name` TEXT, `packageName` TEXT, `localFilePath` TEXT, `checksum` TEXT, `timeDownloaded` INTEGER NOT NULL, `tmpTimeDownloaded` INTEGER NOT NULL, `tmpStatus` INTEGER NOT NULL, `isUpdate` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `theme_configs` (`id` INTEGER NOT NULL, `packageName` TEXT, `filePath` TEXT, `config` TEXT, PRIMARY KEY(`id`))");
        // Unlike the tables, this has no IF NOT EXISTS, so it relies on running only on an empty
        // database or after dropAllTables.
        _db.execSQL("CREATE VIEW `app_view` AS SELECT theme.*, app_state.status as appState, app_state.timeDownloaded as timeDownloadApp FROM theme LEFT JOIN app_state ON theme.id = app_state.id");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row holding the identity hash, so running creation
        // again overwrites it rather than duplicating it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7316ef544632b38b7c36610f3745d586')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used on the destructive path, such as a downgrade, before createAllTables rebuilds the
        // schema; IF EXISTS lets it run on a partly built database.
        _db.execSQL("DROP TABLE IF EXISTS `theme`");
        _db.execSQL("DROP TABLE IF EXISTS `app_state`");
        _db.execSQL("DROP TABLE IF EXISTS `theme_configs`");
        _db.execSQL("DROP VIEW IF EXISTS `app_view`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Forwards to the callbacks added through addCallback, which is how ThemeDatabase's
        // preview seeding runs.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and the invalidation tracker is set up before any callback
        // runs, so a callback that queries or observes already has a working database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text-search sync triggers before migrating; none of these tables is
        // FTS, which is why the shadow table map in createInvalidationTracker is empty.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column holds a name, SQL type, NOT NULL flag and primary key position, so id is
        // position 1 and every other column is 0. For example, if isLiveWallpaper were added as a
        // nullable INTEGER, the table read back would show notNull false against true here, and
        // opening would throw.
        final HashMap<String, TableInfo.Column> _columnsTheme = new HashMap<String, TableInfo.Column>(19);
        _columnsTheme.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTheme.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTheme.put("shortDescription", new TableInfo.Column("shortDescription", "TEXT", false, 0));
        _columnsTheme.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsTheme.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0));
        _columnsTheme.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0));
        _columnsTheme.put("imagesUrl", new TableInfo.Column("imagesUrl", "TEXT", false, 0));
        _columnsTheme.put("linkDown", new TableInfo.Column("linkDown", "TEXT", false, 0));
        _columnsTheme.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTheme.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0));
        _columnsTheme.put("version", new TableInfo.Column("version", "TEXT", false, 0));
        _columnsTheme.put("androidVersion", new TableInfo.Column("androidVersion", "TEXT", false, 0));
        _columnsTheme.put("createdBy", new TableInfo.Column("createdBy", "TEXT", false, 0));
        _columnsTheme.put("designerId", new TableInfo.Column("designerId", "INTEGER", true, 0));
        _columnsTheme.put("designerName", new TableInfo.Column("designerName", "TEXT", false, 0));
        _columnsTheme.put("localFilePath", new TableInfo.Column("localFilePath", "TEXT", false, 0));
        _columnsTheme.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsTheme.put("updateDate", new TableInfo.Column("updateDate", "INTEGER", true, 0));
        _columnsTheme.put("isLiveWallpaper", new TableInfo.Column("isLiveWallpaper", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTheme = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTheme = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTheme = new TableInfo("theme", _columnsTheme, _foreignKeysTheme, _indicesTheme);
        // TableInfo.read inspects the live table, so the check covers what the migrations actually
        // produced; on a mismatch the exception message shows both the expected and the found
        // shape.
        final TableInfo _existingTheme = TableInfo.read(_db, "theme");
        if (! _infoTheme.equals(_existingTheme)) {
          throw new IllegalStateException("Migration didn't properly handle theme(com.melvotor.vthemestore.core.data.model.common.LocalApp).\n"
                  + " Expected:\n" + _infoTheme + "\n"
                  + " Found:\n" + _existingTheme);
        }
        // The same check for app_state; its three newest columns come from migration3To4 and must
        // be NOT NULL there as well.
        final HashMap<String, TableInfo.Column> _columnsAppState = new HashMap<String, TableInfo.Column>(12);
        _columnsAppState.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAppState.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsAppState.put("totalBytes", new TableInfo.Column("totalBytes", "INTEGER", true, 0));
        _columnsAppState.put("currentBytes", new TableInfo.Column("currentBytes", "INTEGER", true, 0));
        _columnsAppState.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsAppState.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0));
        _columnsAppState.put("localFilePath", new TableInfo.Column("localFilePath", "TEXT", false, 0));
        _columnsAppState.put("checksum", new TableInfo.Column("checksum", "TEXT", false, 0));
        _columnsAppState.put("timeDownloaded", new TableInfo.Column("timeDownloaded", "INTEGER", true, 0));
        _columnsAppState.put("tmpTimeDownloaded", new TableInfo.Column("tmpTimeDownloaded", "INTEGER", true, 0));
        _columnsAppState.put("tmpStatus", new TableInfo.Column("tmpStatus", "INTEGER", true, 0));
        _columnsAppState.put("isUpdate", new TableInfo.Column("isUpdate", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppState = new TableInfo("app_state", _columnsAppState, _foreignKeysAppState, _indicesAppState);
        final TableInfo _existingAppState = TableInfo.read(_db, "app_state");
        if (! _infoAppState.equals(_existingAppState)) {
          throw new IllegalStateException("Migration didn't properly handle app_state(com.melvotor.vthemestore.core.data.model.common.AppState).\n"
                  + " Expected:\n" + _infoAppState + "\n"
                  + " Found:\n" + _existingAppState);
        }
        // None of ThemeDatabase's migrations touches theme_configs, so its stored shape must
        // already match this one.
        final HashMap<String, TableInfo.Column> _columnsThemeConfigs = new HashMap<String, TableInfo.Column>(4);
        _columnsThemeConfigs.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsThemeConfigs.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0));
        _columnsThemeConfigs.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0));
        _columnsThemeConfigs.put("config", new TableInfo.Column("config", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysThemeConfigs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesThemeConfigs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoThemeConfigs = new TableInfo("theme_configs", _columnsThemeConfigs, _foreignKeysThemeConfigs, _indicesThemeConfigs);
        final TableInfo _existingThemeConfigs = TableInfo.read(_db, "theme_configs");
        if (! _infoThemeConfigs.equals(_existingThemeConfigs)) {
          throw new IllegalStateException("Migration didn't properly handle theme_configs(com.melvotor.vthemestore.core.data.model.common.ThemeConfigs).\n"
                  + " Expected:\n" + _infoThemeConfigs + "\n"
                  + " Found:\n" + _existingThemeConfigs);
        }
        // Views are compared by name and full SQL text rather than by columns, so even a
        // whitespace difference in the CREATE VIEW string fails validation.
        final ViewInfo _infoAppView = new ViewInfo("app_view", "CREATE VIEW `app_view` AS SELECT theme.*, app_state.status as appState, app_state.timeDownloaded as timeDownloadApp FROM theme LEFT JOIN app_state ON theme.id = app_state.id");
        final String _sql = "SELECT name, sql FROM sqlite_master WHERE type = 'view' AND name = 'app_view'";
        final Cursor _cursor = _db.query(_sql);
        try {
          final ViewInfo _existingAppView;
          if (_cursor.moveToFirst()) {
            final String _name = _cursor.getString(0);
            final String _dDL = _cursor.getString(1);
            _existingAppView = new ViewInfo(_name, _dDL);
          } else {
            // A missing view gets a null definition, which never equals the expected one, so its
            // absence is reported as a mismatch.
            _existingAppView = new ViewInfo("app_view", null);
          }
          if (! _infoAppView.equals(_existingAppView)) {
            throw new IllegalStateException("Migration didn't properly handle app_view(com.melvotor.vthemestore.core.data.model.common.AppView).\n"
                    + " Expected:\n" + _infoAppView + "\n"
                    + " Found:\n" + _existingAppView);
          }
        } finally {
          // Closed in finally so the cursor is released even when the mismatch check throws.
          _cursor.close();
        }
      }
    }, "7316ef544632b38b7c36610f3745d586", "96ce87a17e3b5b023920eebb541689f3");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory in Room's configuration and is built with this database's
    // file name and the callback above.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, because the deletes and
    // VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit together or not at all; app_view needs no delete because it reads
      // from theme and app_state.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `theme`");
      _db.execSQL("DELETE FROM `app_state`");
      _db.execSQL("DELETE FROM `theme_configs`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a delete throws; because setTransactionSuccessful was never reached in that
      // case, the deletes roll back.
      super.endTransaction();
      // A full WAL checkpoint and VACUUM then reclaim the freed space; VACUUM is skipped while an
      // outer transaction is still open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // app_view maps to theme and app_state, so a write to either table notifies observers of
    // app_view; theme_configs is tracked on its own.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(1);
    HashSet<String> _tables = new HashSet<String>(2);
    _tables.add("theme");
    _tables.add("app_state");
    _viewTables.put("app_view", _tables);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "theme","app_state","theme_configs");
  }

  @Override
  public ThemeDao getLocalAppDao() {
    // Double-checked locking: the unlocked read skips the lock once the DAO is set, and the second
    // null check inside the lock stops two threads from each creating a ThemeDaoImpl.
    if (localAppDao != null) {
      return localAppDao;
    } else {
      synchronized(this) {
        if(localAppDao == null) {
          localAppDao = new ThemeDaoImpl(this);
        }
        return localAppDao;
      }
    }
  }

  @Override
  public AppDaoMarker getAppStateDao() {
    // The same lazy pattern, giving one AppStateDaoImpl per database.
    if (appStateDao != null) {
      return appStateDao;
    } else {
      synchronized(this) {
        if(appStateDao == null) {
          appStateDao = new AppStateDaoImpl(this);
        }
        return appStateDao;
      }
    }
  }

  @Override
  public ThemeConfigsDao getThemeConfigsDao() {
    // The same pattern for ThemeConfigsDaoImpl.
    if (themeConfigsDao != null) {
      return themeConfigsDao;
    } else {
      synchronized(this) {
        if(themeConfigsDao == null) {
          themeConfigsDao = new ThemeConfigsDaoImpl(this);
        }
        return themeConfigsDao;
      }
    }
  }
}
