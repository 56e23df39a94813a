package app.dao;

import e.v.c_2;
import e.v.j_2;
import e.x.a.f.f_2;

import app.model.ScreenModel;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Only deletion is prepared here; no insert statement for screen_table is built.
 */
public final class ScreenDaoImpl implements ScreenDao {
    public final j_2 __db;

    public final c_2<ScreenModel> __deletionAdapterOfScreenModel;

    public ScreenDaoImpl(j_2 database) {
        this.__db = database;
        // Created but never stored
        new AtomicBoolean(false);
        this.__deletionAdapterOfScreenModel = new c_2<ScreenModel>(database) {
            @Override
            public void d(f_2 stmt, ScreenModel value) {
                // Deletes by id alone; activity and screenName are ignored.
                stmt.d.bindLong(1, value.id);
            }

            @Override
            public String b() {
                return "DELETE FROM `screen_table` WHERE `id` = ?";
            }
        };
        new AtomicBoolean(false);
    }
}
