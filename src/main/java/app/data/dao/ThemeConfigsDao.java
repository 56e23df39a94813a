package app.data.dao;

/**
 * Declares no members; ThemeConfigsDaoImpl implements it with adapters only.
 */
public interface ThemeConfigsDao {
}
