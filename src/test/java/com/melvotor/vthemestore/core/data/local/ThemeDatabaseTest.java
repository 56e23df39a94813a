/*
 * Tests the app's database through AppDao: a new database gets two seeded rows, ids -1 and 0, and
 * a version-1 file built by hand is migrated to version 5 with its rows kept. reset runs before
 * and after every test, closing the database and clearing both static singletons so each test
 * opens the file again through AppDaoImpl.getInstance. Every DAO call goes through io, which runs
 * it off the test's thread and waits for its result. The seeding happens in the background, so the
 * first test polls for the rows and the second waits before asserting they are absent.
 */
package com.melvotor.vthemestore.core.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import app.data.repository.AppDao;
import app.data.repository.AppDaoImpl;

import com.melvotor.vthemestore.core.data.model.common.AppState;
import com.melvotor.vthemestore.core.data.model.common.LocalApp;
import com.melvotor.vthemestore.core.data.model.request.AppRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class ThemeDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Running before each test gives it a fresh singleton even after another test class. Running
     * after each test releases the file. Without nulling the fields, getInstance would return the
     * instance closed here.
     */
    @Before
    @After
    public void reset() {
        if (ThemeDatabase.instance != null) {
            ThemeDatabase.instance.close();
        }
        ThemeDatabase.instance = null;
        AppDaoImpl.instance = null;
    }

    /**
     * Builds a new single-thread executor for each call and blocks on get until the call returns.
     * An exception thrown inside reaches the test wrapped in an ExecutionException.
     */
    public static <T> T io(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /**
     * Sets the builder's public id field directly, so a test can write id(7).build() for the row
     * it looks up.
     */
    public static AppRequest.AppRequestBuilder id(long id) {
        AppRequest.AppRequestBuilder builder = AppRequest.newBuilder();
        builder.id = id;
        return builder;
    }

    @Test
    public void newDatabaseHoldsThePreviewRowsWithTheirStates() throws Exception {
        AppDao dao = AppDaoImpl.getInstance(context);
        // the two preview rows are written on two threads, in no fixed order
        AppState iconsPackState = null;
        AppState previewState = null;
        // Polls up to 200 times at 20 ms, about 4 s in all, and stops as soon as both state rows
        // are present.
        for (int i = 0; i < 200 && (iconsPackState == null || previewState == null); i++) {
            Thread.sleep(20);
            iconsPackState = io(() -> dao.getAppState(id(-1).build()));
            previewState = io(() -> dao.getAppState(id(0).build()));
        }
        assertNotNull(iconsPackState);
        assertNotNull(previewState);
        // Both seeded rows start with status 2, the value the downloaded-item helpers elsewhere
        // save for a finished download.
        assertEquals(2, previewState.getStatus());
        assertEquals(2, iconsPackState.getStatus());

        LocalApp preview = io(() -> dao.getLocalApp(id(0).build()));
        LocalApp iconsPack = io(() -> dao.getLocalApp(id(-1).build()));
        assertEquals("Preview", preview.getName());
        assertEquals(-1, preview.getType());
        assertEquals("com.melvotor.themepreview", iconsPack.getPackageName());
        assertEquals(-2, iconsPack.getType());
    }

    @Test
    public void versionOneFileMigratesToVersionFive() throws Exception {
        // The databases directory need not exist before the app first opens its database, and
        // openOrCreateDatabase cannot create the file without it.
        context.getDatabasePath("database_theme").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("database_theme"), null);
        // These tables and the view form the version-1 schema the migration starts from. The theme
        // table has no update-date column.
        old.execSQL("CREATE TABLE `theme` (`id` INTEGER NOT NULL, `name` TEXT, `shortDescription` TEXT, `description` TEXT, `packageName` TEXT, `fileSize` INTEGER NOT NULL, `imagesUrl` TEXT, `linkDown` TEXT, `type` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `version` TEXT, `androidVersion` TEXT, `createdBy` TEXT, `designerId` INTEGER NOT NULL, `designerName` TEXT, `localFilePath` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        old.execSQL("CREATE TABLE `app_state` (`id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `totalBytes` INTEGER NOT NULL, `currentBytes` INTEGER NOT NULL, `name` TEXT, `packageName` TEXT, `localFilePath` TEXT, `checksum` TEXT, `timeDownloaded` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        old.execSQL("CREATE TABLE `theme_configs` (`id` INTEGER NOT NULL, `packageName` TEXT, `filePath` TEXT, `config` TEXT, PRIMARY KEY(`id`))");
        old.execSQL("CREATE VIEW `app_view` AS SELECT theme.*, app_state.status as appState FROM theme LEFT JOIN app_state ON theme.id = app_state.id");
        // Room keeps its schema identity hash in this table, so the file looks as if Room had
        // created it at version 1.
        old.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        old.execSQL("INSERT INTO room_master_table (id,identity_hash) VALUES(42, 'version1')");
        ContentValues theme = new ContentValues();
        theme.put("id", 7);
        theme.put("name", "Old theme");
        theme.put("fileSize", 10);
        theme.put("type", 0);
        theme.put("categoryId", 1);
        theme.put("designerId", 3);
        theme.put("status", 1);
        old.insert("theme", null, theme);
        // Sets SQLite's user_version, which Room reads to choose the migration path from 1 up to
        // its current version.
        old.setVersion(1);
        old.close();

        AppDao dao = AppDaoImpl.getInstance(context);
        LocalApp migrated = io(() -> dao.getLocalApp(id(7).build()));
        assertEquals("Old theme", migrated.getName());
        // The update date, a column version 1 lacked, reads back as 0 for the migrated row.
        assertEquals(0, migrated.getUpdateDate());
        // Reads user_version through Room's open helper to confirm the file ends at 5.
        assertEquals(5, io(() -> ThemeDatabase.getInstance(context).getOpenHelper().getReadableDatabase().getVersion()).intValue());
        // The preview rows are seeded only for a new file.
        Thread.sleep(200);
        assertNull(io(() -> dao.getAppState(id(0).build())));
    }
}
