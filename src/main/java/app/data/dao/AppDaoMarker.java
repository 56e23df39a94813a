package app.data.dao;

import com.melvotor.vthemestore.core.data.model.common.AppState;

/**
 * Writes app_state rows; AppStateDaoImpl holds the Room adapters.
 */
public interface AppDaoMarker {
    void insert(AppState appState);
}
