package app.dao;

import e.v.c_2;
import e.v.d_2;
import e.v.j_2;
import e.x.a.f.f_2;

import app.model.ProductModel;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Builds the insert and delete statements for product_table from a ProductModel.
 */
public final class ProductDaoImpl implements ProductDao {
    public final j_2 __db;

    public final d_2<ProductModel> __insertionAdapterOfProductModel;

    public final c_2<ProductModel> __deletionAdapterOfProductModel;

    public ProductDaoImpl(j_2 database) {
        this.__db = database;
        this.__insertionAdapterOfProductModel = new d_2<ProductModel>(database) {
            @Override
            public void d(f_2 stmt, ProductModel value) {
                // Bind order is id, version, model, language, matching this table's column list.
                // It differs from crash_table, which puts model before version.
                stmt.d.bindLong(1, value.id);
                if (value.version == null) {
                    stmt.d.bindNull(2);
                } else {
                    stmt.d.bindString(2, value.version);
                }
                if (value.model == null) {
                    stmt.d.bindNull(3);
                } else {
                    stmt.d.bindString(3, value.model);
                }
                if (value.language == null) {
                    stmt.d.bindNull(4);
                } else {
                    stmt.d.bindString(4, value.language);
                }
            }

            @Override
            public String b() {
                // nullif sends an id of 0, the value every new ProductModel starts with, as NULL.
                // OR ABORT fails the whole statement on a constraint clash.
                return "INSERT OR ABORT INTO `product_table` (`id`,`version`,`model`,`language`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        this.__deletionAdapterOfProductModel = new c_2<ProductModel>(database) {
            @Override
            public void d(f_2 stmt, ProductModel value) {
                // Matches the row by id only; the other fields play no part.
                stmt.d.bindLong(1, value.id);
            }

            @Override
            public String b() {
                return "DELETE FROM `product_table` WHERE `id` = ?";
            }
        };
        // Created but never stored
        new AtomicBoolean(false);
    }
}
