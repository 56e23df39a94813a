/*
 * Defines the app's Room database of themes, their download states and theme configs, and hands
 * out one shared instance. getInstance builds it on the first call through buildDatabase, which
 * registers the migrations up to version 5 and a creation callback. On a fresh install that
 * callback seeds two preview entries, each written on a background thread through the DAOs of the
 * same shared instance.
 */
package com.melvotor.vthemestore.core.data.local;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.detail.advert.DownloadState;
import app.data.dao.AppDaoMarker;
import app.data.dao.ThemeConfigsDao;
import app.data.dao.ThemeDao;
import app.order.model.OrderDetail;

import com.melvotor.vthemestore.core.data.model.common.AppState;
import com.melvotor.vthemestore.core.data.model.common.AppView;
import com.melvotor.vthemestore.core.data.model.common.LocalApp;

import java.util.concurrent.Executors;

public abstract class ThemeDatabase extends RoomDatabase {
    public static ThemeDatabase instance;

    public static ThemeDatabase buildDatabase(Context context) {
        // Migrations chain by version, so a database at version 2 runs migration2To3, then
        // migration3To4, then migration4To5; an upgrade with no path here throws instead of wiping
        // data, because only downgrades fall back destructively.
        Builder<ThemeDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), ThemeDatabase.class, "database_theme").addMigrations(migration1To2, migration2To3, migration3To4, migration4To5);
        // A stored database newer than this code's version is dropped and recreated instead of
        // failing to open.
        builder.fallbackToDestructiveMigrationOnDowngrade();
        builder.addCallback(new Callback() {
            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                // Runs only when the database file is first created, not after a migration; each
                // state row copies its preview's id and package name so app_view can join it to
                // the theme row.
                final OrderDetail previewApp = AppView.buildPreviewApp();
                final AppState previewAppState = new AppState();
                previewAppState.setId(previewApp.getId());
                previewAppState.setPackageName(previewApp.getPackageName());
                DownloadState appDownloaded = DownloadState.DOWNLOADED;
                previewAppState.setStatus(2);
                // The write goes through getInstance and its DAOs on a new single-thread executor
                // rather than through db, so it runs off the thread executing onCreate.
                Executors.newSingleThreadExecutor().execute(() -> insertPreviewApp(context, previewApp, previewAppState));
                final OrderDetail previewIconsPack = AppView.buildPreviewIconsPack();
                final AppState previewIconsPackState = new AppState();
                previewIconsPackState.setId(previewIconsPack.getId());
                previewIconsPackState.setPackageName(previewIconsPack.getPackageName());
                DownloadState iconsPackDownloaded = DownloadState.DOWNLOADED;
                previewIconsPackState.setStatus(2);
                Executors.newSingleThreadExecutor().execute(() -> insertPreviewIconsPack(context, previewIconsPack, previewIconsPackState));
            }
        });
        return builder.build();
    }

    public static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // DEFAULT 0 gives existing rows a value, which a NOT NULL column added without a
            // default would reject; the column must stay INTEGER NOT NULL to match
            // validateMigration.
            database.execSQL("ALTER TABLE theme  ADD COLUMN updateDate INTEGER DEFAULT 0 NOT NULL");
        }
    };

    public static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SQLite cannot replace a view in place, so it is dropped first; the new SQL must
            // match the app_view text in ThemeDatabase_Impl exactly, because validation compares
            // the stored definition verbatim.
            database.execSQL("DROP VIEW IF EXISTS `app_view`");
            database.execSQL("CREATE VIEW `app_view` AS SELECT theme.*, app_state.status as appState, app_state.timeDownloaded as timeDownloadApp FROM theme LEFT JOIN app_state ON theme.id = app_state.id");
        }
    };

    public static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // All three columns default to 0, so rows from version 3 stay valid.
            database.execSQL("ALTER TABLE app_state  ADD COLUMN tmpTimeDownloaded INTEGER DEFAULT 0 NOT NULL");
            database.execSQL("ALTER TABLE app_state  ADD COLUMN tmpStatus INTEGER DEFAULT 0 NOT NULL");
            database.execSQL("ALTER TABLE app_state  ADD COLUMN isUpdate INTEGER DEFAULT 0 NOT NULL");
        }
    };

    public static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE theme  ADD COLUMN isLiveWallpaper INTEGER DEFAULT 0 NOT NULL");
        }
    };

    public abstract AppDaoMarker getAppStateDao();

    public abstract ThemeDao getLocalAppDao();

    public abstract ThemeConfigsDao getThemeConfigsDao();

    /**
     * Synchronized so concurrent first calls build only one database; later calls return the
     * cached instance and ignore the context.
     */
    public static synchronized ThemeDatabase getInstance(Context context) {
        if (instance == null) {
            instance = buildDatabase(context);
        }
        return instance;
    }

    /**
     * Writes the theme row before its state row; appState was given the same id in onCreate, which
     * is the key app_view joins on.
     */
    public static void insertPreviewApp(Context context, OrderDetail app, AppState appState) {
        ThemeDao themeDao = getInstance(context).getLocalAppDao();
        themeDao.insert(new LocalApp(app));
        getInstance(context).getAppStateDao().insert(appState);
    }

    /**
     * The same two-step write as insertPreviewApp, for the icons pack preview.
     */
    public static void insertPreviewIconsPack(Context context, OrderDetail iconsPack, AppState appState) {
        ThemeDao themeDao = getInstance(context).getLocalAppDao();
        themeDao.insert(new LocalApp(iconsPack));
        getInstance(context).getAppStateDao().insert(appState);
    }
}
