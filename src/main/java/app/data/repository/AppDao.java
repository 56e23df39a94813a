package app.data.repository;

import androidx.lifecycle.LiveData;

import com.melvotor.vthemestore.core.data.model.common.AppState;
import com.melvotor.vthemestore.core.data.model.common.AppView;
import com.melvotor.vthemestore.core.data.model.common.LocalApp;
import com.melvotor.vthemestore.core.data.model.common.ThemeConfigs;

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
    int deleteLocalApps(LocalApp... localApps);
    LocalApp getLocalApp(TypedIdParams originalApp);
    LiveData<LocalApp> observeLocalApp(TypedIdParams originalApp);
    Flowable<List<AppView>> getAppViewsPage(PagedParams pagedParams);
    LiveData<List<AppView>> observeAppViews(PagedParams pagedParams);
    AppState getAppState(TypedIdParams originalApp);
    int deleteAppState(AppState appState);
    void saveAppState(AppState appState);
    List<AppState> getAppStatesByStatus(int status);
    LiveData<AppState> observeAppState(TypedIdParams appDetail);
    AppView findActiveAppView(TypedIdParams orderDetail);
    AppView findFallbackAppView(TypedIdParams orderDetail);
    ThemeConfigs getThemeConfigs(TypedIdParams originalApp);
    int deleteThemeConfigs(ThemeConfigs configs);
    void saveThemeConfigs(ThemeConfigs configs);

    void saveLocalApp(LocalApp localApp);

    Single<LocalApp> getLocalAppSingle(TypedIdParams orderDetail);
}
