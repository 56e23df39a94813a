/*
 * Reads, inserts and deletes product_table rows as ProductModel objects through a RoomDatabase
 * given at construction. The constructor creates an insertion adapter and a deletion adapter, each
 * pairing a fixed SQL string with a bind method. save and delete each wrap one adapter call in a
 * transaction, and all turns every row of a SELECT into a new ProductModel. Each public method
 * asserts that no suspending transaction is open before touching the database.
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

import app.model.ProductModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ProductDaoImpl implements ProductDao {
    /**
     * All three methods use this one handle for their queries and transactions.
     */
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<ProductModel> __insertionAdapterOfProductModel;

    public final EntityDeletionOrUpdateAdapter<ProductModel> __deletionAdapterOfProductModel;

    public ProductDaoImpl(RoomDatabase database) {
        this.__db = database;
        // Bind positions 1 to 4 follow the column list id, version, model, language in
        // createQuery, so the two must be kept in step.
        this.__insertionAdapterOfProductModel = new EntityInsertionAdapter<ProductModel>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, ProductModel value) {
                // nullif turns an id of 0, the value every new ProductModel starts with, into
                // NULL; any other id is inserted as written.
                stmt.bindLong(1, value.id);
                // A null string is bound as SQL NULL instead of being passed to bindString.
                if (value.version == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.version);
                }
                if (value.model == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.model);
                }
                if (value.language == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.language);
                }
            }

            @Override
            public String createQuery() {
                // With OR ABORT a constraint conflict fails the statement, and save's transaction
                // is then ended without being marked successful.
                return "INSERT OR ABORT INTO `product_table` (`id`,`version`,`model`,`language`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        this.__deletionAdapterOfProductModel = new EntityDeletionOrUpdateAdapter<ProductModel>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, ProductModel value) {
                // Deletion keys on id only; version, model and language are not consulted.
                stmt.bindLong(1, value.id);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `product_table` WHERE `id` = ?";
            }
        };
        // Created but never stored
        new AtomicBoolean(false);
    }

    /**
     * Every stored row, oldest first.
     */
    public List<ProductModel> all() {
        // A parameterless query, released in the finally block after the cursor closes.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `product_table` ORDER BY `id`", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false);
        try {
            // Presized from getCount, so an empty table returns an empty list rather than null.
            List<ProductModel> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The constructor takes version, model, language in that order. Each column index
                // is fetched by name for each row, and getColumnIndexOrThrow throws if the column
                // is absent.
                ProductModel row = new ProductModel(
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "version")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "model")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "language")));
                // id is not a constructor parameter, so it is assigned once the object exists.
                row.id = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
                rows.add(row);
            }
            return rows;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Inserts a single row; the key the row receives is not written back into product.id.
     */
    public void save(ProductModel product) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfProductModel.insert(product);
            // Reached only if insert returned; otherwise endTransaction rolls back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Removes the row whose id equals product.id; with no such row the table is unchanged and no
     * exception is raised.
     */
    public void delete(ProductModel product) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfProductModel.handle(product);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
