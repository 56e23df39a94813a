package app.data.dao;

import com.melvotor.vthemestore.core.data.model.common.LocalApp;

/**
 * Writes theme rows; ThemeDaoImpl holds the Room adapters.
 */
public interface ThemeDao {
    void insert(LocalApp... localApps);
}
