package app.data.dao;

/**
 * Declares no methods; the insert lives only on ThemeDaoImpl, not here.
 */
public interface ThemeDao {
}
