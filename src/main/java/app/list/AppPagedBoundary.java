package app.list;

import com.melvotor.vthemestore.core.data.model.common.PageInfo;

import app.order.model.OrderDetail;
import app.order.request.param.PagedParams;

import h.c.x.b;

import app.list.presenter.AppListPresenter;
import app.list.presenter.AppRepository;

import java.util.List;

public class AppPagedBoundary extends AppListPresenter {

    public final AppListViewModel viewModel;
    public final PagedParams params;

    public AppPagedBoundary(AppListViewModel viewModel, b compositeDisposable, AppRepository repository, PagedParams params) {
        super(compositeDisposable, repository);
        this.viewModel = viewModel;
        this.params = params;
    }

    @Override
    public Object getRequestParams() {
        return this.params;
    }

    @Override
    public boolean isLocalData() {
        return params.isLocalData();
    }

    @Override
    public void onStateChanged(int request, boolean isLocal) {
        AppListViewModel.updateState(viewModel, request, isLocal);
    }

    @Override
    public void onEmptyData() {
        // During a reload an empty result leaves the state unchanged. Otherwise state 0 with
        // isLocal false is posted.
        if (params.isReloadData()) return;
        AppListViewModel.updateState(viewModel, 0, false);
    }

    @Override
    public boolean shouldFetch() {
        // A reload always fetches and never calls prepareFetch.
        if (params.isReloadData()) {
            return true;
        } else {
            // prepareFetch runs before isLoading and pageInfo are read. Fetching is then skipped
            // while a load is running or when the loaded page equals the requested one.
            viewModel.prepareFetch();
            return !(viewModel.isLoading || (viewModel.pageInfo != null && viewModel.pageInfo.getPage() == params.getPage()));
        }
    }

    @Override
    public List<OrderDetail> getCurrentData() {
        return viewModel.listResult.d();
    }

    @Override
    public void onDataLoaded(boolean isLoadedData) {
        AppListViewModel.setDataLoaded(viewModel, isLoadedData);
    }

    @Override
    public void onPageInfo(PageInfo pageInfo, boolean isFromFile) {
        AppListViewModel.updatePageInfo(viewModel, pageInfo, params.getPage(), params.getSize(), isFromFile);
    }

    @Override
    public boolean usePaging() {
        return true;
    }
}
