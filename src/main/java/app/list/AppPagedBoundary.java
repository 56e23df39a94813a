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

    @Override
    public PagedParams createRequest() {
        return this.params;
    }

    @Override
    public boolean shouldLoadLocal() {
        return params.isLocalData();
    }

    @Override
    public void setState(int request, boolean isLocal) {
        viewModel.setSelectedIndex(request, isLocal);
    }

    @Override
    public void init() {
        // During a reload an empty result leaves the state unchanged. Otherwise state 0 with
        // isLocal false is posted.
        if (params.isReloadData()) return;
        viewModel.setSelectedIndex(0, false);
    }

    @Override
    public boolean canProceed() {
        // A reload always fetches and never calls prepareFetch.
        if (params.isReloadData()) {
            return true;
        } else {
            // prepareFetch runs before isLoading and pageInfo are read. Fetching is then skipped
            // while a load is running or when the loaded page equals the requested one.
            viewModel.getSelectedIndex();
            return !(viewModel.isLoading() || (viewModel.pageInfo != null && viewModel.pageInfo.getPage() == params.getPage()));
        }
    }

    @Override
    public List<OrderDetail> getCurrentApps() {
        return viewModel.pagedList.getValue();
    }

    @Override
    public void resetPaging(boolean isLoadedData) {
        AppListViewModel.reset(viewModel, isLoadedData);
    }

    @Override
    public void updatePageInfo(PageInfo pageInfo, boolean isFromFile) {
        AppListViewModel.updatePage(viewModel, pageInfo, params.getPage(), params.getSize(), isFromFile);
    }

    @Override
    public boolean shouldAddDefaultApp() {
        return true;
    }
}
