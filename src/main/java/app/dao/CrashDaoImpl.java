package app.dao;

import e.v.c_2;
import e.v.d_2;
import e.v.j_2;
import e.x.a.f.f_2;

import app.model.CrashModel;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Builds the insert and delete statements for crash_table from a CrashModel.
 */
public final class CrashDaoImpl implements CrashDao {
    public final j_2 __db;

    public final d_2<CrashModel> __insertionAdapterOfCrashModel;

    public final c_2<CrashModel> __deletionAdapterOfCrashModel;

    public CrashDaoImpl(j_2 database) {
        this.__db = database;
        this.__insertionAdapterOfCrashModel = new d_2<CrashModel>(database) {
            @Override
            public void d(f_2 stmt, CrashModel value) {
                // Bind positions 1 to 4 follow the insert SQL's column list: id, model, version,
                // log. A null string is bound as SQL NULL.
                stmt.d.bindLong(1, value.id);
                if (value.model == null) {
                    stmt.d.bindNull(2);
                } else {
                    stmt.d.bindString(2, value.model);
                }
                if (value.version == null) {
                    stmt.d.bindNull(3);
                } else {
                    stmt.d.bindString(3, value.version);
                }
                if (value.log == null) {
                    stmt.d.bindNull(4);
                } else {
                    stmt.d.bindString(4, value.log);
                }
            }

            @Override
            public String b() {
                // nullif sends an id of 0, which every newly constructed CrashModel has, as NULL
                // instead of key 0. OR ABORT fails the statement on a constraint clash.
                return "INSERT OR ABORT INTO `crash_table` (`id`,`model`,`version`,`log`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        this.__deletionAdapterOfCrashModel = new c_2<CrashModel>(database) {
            @Override
            public void d(f_2 stmt, CrashModel value) {
                // Rows are matched by id alone; model, version and log are not consulted.
                stmt.d.bindLong(1, value.id);
            }

            @Override
            public String b() {
                return "DELETE FROM `crash_table` WHERE `id` = ?";
            }
        };
        // Created but never stored
        new AtomicBoolean(false);
    }
}
