/*
 * Writes LocalApp rows to the theme table and deletes them by id, on the RoomDatabase given to the
 * constructor. The constructor builds two Room adapters: an INSERT OR REPLACE whose nineteen
 * placeholders are filled from LocalApp's getters, and a DELETE keyed on id. insert and delete
 * each run their adapter inside a single transaction, so a batch is kept either whole or not at
 * all. The public database field is also where this package's query Callables open their cursors.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;
import com.melvotor.vthemestore.core.data.model.common.LocalApp;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ThemeDaoImpl implements ThemeDao {

    /**
     * Shared with the query classes in this package, which read it through dao.database.
     */
    public final RoomDatabase database;

    /**
     * Binds the nineteen columns in the order the INSERT lists them; a LocalApp's appState-like
     * fields are not written here.
     */
    public final EntityInsertionAdapter < LocalApp > insertAdapter;

    /**
     * Deletes by id only; every other field of the passed LocalApp is ignored.
     */
    public final EntityDeletionOrUpdateAdapter deleteAdapter;

    public ThemeDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter < LocalApp > (database) {

            @Override
            public String createQuery() {
                // OR REPLACE makes a row that breaks a uniqueness rule, such as an existing id if
                // id is the key, be replaced instead of failing the insert.
                return "INSERT OR REPLACE INTO `theme`(`id`,`name`,`shortDescription`,`description`,`packageName`,`fileSize`,`imagesUrl`,`linkDown`,`type`,`categoryId`,`version`,`androidVersion`,`createdBy`,`designerId`,`designerName`,`localFilePath`,`status`,`updateDate`,`isLiveWallpaper`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocalApp value) {
                // Placeholders are numbered from 1, so index n binds the nth column named in the
                // INSERT; text getters that return null bind SQL NULL.
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getShortDescription() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getShortDescription());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDescription());
                }
                if (value.getPackageName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPackageName());
                }
                stmt.bindLong(6, value.getFileSize());
                // the image URL list is stored as a JSON string
                final String _tmp;
                // Gson writes the list as JSON text, so a list holding a.png and b.png is stored
                // as ["a.png","b.png"].
                _tmp = new Gson().toJson(value.getImagesUrl());
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp);
                }
                if (value.getLinkDown() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getLinkDown());
                }
                stmt.bindLong(9, value.getType());
                stmt.bindLong(10, value.getCategoryId());
                if (value.getVersion() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getVersion());
                }
                if (value.getAndroidVersion() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getAndroidVersion());
                }
                if (value.getCreatedBy() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getCreatedBy());
                }
                stmt.bindLong(14, value.getDesignerId());
                if (value.getDesignerName() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getDesignerName());
                }
                if (value.getLocalFilePath() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getLocalFilePath());
                }
                stmt.bindLong(17, value.getStatus());
                stmt.bindLong(18, value.getUpdateDate());
                // SQLite has no boolean type, so true is written as 1 and false as 0.
                final int _tmp_1 = value.isLiveWallpaper() ? 1 : 0;
                stmt.bindLong(19, _tmp_1);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter < LocalApp > (database) {

            @Override
            public String createQuery() {
                // One placeholder, the id; an id with no matching row deletes nothing and raises
                // no error.
                return "DELETE FROM `theme` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocalApp value) {
                stmt.bindLong(1, value.getId());
            }
        };
        new AtomicBoolean(false);
    }

    public void insert(LocalApp...localApps) {
        // Room's guard against calling a blocking write from inside a suspending transaction; it
        // throws in that case.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Runs the INSERT once for each argument; with none, the transaction commits without
            // writing anything.
            insertAdapter.insert(localApps);
            // Reached only if every insert succeeded; if one throws, this is skipped and
            // endTransaction rolls back the whole batch.
            database.setTransactionSuccessful();
        } finally {
            // Always ends the transaction, committing or rolling back depending on whether it was
            // marked successful.
            database.endTransaction();
        }
    }

    /**
     * Deletes the rows of the given ids in one transaction.
     */
    public void delete(LocalApp... localApps) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Binds each id and runs the DELETE once per entity; the count of deleted rows it
            // returns is discarded here.
            deleteAdapter.handleMultiple(localApps);
            database.setTransactionSuccessful();
        } finally {
            // Without the success mark from the line above, the deletes are rolled back.
            database.endTransaction();
        }
    }
}
