/*
 * Binds AppListPresenter's template hooks to one AppListViewModel and one PagedParams request.
 * Each override forwards to a method that reads the params or pushes state, loading flags and page
 * info into the view model through static AppListViewModel helpers.
 */
package app.list;

import com.melvotor.vthemestore.core.data.model.common.PageInfo;

import app.order.model.OrderDetail;
import app.order.request.param.PagedParams;

import io.reactivex.disposables.CompositeDisposable;

import app.list.presenter.AppListPresenter;
import app.list.presenter.AppRepository;

import java.util.List;

public class AppPagedBoundary extends AppListPresenter {

    public final AppListViewModel viewModel;
    public final PagedParams params;

    public AppPagedBoundary(AppListViewModel viewModel, CompositeDisposable compositeDisposable, AppRepository repository, PagedParams params) {
        super(compositeDisposable, repository);
        this.viewModel = viewModel;
        this.params = params;
    }

    public Object getRequestParams() {
        return this.params;
    }

    public boolean isLocalData() {
        return params.isLocalData();
    }

    public void onStateChanged(int request, boolean isLocal) {
        AppListViewModel.updateState(viewModel, request, isLocal);
    }

    public void onEmptyData() {
        // A reload skips the reset; otherwise the view model gets state 0 marked as non-local.
        if (params.isReloadData()) return;
        AppListViewModel.updateState(viewModel, 0, false);
    }

    public boolean shouldFetch() {
        if (params.isReloadData()) {
            return true;
        } else {
            // prepareFetch is called before the loading flag and stored page info are read.
            viewModel.prepareFetch();
            // Fetches only when no load is running and the stored page differs from the requested
            // one; for example, stored page 2 with params page 2 returns false. With no stored
            // page info, the fetch goes ahead unless a load is running.
            return !(viewModel.isLoading || (viewModel.pageInfo != null && viewModel.pageInfo.getPage() == params.getPage()));
        }
    }

    public List<OrderDetail> getCurrentData() {
        return viewModel.pagedList.getValue();
    }

    public void onDataLoaded(boolean isLoadedData) {
        AppListViewModel.setDataLoaded(viewModel, isLoadedData);
    }

    public void onPageInfo(PageInfo pageInfo, boolean isFromFile) {
        // Passes the requested page and size along with the received page info.
        AppListViewModel.updatePageInfo(viewModel, pageInfo, params.getPage(), params.getSize(), isFromFile);
    }

    public boolean usePaging() {
        // Paging is always on, and shouldAddDefaultApp reuses this value, so it is always true.
        return true;
    }

    // AppListPresenter's template calls these names; each hands on to this class's method above.
    @Override
    public PagedParams createRequest() {
        return (PagedParams) getRequestParams();
    }

    @Override
    public boolean shouldLoadLocal() {
        return isLocalData();
    }

    @Override
    public void setState(int state, boolean isLocal) {
        onStateChanged(state, isLocal);
    }

    @Override
    public void init() {
        onEmptyData();
    }

    @Override
    public boolean canProceed() {
        return shouldFetch();
    }

    @Override
    public List<OrderDetail> getCurrentApps() {
        return getCurrentData();
    }

    @Override
    public void resetPaging(boolean reset) {
        onDataLoaded(reset);
    }

    @Override
    public void updatePageInfo(PageInfo pageInfo, boolean reset) {
        onPageInfo(pageInfo, reset);
    }

    @Override
    public boolean shouldAddDefaultApp() {
        return usePaging();
    }
}
