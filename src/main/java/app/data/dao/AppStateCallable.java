/*
 * Maps the first row of an app_state query into an AppState when some caller runs this task, for
 * example on a background executor. The DAO supplies the database, and the caller supplies a
 * RoomSQLiteQuery that is already bound. Each call() opens and closes its own cursor but leaves
 * the query held, so the same object can be run more than once.
 */
package app.data.dao;

import android.database.Cursor;

import com.melvotor.vthemestore.core.data.model.common.AppState;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

/**
 * A raw Callable, so call() returns a plain Object that is either an AppState or null, and callers
 * must cast it.
 */
public class AppStateCallable implements Callable {

    public final AppStateDaoImpl appStateDao;
    /**
     * Kept for the whole life of this object and reused by every call(), because call() never
     * releases it.
     */
    public final RoomSQLiteQuery statement;

    public AppStateCallable(AppStateDaoImpl appStateDao, RoomSQLiteQuery statement) {
        this.appStateDao = appStateDao;
        this.statement = statement;
    }

    // the query is released only once this callable is collected
    @Override
    public void finalize() {
        this.statement.release();
    }

    @Override
    public Object call() {
        AppState appState;
        Cursor cursor = DBUtil.query(appStateDao.__db, statement, false);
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
            // Only the first row is read; any further rows are ignored, and an empty result makes
            // call() return null.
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
            // Closing in finally frees the cursor even when a getter throws; the statement is left
            // open so it can run again.
            cursor.close();
        }
        return appState;
    }
}
