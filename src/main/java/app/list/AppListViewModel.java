package app.list;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.ralvomex.wallet.SessionLiveData;
import app.order.model.OrderDetail;
import app.order.request.param.PagedParams;

import com.melvotor.vthemestore.core.data.model.common.AppView;
import com.melvotor.vthemestore.core.data.model.common.PageInfo;

import java.util.List;

public class AppListViewModel extends BaseViewModel {

    public static String getTag() {
        return "x";
    }

    public AppListViewModel(Application application) {
        super(application);
        e.z.z.G1(getTag(), "init BaseListAppViewModel");
        resetData(false);
        // switch the list source whenever a new request is set
        e.c.a.c.a<PagedParams, LiveData> sourceFactory = this::createSource;
        e.q.p<List<OrderDetail>> mediator = new e.q.p<>();
        mediator.l(listRequest, new e.q.y(sourceFactory, mediator));
        pagedList = mediator;
    }

    public boolean noMoreData;
    public PageInfo pageInfo;
    public int pageSize = 2;
    public final e.q.r<PagedParams> listRequest = new e.q.r<>();

    public final e.q.r<Boolean> loadingState = new e.q.r<>();
    public LiveData<List<AppView>> appViews;
    public final LiveData<List<OrderDetail>> pagedList;

    public LiveData createSource(PagedParams params) {
        // A null request gets a SessionLiveData rather than a list source.
        if (params == null) {
            return new SessionLiveData();
        } else {
            return new AppListLiveDataFactory(this, params).liveData;
        }
    }

    public static void requestPage(AppListViewModel viewModel, int page, boolean postMain) {
        // A request that arrives while loading is not queued. A non-zero page clears the loading
        // flag instead, and page 0 is dropped.
        if (!viewModel.isLoading()) {
            viewModel.loadData(page, postMain);
        } else if (page != 0) {
            viewModel.setLoading(false, postMain);
        }
    }

    public static LiveData createListSource(AppListViewModel viewModel, PagedParams request) {
        return new AppListLoader(viewModel, viewModel.repository, viewModel.executor, request).liveData;
    }

    /**
     * A request equal to the current one is skipped only when the list already holds a value.
     * While the list is still empty, the same request is emitted again, which rebuilds the source.
     */
    public void setRequest(PagedParams request) {
        if (listRequest.d() != null && pagedList != null &&
                pagedList.d() != null && listRequest.d().equals(request)) {
            return;
        }
        e.z.z.G1(getTag(), "setListAppRequest");
        listRequest.k(request);
    }

    public static void reset(AppListViewModel viewModel, boolean postMain) {
        viewModel.resetData(postMain);
    }

    public void setLoading(boolean isLoading, boolean postMain) {
        if (postMain) {
            loadingState.i(isLoading);
        } else {
            loadingState.k(isLoading);
        }
    }

    public static void updatePage(AppListViewModel viewModel, PageInfo next, int currentPage, int pageSize,
                                  boolean canAutoLoadNext) {
        viewModel.updatePageInfo(next, pageSize, canAutoLoadNext);
    }

    public boolean isLoading() {
        // A loading state that was never set counts as not loading.
        return loadingState.d() == null ? false : loadingState.d().booleanValue();
    }

    public final void resetData(boolean postMain) {
        e.z.z.G1(getTag(), "resetData");
        noMoreData = false;
        if (postMain) {
            loadingState.i(Boolean.FALSE);
        } else {
            loadingState.k(Boolean.FALSE);
        }
    }

    public final void updatePageInfo(PageInfo pageInfo, int pageSize, boolean canAutoLoadNext) {
        // A null page info leaves the stored page info and noMoreData as they were.
        if (pageInfo == null) return;
        this.pageInfo = pageInfo;
        boolean isNoMoreData;
        if (canAutoLoadNext) {
            // With auto-load, a page shorter than pageSize is the last one. For example, with
            // pageSize 2, a page of size 1 sets noMoreData.
            isNoMoreData = pageInfo.getSize() < pageSize;
        } else {
            // Otherwise page is compared as zero-based. For example, page 4 with totalPage 5 gives
            // 4 + 1 >= 5, so this is the last page.
            isNoMoreData = pageInfo.getPage() + 1 >= pageInfo.getTotalPage();
        }
        // noMoreData is never cleared here; resetData sets it back to false.
        if (isNoMoreData) {
            noMoreData = true;
            setLoading(false, true);
        }
    }

}
