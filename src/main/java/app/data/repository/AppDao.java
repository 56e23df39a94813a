package app.data.repository;

import androidx.lifecycle.LiveData;

import com.melvotor.vthemestore.core.data.model.common.AppState;
import com.melvotor.vthemestore.core.data.model.common.AppView;
import com.melvotor.vthemestore.core.data.model.common.LocalApp;
import com.melvotor.vthemestore.core.data.model.common.ThemeConfigs;

import app.order.model.OrderDetail;
import app.order.request.param.TypedIdParams;
import app.order.request.param.PagedParams;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

/**
 * Lookups take request params and use only their id, or its type for the app view searches.
 * getAppViewsPage returns every row from the first page through the requested one, not a single
 * page.
 */
public interface AppDao {
    int insertLocalApps(LocalApp... localApps);
    LocalApp getLocalApp(TypedIdParams originalApp);
    LiveData<LocalApp> observeLocalApp(TypedIdParams originalApp);
    Flowable<List<AppView>> getAppViewsPage(PagedParams pagedParams);
    LiveData<List<AppView>> observeAppViews(PagedParams pagedParams);
    AppState getAppState(TypedIdParams originalApp);
    int insertAppState(AppState appState);
    void saveAppState(AppState appState);
    List<AppState> getAppStatesByStatus(int status);
    LiveData<AppState> observeAppState(TypedIdParams appDetail);
    AppView findActiveAppView(TypedIdParams orderDetail);
    AppView findFallbackAppView(TypedIdParams orderDetail);
    ThemeConfigs getThemeConfigs(TypedIdParams originalApp);
    int insertThemeConfigs(ThemeConfigs configs);
    void updateThemeConfigs(ThemeConfigs configs);

    void saveLocalApp(LocalApp localApp);

    /**
     * The names ThemeService.saveDownloadedState uses: saveLocalApp and saveAppState.
     */
    default void deleteApp(LocalApp localApp) {
        saveLocalApp(localApp);
    }

    default void saveState(AppState appState) {
        saveAppState(appState);
    }

    /**
     * insertLocalApps, insertAppState and insertThemeConfigs remove the given rows and return how
     * many were removed; updateThemeConfigs writes (insert or replace). The delete and save names
     * below are the ones ThemeApplier, DownloadWorker and the view models call them by.
     */
    default int deleteLocalApps(LocalApp... localApps) {
        return insertLocalApps(localApps);
    }

    default void deleteLocalApp(LocalApp localApp) {
        insertLocalApps(localApp);
    }

    default int deleteAppState(AppState appState) {
        return insertAppState(appState);
    }

    default int deleteThemeConfigs(ThemeConfigs configs) {
        return insertThemeConfigs(configs);
    }

    default void saveThemeConfigs(ThemeConfigs configs) {
        updateThemeConfigs(configs);
    }

    Single<LocalApp> getLocalAppSingle(TypedIdParams orderDetail);
}
