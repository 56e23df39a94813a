/*
 * Declares no members; EventDaoImpl implements it for event_table access.
 */
package app.dao;

public interface EventDao {
}
