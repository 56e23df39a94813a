/*
 * Runs a prepared Room query on a ThemeDaoImpl's database and maps the first row to a LocalApp,
 * throwing EmptyResultSetException when there is no row. call() looks up nineteen named columns,
 * copies the first row into a new LocalApp and closes the cursor on every path, including the
 * throwing one. The statement is kept until finalize, so one instance can be called again.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.melvotor.vthemestore.core.data.model.common.LocalApp;

import e.z.z;

import java.util.List;
import java.util.concurrent.Callable;

public class LocalAppRequiredQuery implements Callable<LocalApp> {
    /**
     * SQL plus bound arguments; its text also appears in the exception message when nothing
     * matches.
     */
    public final RoomSQLiteQuery statement;
    /**
     * Only its database is used, as the connection for the cursor.
     */
    public final ThemeDaoImpl dao;

    public LocalAppRequiredQuery(ThemeDaoImpl dao, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = dao;
        this.statement = roomSQLiteQuery;
    }

    /**
     * After release the statement belongs to Room's pool again; doing this in finalize rather than
     * in call() keeps repeated calls working.
     */
    @Override public void finalize() {
        this.statement.release();
    }
    /**
     * Gives back a LocalApp or throws; it never returns null.
     */
    public LocalApp call() {
        LocalApp _result;
        // The cursor is read directly, without a copy, and closed in finally.
        Cursor _cursor = DBUtil.query(this.dao.database, this.statement, false);
        try {
            // Resolved once by name; a missing column throws IllegalArgumentException before the
            // empty check is reached. These are the nineteen columns of ThemeDaoImpl's theme
            // insert.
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
            // False for an empty result; with several matches only the first row is used.
            if (_cursor.moveToFirst()) {
                _result = new LocalApp();
                final long _tmp;
                _tmp = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmp);
                final String _tmp_1;
                // A NULL name arrives as null and is set unchanged.
                _tmp_1 = _cursor.getString(_cursorIndexOfName);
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
                // The imagesUrl text is passed to z.b1, and the List<String> it returns becomes
                // the image list.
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
                // 0 gives false; 1, or any other nonzero value, gives true.
                _tmp_19 = _tmp_20 != 0;
                _result.setLiveWallpaper(_tmp_19);
            } else {
                // null here only marks the empty case so that the check below can throw.
                _result = null;
            }
            // An empty result becomes an exception instead of a null return.
            if (_result == null) {
                // The message carries the statement's SQL text to identify the failed query; since
                // this runs inside try, the cursor is still closed.
                throw new EmptyResultSetException("Query returned empty result set: " + this.statement.getSql());
            }
            return _result;
        } finally {
            // Runs whether a row was returned, the empty-result exception was thrown or a lookup
            // failed.
            _cursor.close();
        }
    }
}
