package app.dao;

import e.v.c_2;
import e.v.j_2;
import e.x.a.f.f_2;

import app.model.EventModel;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Only deletion is prepared here; no insert statement for event_table is built.
 */
public final class EventDaoImpl implements EventDao {
    public final j_2 __db;

    public final c_2<EventModel> __deletionAdapterOfEventModel;

    public EventDaoImpl(j_2 database) {
        this.__db = database;
        // Created but never stored
        new AtomicBoolean(false);
        this.__deletionAdapterOfEventModel = new c_2<EventModel>(database) {
            @Override
            public void d(f_2 stmt, EventModel value) {
                // Deletes by id alone; category, action, label and value are ignored.
                stmt.d.bindLong(1, value.id);
            }

            @Override
            public String b() {
                return "DELETE FROM `event_table` WHERE `id` = ?";
            }
        };
        new AtomicBoolean(false);
    }
}
