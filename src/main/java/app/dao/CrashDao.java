/*
 * Declares no members; CrashDaoImpl implements it and holds all crash_table operations.
 */
package app.dao;

public interface CrashDao {
}
