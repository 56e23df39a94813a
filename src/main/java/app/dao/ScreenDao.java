/*
 * Declares no members; ScreenDaoImpl implements it for screen_table access.
 */
package app.dao;

public interface ScreenDao {
}
