/*
 * Reads and writes AppState rows in the app_state table through Room. The constructor builds three
 * statement adapters over the same database; insert and update each run their adapter inside a
 * transaction, and findById runs a one-argument SELECT and maps the first row. Each bind method
 * fills placeholders in the column order written in its SQL string, so the two must be changed
 * together. save only forwards to insert.
 */
package app.data.dao;

import android.database.Cursor;

import com.melvotor.vthemestore.core.data.model.common.AppState;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class AppStateDaoImpl implements AppDaoMarker {
    /**
     * Shared with AppStateCallable, which runs its queries against this database directly.
     */
    public final RoomDatabase __db;
    public final EntityInsertionAdapter __insertionAdapterOfAppState;
    public final EntityDeletionOrUpdateAdapter __deletionAdapterOfAppState;
    public final EntityDeletionOrUpdateAdapter __updateAdapterOfAppState;

    public AppStateDaoImpl(RoomDatabase database) {
        this.__db = database;
        // INSERT OR REPLACE means an AppState whose id already exists overwrites that row instead
        // of failing; saving id 7 twice leaves one row holding the second values.
        this.__insertionAdapterOfAppState = new EntityInsertionAdapter(database) {

            @Override
            public void bind(SupportSQLiteStatement statement, Object object) {
                AppState appState = (AppState) object;
                statement.bindLong(1, appState.getId());
                statement.bindLong(2, appState.getStatus());
                statement.bindLong(3, appState.getTotalBytes());
                statement.bindLong(4, appState.getCurrentBytes());
                // String fields may be null and are then bound as SQL NULL; numeric fields are
                // primitives, so ints such as status are widened into bindLong.
                if (appState.getName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, appState.getName());
                }
                if (appState.getPackageName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, appState.getPackageName());
                }
                if (appState.getLocalFilePath() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, appState.getLocalFilePath());
                }
                if (appState.getChecksum() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, appState.getChecksum());
                }
                statement.bindLong(9, appState.getTimeDownloaded());
                statement.bindLong(10, appState.getTmpTimeDownloaded());
                statement.bindLong(11, appState.getTmpStatus());
                statement.bindLong(12, appState.getIsUpdate());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `app_state`(`id`,`status`,`totalBytes`,`currentBytes`,`name`,`packageName`,`localFilePath`,`checksum`,`timeDownloaded`,`tmpTimeDownloaded`,`tmpStatus`,`isUpdate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Matches rows by id alone, so the other fields of the AppState passed in play no part.
        this.__deletionAdapterOfAppState = new EntityDeletionOrUpdateAdapter(database) {

            @Override
            public void bind(SupportSQLiteStatement statement, Object object) {
                statement.bindLong(1, ((AppState) object).getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `app_state` WHERE `id` = ?";
            }
        };
        // SET binds the same id that the WHERE clause uses, so a row's id never changes here; when
        // no row has that id, nothing is updated.
        this.__updateAdapterOfAppState = new EntityDeletionOrUpdateAdapter(database) {

            @Override
            public void bind(SupportSQLiteStatement statement, Object object) {
                AppState appState = (AppState) object;
                statement.bindLong(1, appState.getId());
                statement.bindLong(2, appState.getStatus());
                statement.bindLong(3, appState.getTotalBytes());
                statement.bindLong(4, appState.getCurrentBytes());
                if (appState.getName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, appState.getName());
                }
                if (appState.getPackageName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, appState.getPackageName());
                }
                if (appState.getLocalFilePath() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, appState.getLocalFilePath());
                }
                if (appState.getChecksum() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, appState.getChecksum());
                }
                statement.bindLong(9, appState.getTimeDownloaded());
                statement.bindLong(10, appState.getTmpTimeDownloaded());
                statement.bindLong(11, appState.getTmpStatus());
                statement.bindLong(12, appState.getIsUpdate());
                // the id again, for the WHERE clause
                statement.bindLong(13, appState.getId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `app_state` SET `id` = ?,`status` = ?,`totalBytes` = ?,`currentBytes` = ?,`name` = ?,`packageName` = ?,`localFilePath` = ?,`checksum` = ?,`timeDownloaded` = ?,`tmpTimeDownloaded` = ?,`tmpStatus` = ?,`isUpdate` = ? WHERE `id` = ?";
            }
        };
    }

    public AppState findById(long id) {
        AppState appState;
        // acquire takes the argument count, here 1 for the single placeholder, which bindLong then
        // fills with the id.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM app_state WHERE id = ?", 1);
        query.bindLong(1, id);
        // Room throws here if this blocking read is made inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false);
        try {
            int idIndex = d.a.a.b.a.v(cursor, "id");
            int statusIndex = d.a.a.b.a.v(cursor, "status");
            int totalBytesIndex = d.a.a.b.a.v(cursor, "totalBytes");
            int currentBytesIndex = d.a.a.b.a.v(cursor, "currentBytes");
            int nameIndex = d.a.a.b.a.v(cursor, "name");
            int packageNameIndex = d.a.a.b.a.v(cursor, "packageName");
            int localFilePathIndex = d.a.a.b.a.v(cursor, "localFilePath");
            int checksumIndex = d.a.a.b.a.v(cursor, "checksum");
            int timeDownloadedIndex = d.a.a.b.a.v(cursor, "timeDownloaded");
            int tmpTimeDownloadedIndex = d.a.a.b.a.v(cursor, "tmpTimeDownloaded");
            int tmpStatusIndex = d.a.a.b.a.v(cursor, "tmpStatus");
            int isUpdateIndex = d.a.a.b.a.v(cursor, "isUpdate");
            // Only the first row is mapped; findById(5) with no row for id 5 returns null.
            if (cursor.moveToFirst()) {
                appState = new AppState();
                appState.setId(cursor.getLong(idIndex));
                appState.setStatus(cursor.getInt(statusIndex));
                appState.setTotalBytes(cursor.getLong(totalBytesIndex));
                appState.setCurrentBytes(cursor.getLong(currentBytesIndex));
                appState.setName(cursor.getString(nameIndex));
                appState.setPackageName(cursor.getString(packageNameIndex));
                appState.setLocalFilePath(cursor.getString(localFilePathIndex));
                appState.setChecksum(cursor.getString(checksumIndex));
                appState.setTimeDownloaded(cursor.getLong(timeDownloadedIndex));
                appState.setTmpTimeDownloaded(cursor.getLong(tmpTimeDownloadedIndex));
                appState.setTmpStatus(cursor.getInt(tmpStatusIndex));
                appState.setIsUpdate(cursor.getInt(isUpdateIndex));
            } else {
                appState = null;
            }
        } finally {
            cursor.close();
            // Released right after the cursor is closed, unlike AppStateCallable, which keeps its
            // query until it is collected.
            query.release();
        }
        return appState;
    }

    public void insert(AppState appState) {
        this.__db.assertNotSuspendingTransaction();
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // write back.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfAppState.insert(appState);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void update(AppState appState) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle returns the number of rows changed, which is dropped; the early return still
            // passes through finally, so the transaction always ends.
            this.__updateAdapterOfAppState.handle(appState);
            this.__db.setTransactionSuccessful();
            return;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * AppDaoImpl's name for insert.
     */
    public void save(AppState appState) {
        insert(appState);
    }
}
