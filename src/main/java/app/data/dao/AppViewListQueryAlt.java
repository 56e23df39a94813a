/*
 * Executes a Room query prepared by the caller on the database of a ThemeDaoImpl and maps each
 * returned row to an AppView. call() opens one cursor, looks up twenty-one named columns once,
 * copies every row into a new AppView and closes the cursor before returning. The statement stays
 * with the object and is handed back to Room only in finalize, so one instance can be called
 * repeatedly.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.melvotor.vthemestore.core.data.model.common.AppView;

import e.z.z;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AppViewListQueryAlt implements Callable < List < AppView >> {
    /**
     * SQL and arguments to run; every column name resolved in call() must appear in its result
     * set.
     */
    public final RoomSQLiteQuery statement;
    /**
     * Supplies the RoomDatabase the cursor is opened on; nothing else of the DAO is touched.
     */
    public final ThemeDaoImpl dao;

    public AppViewListQueryAlt(ThemeDaoImpl dao, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = dao;
        this.statement = roomSQLiteQuery;
    }

    /**
     * release gives the statement back to Room's pool; doing it on garbage collection instead of
     * after call() lets the same query run again.
     */
    @Override public void finalize() {
        this.statement.release();
    }
    public List < AppView > call() {
        // With false Room hands back the cursor as is; the finally block closes it on both the
        // normal and the exceptional path.
        Cursor _cursor = DBUtil.query(this.dao.database, this.statement, false);
        try {
            // Looked up by name, so a reordered SELECT still maps correctly; a column the SQL
            // lacks throws IllegalArgumentException before any AppView is built. The list includes
            // appState and timeDownloadApp, which the theme insert in ThemeDaoImpl never writes.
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
            int _cursorIndexOfAppState = CursorUtil.getColumnIndexOrThrow(_cursor, "appState");
            int _cursorIndexOfTimeDownloadApp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeDownloadApp");
            // The initial capacity matches the row count; zero rows yield an empty list rather
            // than null.
            List < AppView > _result = new ArrayList < > (_cursor.getCount());
            // Starts from the position before the first row and stops after the last one, visiting
            // each row once.
            while (_cursor.moveToNext()) {
                AppView _item;
                // One new AppView per row, so list elements never share an instance.
                _item = new AppView();
                final long _tmp;
                _tmp = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmp);
                final String _tmp_1;
                // Text columns holding NULL come through as null and are set unchanged.
                _tmp_1 = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmp_1);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfShortDescription);
                _item.setShortDescription(_tmp_2);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfDescription);
                _item.setDescription(_tmp_3);
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfPackageName);
                _item.setPackageName(_tmp_4);
                final long _tmp_5;
                _tmp_5 = _cursor.getLong(_cursorIndexOfFileSize);
                _item.setFileSize(_tmp_5);
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfImagesUrl);
                final List < String > _tmp_7;
                // z.b1 turns the raw imagesUrl text into the List<String> stored on the item.
                _tmp_7 = z.b1(_tmp_6);
                _item.setImagesUrl(_tmp_7);
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfLinkDown);
                _item.setLinkDown(_tmp_8);
                final int _tmp_9;
                _tmp_9 = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmp_9);
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfCategoryId);
                _item.setCategoryId(_tmp_10);
                final String _tmp_11;
                _tmp_11 = _cursor.getString(_cursorIndexOfVersion);
                _item.setVersion(_tmp_11);
                final String _tmp_12;
                _tmp_12 = _cursor.getString(_cursorIndexOfAndroidVersion);
                _item.setAndroidVersion(_tmp_12);
                final String _tmp_13;
                _tmp_13 = _cursor.getString(_cursorIndexOfCreatedBy);
                _item.setCreatedBy(_tmp_13);
                final long _tmp_14;
                _tmp_14 = _cursor.getLong(_cursorIndexOfDesignerId);
                _item.setDesignerId(_tmp_14);
                final String _tmp_15;
                _tmp_15 = _cursor.getString(_cursorIndexOfDesignerName);
                _item.setDesignerName(_tmp_15);
                final String _tmp_16;
                _tmp_16 = _cursor.getString(_cursorIndexOfLocalFilePath);
                _item.setLocalFilePath(_tmp_16);
                final int _tmp_17;
                _tmp_17 = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmp_17);
                final long _tmp_18;
                _tmp_18 = _cursor.getLong(_cursorIndexOfUpdateDate);
                _item.setUpdateDate(_tmp_18);
                final boolean _tmp_19;
                final int _tmp_20;
                _tmp_20 = _cursor.getInt(_cursorIndexOfIsLiveWallpaper);
                // Nonzero means true: a stored 1 gives true, 0 gives false.
                _tmp_19 = _tmp_20 != 0;
                _item.setLiveWallpaper(_tmp_19);
                final int _tmp_21;
                _tmp_21 = _cursor.getInt(_cursorIndexOfAppState);
                _item.setAppState(_tmp_21);
                final long _tmp_22;
                _tmp_22 = _cursor.getLong(_cursorIndexOfTimeDownloadApp);
                _item.setTimeDownloadApp(_tmp_22);
                _result.add(_item);
            }
            // Order follows the cursor, which follows the SQL's ORDER BY if it has one.
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
