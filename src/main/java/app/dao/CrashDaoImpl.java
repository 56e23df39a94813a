/*
 * Reads, inserts and deletes rows of crash_table as CrashModel objects through a RoomDatabase
 * handed in at construction. The constructor builds one insertion adapter and one deletion
 * adapter, each pairing a fixed SQL statement with a bind method that copies fields into its
 * placeholders. save and delete each run one adapter call inside their own transaction, while all
 * maps every row of a SELECT back into a new CrashModel. All three methods share the single
 * database handle and first assert that no suspending transaction is open.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.CrashModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CrashDaoImpl implements CrashDao {
    /**
     * All three methods use this one handle for their queries and transactions.
     */
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<CrashModel> __insertionAdapterOfCrashModel;

    public final EntityDeletionOrUpdateAdapter<CrashModel> __deletionAdapterOfCrashModel;

    public CrashDaoImpl(RoomDatabase database) {
        this.__db = database;
        // Placeholder order is id, model, version, log, matching the column list in createQuery,
        // so bind positions 1 to 4 must change together with that list.
        this.__insertionAdapterOfCrashModel = new EntityInsertionAdapter<CrashModel>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, CrashModel value) {
                // The id is always bound, but nullif in the query turns 0 into NULL. A CrashModel
                // built by either constructor still has id 0, so it is inserted without an
                // explicit key, while any nonzero id is written as given.
                stmt.bindLong(1, value.id);
                // Null strings are bound as SQL NULL rather than passed to bindString.
                if (value.model == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.model);
                }
                if (value.version == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.version);
                }
                if (value.log == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.log);
                }
            }

            @Override
            public String createQuery() {
                // With OR ABORT a constraint conflict fails the statement, and save then ends its
                // transaction without marking it successful, so nothing is kept.
                return "INSERT OR ABORT INTO `crash_table` (`id`,`model`,`version`,`log`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        this.__deletionAdapterOfCrashModel = new EntityDeletionOrUpdateAdapter<CrashModel>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, CrashModel value) {
                // Only the id is bound, so deletion matches on id alone and the other fields of
                // the passed object play no part.
                stmt.bindLong(1, value.id);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `crash_table` WHERE `id` = ?";
            }
        };
        // Created but never stored
        new AtomicBoolean(false);
    }

    /**
     * Every stored row, oldest first.
     */
    public List<CrashModel> all() {
        // No arguments are bound, so the query has zero parameters; it is released in the finally
        // block even when reading throws.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `crash_table` ORDER BY `id`", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false);
        try {
            // The list is presized from getCount, and an empty table yields an empty list, never
            // null.
            List<CrashModel> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Column indexes are looked up by name for each row, and getColumnIndexOrThrow
                // throws if a column is missing from the result.
                CrashModel row = new CrashModel(
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "model")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "version")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "log")));
                // The constructor takes no id, so the row key is copied in after the object is
                // built.
                row.id = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
                rows.add(row);
            }
            return rows;
        } finally {
            // Closing the cursor and releasing the query run whether the loop finishes or throws.
            cursor.close();
            query.release();
        }
    }

    /**
     * Inserts one row and returns nothing; the passed object's id field is left unchanged, so it
     * does not learn the key the row received.
     */
    public void save(CrashModel crash) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfCrashModel.insert(crash);
            // This is marked only after insert returns, so a failed insert reaches endTransaction
            // unmarked and is rolled back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Removes the row whose id equals crash.id; if no row has that id, the table is unchanged and
     * no error is raised.
     */
    public void delete(CrashModel crash) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfCrashModel.handle(crash);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
