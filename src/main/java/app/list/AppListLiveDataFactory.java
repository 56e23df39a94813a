/*
 * Supplies a NetworkBoundResource with OrderDetail lists: loadFromDb gets the list from
 * AppListViewModel.loadApps for the given paging params, and shouldUpdate compares lists with
 * AppListPresenter.compareListApp.
 */
package app.list;

import androidx.lifecycle.LiveData;

import app.order.model.OrderDetail;
import app.order.request.param.PagedParams;

import app.list.presenter.NetworkBoundResource;
import app.list.presenter.AppListPresenter;

import java.util.List;

public class AppListLiveDataFactory extends NetworkBoundResource {

    public final AppListViewModel source;
    public final PagedParams dataSource;

    public AppListLiveDataFactory(AppListViewModel source, PagedParams dataSource) {
        super();
        this.source = source;
        this.dataSource = dataSource;
    }

    public boolean isSameData(Object currentList, Object newList) {
        boolean isSame = AppListPresenter.compareListApp((List) currentList, (List) newList);
        // Notifies the view model after every comparison, whatever the result.
        AppListViewModel.onListCompared();
        return isSame;
    }

    public LiveData<List<OrderDetail>> loadData() {
        return AppListViewModel.loadApps(source, dataSource);
    }

    // NetworkBoundResource's names for isSameData and loadData.
    @Override
    public boolean shouldUpdate(Object currentList, Object newList) {
        // Returns the sameness result itself, so true means the lists matched.
        return isSameData(currentList, newList);
    }

    @Override
    public LiveData<List<OrderDetail>> loadFromDb() {
        return loadData();
    }
}
