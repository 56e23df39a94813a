package app.dao;

import app.model.ScreenModel;

import java.util.List;

/**
 * Reads and deletes screen_table rows. ScreenDaoImpl holds the Room statements.
 */
public interface ScreenDao {
    List<ScreenModel> all();

    void delete(ScreenModel screen);
}
