package app.data.repository;

import androidx.lifecycle.LiveData;

import com.melvotor.vthemestore.core.data.model.common.AppState;
import com.melvotor.vthemestore.core.data.model.common.AppView;
import com.melvotor.vthemestore.core.data.model.common.LocalApp;
import com.melvotor.vthemestore.core.data.model.common.ThemeConfigs;

import app.order.model.OrderDetail;
import app.order.request.param.PagedParams;

import h.c.f_2;
import h.c.s;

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
    f_2<List<AppView>> getAppViewsPage(PagedParams pagedParams);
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

    s<LocalApp> getLocalAppSingle(OrderDetail orderDetail);
}
