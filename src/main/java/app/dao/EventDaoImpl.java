/*
 * Reads and deletes rows of event_table as EventModel objects through a RoomDatabase given at
 * construction. all maps each row of a SELECT into a new EventModel. delete runs a deletion
 * adapter, built in the constructor, inside a transaction of its own. This class has no method
 * that inserts.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.EventModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EventDaoImpl implements EventDao {
    public final RoomDatabase __db;

    public final EntityDeletionOrUpdateAdapter<EventModel> __deletionAdapterOfEventModel;

    public EventDaoImpl(RoomDatabase database) {
        this.__db = database;
        // Created but never stored
        new AtomicBoolean(false);
        // Binds only the id, so a delete matches on id and ignores category, action, label and
        // value.
        this.__deletionAdapterOfEventModel = new EntityDeletionOrUpdateAdapter<EventModel>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, EventModel value) {
                stmt.bindLong(1, value.id);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `event_table` WHERE `id` = ?";
            }
        };
        new AtomicBoolean(false);
    }

    /**
     * Every stored row, oldest first.
     */
    public List<EventModel> all() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `event_table` ORDER BY `id`", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false);
        try {
            // The list is sized from getCount, and an empty table gives an empty list.
            List<EventModel> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Columns are found by name for each row, and a missing one makes
                // getColumnIndexOrThrow throw. The four strings go into the constructor in
                // category, action, label, value order.
                EventModel row = new EventModel(
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "category")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "action")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "label")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "value")));
                // The key is not a constructor argument, so it is set after the object is built.
                row.id = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
                rows.add(row);
            }
            return rows;
        } finally {
            // Runs even if mapping throws, so the cursor is closed and the query released.
            cursor.close();
            query.release();
        }
    }

    public void delete(EventModel event) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfEventModel.handle(event);
            // Set only after handle returns; if handle throws, endTransaction rolls the delete
            // back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
