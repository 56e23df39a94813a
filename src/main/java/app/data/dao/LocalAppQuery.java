/*
 * Runs a prepared Room query on a ThemeDaoImpl's database and builds a LocalApp from the first row
 * only, or returns null when there is none. call() resolves nineteen named columns, which are the
 * same columns ThemeDaoImpl's insert writes to the theme table, copies the first row's values into
 * a new LocalApp and closes the cursor. The statement lives as long as this object and is released
 * in finalize, so call() may be repeated.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.melvotor.vthemestore.core.data.model.common.LocalApp;

import e.z.z;

import java.util.List;
import java.util.concurrent.Callable;

public class LocalAppQuery implements Callable < LocalApp > {
    /**
     * Caller-built SQL and arguments; the result must contain every column named in call().
     */
    public final RoomSQLiteQuery statement;
    /**
     * Provides the RoomDatabase that call() queries.
     */
    public final ThemeDaoImpl dao;

    public LocalAppQuery(ThemeDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    /**
     * release returns the statement to Room's pool, so nothing may use it afterwards; holding it
     * until garbage collection lets call() run again.
     */
    @Override public void finalize() {
        this.statement.release();
    }

    @Override public LocalApp call() {
        // The cursor is used without a copy and is closed in the finally block even when a lookup
        // throws.
        Cursor _cursor = DBUtil.query(this.dao.database, this.statement, false);
        try {
            // Resolved by name before any row is read; a missing column throws
            // IllegalArgumentException. Unlike the AppView queries, appState and timeDownloadApp
            // are not read.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDescription");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
            int _cursorIndexOfImagesUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imagesUrl");
            int _cursorIndexOfLinkDown = CursorUtil.getColumnIndexOrThrow(_cursor, "linkDown");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            int _cursorIndexOfAndroidVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "androidVersion");
            int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
            int _cursorIndexOfDesignerId = CursorUtil.getColumnIndexOrThrow(_cursor, "designerId");
            int _cursorIndexOfDesignerName = CursorUtil.getColumnIndexOrThrow(_cursor, "designerName");
            int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localFilePath");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
            int _cursorIndexOfIsLiveWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiveWallpaper");
            final LocalApp _result;
            // moveToFirst is false on an empty result; when the query matches several rows, only
            // the first is mapped and the rest are ignored.
            if (_cursor.moveToFirst()) {
                _result = new LocalApp();
                final long _tmp;
                _tmp = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmp);
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfName);
                // A NULL text column becomes a null name, passed to the setter as is.
                _result.setName(_tmp_1);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfShortDescription);
                _result.setShortDescription(_tmp_2);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfDescription);
                _result.setDescription(_tmp_3);
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfPackageName);
                _result.setPackageName(_tmp_4);
                final long _tmp_5;
                _tmp_5 = _cursor.getLong(_cursorIndexOfFileSize);
                _result.setFileSize(_tmp_5);
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfImagesUrl);
                final List < String > _tmp_7;
                // The raw imagesUrl text is handed to z.b1, and the List<String> it returns is set
                // on the result.
                _tmp_7 = z.b1(_tmp_6);
                _result.setImagesUrl(_tmp_7);
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfLinkDown);
                _result.setLinkDown(_tmp_8);
                final int _tmp_9;
                _tmp_9 = _cursor.getInt(_cursorIndexOfType);
                _result.setType(_tmp_9);
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfCategoryId);
                _result.setCategoryId(_tmp_10);
                final String _tmp_11;
                _tmp_11 = _cursor.getString(_cursorIndexOfVersion);
                _result.setVersion(_tmp_11);
                final String _tmp_12;
                _tmp_12 = _cursor.getString(_cursorIndexOfAndroidVersion);
                _result.setAndroidVersion(_tmp_12);
                final String _tmp_13;
                _tmp_13 = _cursor.getString(_cursorIndexOfCreatedBy);
                _result.setCreatedBy(_tmp_13);
                final long _tmp_14;
                _tmp_14 = _cursor.getLong(_cursorIndexOfDesignerId);
                _result.setDesignerId(_tmp_14);
                final String _tmp_15;
                _tmp_15 = _cursor.getString(_cursorIndexOfDesignerName);
                _result.setDesignerName(_tmp_15);
                final String _tmp_16;
                _tmp_16 = _cursor.getString(_cursorIndexOfLocalFilePath);
                _result.setLocalFilePath(_tmp_16);
                final int _tmp_17;
                _tmp_17 = _cursor.getInt(_cursorIndexOfStatus);
                _result.setStatus(_tmp_17);
                final long _tmp_18;
                _tmp_18 = _cursor.getLong(_cursorIndexOfUpdateDate);
                _result.setUpdateDate(_tmp_18);
                final boolean _tmp_19;
                final int _tmp_20;
                _tmp_20 = _cursor.getInt(_cursorIndexOfIsLiveWallpaper);
                // Stored as an integer: 1 gives true, 0 gives false, and any other nonzero value
                // also gives true.
                _tmp_19 = _tmp_20 != 0;
                _result.setLiveWallpaper(_tmp_19);
            } else {
                // An empty result gives null rather than an exception, so callers must check for
                // it.
                _result = null;
            }
            return _result;
        } finally {
            // Closing in finally runs on every path, including the null one.
            _cursor.close();
        }
    }
}
