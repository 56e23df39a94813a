package app.data.repository;

import androidx.lifecycle.LiveData;

import com.melvotor.vthemestore.core.data.model.common.App;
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
 * Lookups take an OrderDetail and use only its id, or its type for the app view searches.
 * getAppViewsPage returns every row from the first page through the requested one, not a single
 * page.
 */
public interface AppDao {
    int insertLocalApps(LocalApp... localApps);
    LocalApp getLocalApp(OrderDetail originalApp);
    LiveData<LocalApp> observeLocalApp(OrderDetail originalApp);
    Flowable<List<AppView>> getAppViewsPage(PagedParams pagedParams);
    LiveData<List<AppView>> observeAppViews(PagedParams pagedParams);
    AppState getAppState(OrderDetail originalApp);
    int insertAppState(AppState appState);
    void saveAppState(AppState appState);
    List<AppState> getAppStatesByStatus(int status);
    LiveData<AppState> observeAppState(OrderDetail appDetail);
    AppView findActiveAppView(OrderDetail orderDetail);
    AppView findFallbackAppView(OrderDetail orderDetail);
    ThemeConfigs getThemeConfigs(OrderDetail originalApp);
    int insertThemeConfigs(ThemeConfigs configs);
    void updateThemeConfigs(ThemeConfigs configs);

    void deleteLocalApp(LocalApp localApp);

    void saveLocalApp(LocalApp localApp);

    /**
     * The names ThemeService.saveDownloadedState uses for saveLocalApp and saveAppState.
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

    /**
     * The same lookups by request params (AppRequest and the like): each hands on with an App of
     * the params' id and type.
     */
    default LocalApp getLocalApp(TypedIdParams params) {
        return getLocalApp(asOrderDetail(params));
    }

    default LiveData<LocalApp> observeLocalApp(TypedIdParams params) {
        return observeLocalApp(asOrderDetail(params));
    }

    default AppState getAppState(TypedIdParams params) {
        return getAppState(asOrderDetail(params));
    }

    default LiveData<AppState> observeAppState(TypedIdParams params) {
        return observeAppState(asOrderDetail(params));
    }

    default AppView findActiveAppView(TypedIdParams params) {
        return findActiveAppView(asOrderDetail(params));
    }

    default AppView findFallbackAppView(TypedIdParams params) {
        return findFallbackAppView(asOrderDetail(params));
    }

    default ThemeConfigs getThemeConfigs(TypedIdParams params) {
        return getThemeConfigs(asOrderDetail(params));
    }

    /**
     * The name the detail screen uses for observeLocalApp.
     */
    default LiveData<LocalApp> loadApp(TypedIdParams params) {
        return observeLocalApp(params);
    }

    static OrderDetail asOrderDetail(TypedIdParams params) {
        App app = new App(params.getId());
        app.setType(params.getType());
        return app;
    }

}
