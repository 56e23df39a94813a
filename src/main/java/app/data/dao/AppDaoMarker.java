package app.data.dao;

import com.melvotor.vthemestore.core.data.model.common.AppState;

/**
 * Reads and writes app_state rows; AppStateDaoImpl holds the Room adapters.
 */
public interface AppDaoMarker extends AppStateDao {
    AppState findById(long id);

    void insert(AppState appState);

    void update(AppState appState);
}
