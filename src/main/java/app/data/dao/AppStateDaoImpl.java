package app.data.dao;

import android.database.Cursor;

import com.melvotor.vthemestore.core.data.model.common.AppState;

import e.v.l_2;

/**
 * Maps AppState objects to and from rows of app_state. Every statement lists the same twelve
 * columns in one fixed order.
 */
public final class AppStateDaoImpl implements AppDaoMarker {
    public final e.v.j_2 __db;
    public final e.v.d_2 __insertionAdapterOfAppState;
    public final e.v.c_2 __deletionAdapterOfAppState;
    public final e.v.c_2 __updateAdapterOfAppState;

    public AppStateDaoImpl(e.v.j_2 database) {
        this.__db = database;
        // Bind index n fills the nth column of the INSERT list in b(), so the binds and the SQL
        // must change together.
        this.__insertionAdapterOfAppState = new e.v.d_2(database) {

            @Override
            public void d(e.x.a.f.f_2 statement, Object object) {
                AppState appState = (AppState) object;
                statement.d.bindLong(1, appState.getId());
                statement.d.bindLong(2, appState.getStatus());
                statement.d.bindLong(3, appState.getTotalBytes());
                statement.d.bindLong(4, appState.getCurrentBytes());
                // Only the four text fields can be null, and they are bound as SQL NULL. The
                // numeric fields are always bound.
                if (appState.getName() == null) {
                    statement.d.bindNull(5);
                } else {
                    statement.d.bindString(5, appState.getName());
                }
                if (appState.getPackageName() == null) {
                    statement.d.bindNull(6);
                } else {
                    statement.d.bindString(6, appState.getPackageName());
                }
                if (appState.getLocalFilePath() == null) {
                    statement.d.bindNull(7);
                } else {
                    statement.d.bindString(7, appState.getLocalFilePath());
                }
                if (appState.getChecksum() == null) {
                    statement.d.bindNull(8);
                } else {
                    statement.d.bindString(8, appState.getChecksum());
                }
                statement.d.bindLong(9, appState.getTimeDownloaded());
                statement.d.bindLong(10, appState.getTmpTimeDownloaded());
                statement.d.bindLong(11, appState.getTmpStatus());
                statement.d.bindLong(12, appState.getIsUpdate());
            }

            @Override
            public String b() {
                // INSERT OR REPLACE overwrites any row that already has this id, so insert also
                // works as an upsert.
                return "INSERT OR REPLACE INTO `app_state`(`id`,`status`,`totalBytes`,`currentBytes`,`name`,`packageName`,`localFilePath`,`checksum`,`timeDownloaded`,`tmpTimeDownloaded`,`tmpStatus`,`isUpdate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Rows are matched on id alone, and no other field of the passed object is read.
        this.__deletionAdapterOfAppState = new e.v.c_2(database) {

            @Override
            public void d(e.x.a.f.f_2 statement, Object object) {
                statement.d.bindLong(1, ((AppState) object).getId());
            }

            @Override
            public String b() {
                return "DELETE FROM `app_state` WHERE `id` = ?";
            }
        };
        // Binds the same twelve values as the insert, then the id a thirteenth time.
        this.__updateAdapterOfAppState = new e.v.c_2(database) {

            @Override
            public void d(e.x.a.f.f_2 statement, Object object) {
                AppState appState = (AppState) object;
                statement.d.bindLong(1, appState.getId());
                statement.d.bindLong(2, appState.getStatus());
                statement.d.bindLong(3, appState.getTotalBytes());
                statement.d.bindLong(4, appState.getCurrentBytes());
                if (appState.getName() == null) {
                    statement.d.bindNull(5);
                } else {
                    statement.d.bindString(5, appState.getName());
                }
                if (appState.getPackageName() == null) {
                    statement.d.bindNull(6);
                } else {
                    statement.d.bindString(6, appState.getPackageName());
                }
                if (appState.getLocalFilePath() == null) {
                    statement.d.bindNull(7);
                } else {
                    statement.d.bindString(7, appState.getLocalFilePath());
                }
                if (appState.getChecksum() == null) {
                    statement.d.bindNull(8);
                } else {
                    statement.d.bindString(8, appState.getChecksum());
                }
                statement.d.bindLong(9, appState.getTimeDownloaded());
                statement.d.bindLong(10, appState.getTmpTimeDownloaded());
                statement.d.bindLong(11, appState.getTmpStatus());
                statement.d.bindLong(12, appState.getIsUpdate());
                // the id again, for the WHERE clause
                statement.d.bindLong(13, appState.getId());
            }

            @Override
            public String b() {
                // OR ABORT stops the statement on a constraint conflict instead of replacing the
                // row. If no row matches the id, nothing changes.
                return "UPDATE OR ABORT `app_state` SET `id` = ?,`status` = ?,`totalBytes` = ?,`currentBytes` = ?,`name` = ?,`packageName` = ?,`localFilePath` = ?,`checksum` = ?,`timeDownloaded` = ?,`tmpTimeDownloaded` = ?,`tmpStatus` = ?,`isUpdate` = ? WHERE `id` = ?";
            }
        };
    }

    /**
     * Returns the row with this id, or null when there is none.
     */
    public AppState findById(long id) {
        AppState appState;
        l_2 query = l_2.i("SELECT * FROM app_state WHERE id = ?", 1);
        query.l(1, id);
        this.__db.b();
        Cursor cursor = e.v.t.b.b(this.__db, query, false);
        try {
            // Columns are found by name, so the mapping does not depend on the column order of
            // SELECT *.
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
            // At most the first row is read. Any further rows are ignored.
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
            // Both the cursor and the query are released in finally, even if the mapping throws.
            cursor.close();
            query.v();
        }
        return appState;
    }

    /**
     * Writes the state. An existing row with the same id is replaced.
     */
    public void insert(AppState appState) {
        this.__db.b();
        this.__db.c();
        try {
            this.__insertionAdapterOfAppState.e(appState);
            // l() is reached only when the adapter call returned without throwing.
            this.__db.l();
        } finally {
            // g() sits in finally, so it runs whether or not the adapter call and l() complete.
            this.__db.g();
        }
    }

    /**
     * Updates the row whose id equals appState's id, including rewriting the id column itself.
     */
    public void update(AppState appState) {
        this.__db.b();
        this.__db.c();
        try {
            this.__updateAdapterOfAppState.e(appState);
            this.__db.l();
            return;
        } finally {
            this.__db.g();
        }
    }
}
