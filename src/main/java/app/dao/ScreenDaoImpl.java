/*
 * Reads and deletes screen_table rows as ScreenModel objects through a RoomDatabase given at
 * construction. all builds a ScreenModel from each row of a SELECT. delete runs the deletion
 * adapter set up in the constructor inside its own transaction. This class offers no way to
 * insert.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.ScreenModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ScreenDaoImpl implements ScreenDao {
    public final RoomDatabase __db;

    public final EntityDeletionOrUpdateAdapter<ScreenModel> __deletionAdapterOfScreenModel;

    public ScreenDaoImpl(RoomDatabase database) {
        this.__db = database;
        // Created but never stored
        new AtomicBoolean(false);
        // Only the id is bound, so activity and screenName do not affect which row is deleted.
        this.__deletionAdapterOfScreenModel = new EntityDeletionOrUpdateAdapter<ScreenModel>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, ScreenModel value) {
                stmt.bindLong(1, value.id);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `screen_table` WHERE `id` = ?";
            }
        };
        new AtomicBoolean(false);
    }

    /**
     * Every stored row, oldest first.
     */
    public List<ScreenModel> all() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `screen_table` ORDER BY `id`", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false);
        try {
            // getCount sizes the list, and no rows yields an empty list.
            List<ScreenModel> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Columns are resolved by name for each row, and a missing column makes
                // getColumnIndexOrThrow throw. activity and screenName are passed in that order.
                ScreenModel row = new ScreenModel(
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "activity")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "screenName")));
                // Set after construction because neither constructor takes an id.
                row.id = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
                rows.add(row);
            }
            return rows;
        } finally {
            // Always runs, so the cursor is closed and the query released even when mapping fails.
            cursor.close();
            query.release();
        }
    }

    public void delete(ScreenModel screen) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfScreenModel.handle(screen);
            // Only reached if handle returned, so a failed delete is rolled back by
            // endTransaction.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
