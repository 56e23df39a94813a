package app.dao;

import app.model.CrashModel;

import java.util.List;

/**
 * Stores, reads and deletes crash_table rows. CrashDaoImpl holds the Room statements.
 */
public interface CrashDao {
    List<CrashModel> all();

    void save(CrashModel crash);

    void delete(CrashModel crash);
}
