package app.dao;

import app.model.EventModel;

import java.util.List;

/**
 * Reads and deletes event_table rows. EventDaoImpl holds the Room statements.
 */
public interface EventDao {
    List<EventModel> all();

    void delete(EventModel event);
}
