/*
 * Supplies a NetworkBoundResource with AppView lists: loadFromDb asks the view model's repository,
 * cast to AppRepositoryImpl, for the views matching the params, and shouldUpdate uses
 * AppView.compareListAppView.
 */
package app.list;

import androidx.lifecycle.LiveData;

import com.melvotor.vthemestore.core.data.model.common.AppView;

import app.order.request.param.PagedParams;

import app.list.presenter.AppRepositoryImpl;
import app.list.presenter.NetworkBoundResource;

import java.util.List;

public class AppViewLiveDataFactory extends NetworkBoundResource {

    public final AppListViewModel viewModel;
    public final PagedParams params;

    public AppViewLiveDataFactory(AppListViewModel viewModel, PagedParams params) {
        super();
        this.viewModel = viewModel;
        this.params = params;
    }

    public boolean isSameData(Object currentList, Object newList) {
        // Raw List casts: both arguments are expected to hold AppView entries.
        return AppView.compareListAppView((List) currentList, (List) newList);
    }

    public LiveData<List<AppView>> loadData() {
        return ((AppRepositoryImpl) viewModel.repository).loadAppViews(params);
    }

    // NetworkBoundResource's names for isSameData and loadData.
    @Override
    public boolean shouldUpdate(Object currentList, Object newList) {
        // True means the two lists compare equal.
        return isSameData(currentList, newList);
    }

    @Override
    public LiveData<List<AppView>> loadFromDb() {
        return loadData();
    }
}
