/*
 * Finds a row by its long id and writes it back. Callers choose insert for new rows and update for
 * existing ones.
 */
package app.data.dao;

import com.melvotor.vthemestore.core.data.model.common.AppState;

/**
 * The app_state DAO under the name ApplyStickerWorker uses; ThemeDatabase hands it out as
 * AppDaoMarker.
 */
public interface AppStateDao {
    AppState findById(long id);

    void insert(AppState appState);

    void update(AppState appState);
}
