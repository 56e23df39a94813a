package app.list;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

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
        context = application;
        e.z.z.G1(getTag(), "init BaseListAppViewModel");
        resetData(false);
        // switch the list source whenever a new request is set
        pagedList = Transformations.switchMap(listRequest, this::createSource);
    }

    public boolean noMoreData;
    public PageInfo pageInfo;
    public int pageSize = 2;
    public final MutableLiveData<PagedParams> listRequest = new MutableLiveData<>();

    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    /**
     * The price filter of the list: 0 free, 1 paid, 2 all, as ListAppRequest's isFree.
     */
    public int freeFilter = 2;
    public LiveData<List<AppView>> downloadedApps;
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

    /**
     * The name requestPage uses for setSelectedIndex: requestPage is the state setter the list's
     * presenter reports through (updateState), which while more items load only ends the loading.
     */
    public void loadData(int state, boolean postMain) {
        if (postMain) {
            selectedIndex.postValue(state);
        } else {
            selectedIndex.setValue(state);
        }
    }

    /**
     * The name AppListLiveDataFactory uses for createListSource.
     */
    public static LiveData loadApps(AppListViewModel viewModel, PagedParams request) {
        return createListSource(viewModel, request);
    }

    /**
     * Called by AppListLiveDataFactory after each comparison of a new list with the previous one.
     */
    public static void onListCompared() {
        e.z.z.G1(getTag(), "onListCompared");
    }

    public static LiveData createListSource(AppListViewModel viewModel, PagedParams request) {
        return new AppPagedBoundary(viewModel, viewModel.disposables, viewModel.repository, request).liveData;
    }

    public final Context context;

    /**
     * The names AppListFragment uses for setRequest, isLoading and setLoading.
     */
    public void loadApps(PagedParams request) {
        setRequest(request);
    }

    public boolean isLoadMore() {
        return isLoading();
    }

    public void setLoadState(boolean isLoading, boolean postMain) {
        setLoading(isLoading, postMain);
    }

    /**
     * A request equal to the current one is skipped only when the list already holds a value.
     * While the list is still empty, the same request is emitted again, which rebuilds the source.
     */
    public void setRequest(PagedParams request) {
        if (listRequest.getValue() != null && pagedList != null &&
                pagedList.getValue() != null && listRequest.getValue().equals(request)) {
            return;
        }
        e.z.z.G1(getTag(), "setListAppRequest");
        listRequest.setValue(request);
    }

    /**
     * The names AppPagedBoundary uses for requestPage, reset and updatePage.
     */
    public static void updateState(AppListViewModel viewModel, int state, boolean isLocal) {
        requestPage(viewModel, state, isLocal);
    }

    public static void setDataLoaded(AppListViewModel viewModel, boolean postMain) {
        reset(viewModel, postMain);
    }

    public static void updatePageInfo(AppListViewModel viewModel, PageInfo next, int currentPage, int pageSize,
            boolean fromLocal) {
        updatePage(viewModel, next, currentPage, pageSize, fromLocal);
    }

    /**
     * Last-page flag as of the last prepareFetch, which AppPagedBoundary reads right after it (as
     * HomeAppsViewModel's presenter reads its loadingFlag): no page past the last is fetched.
     */
    public boolean isLoading;

    public void prepareFetch() {
        getSelectedIndex();
        isLoading = noMoreData;
    }

    public static void reset(AppListViewModel viewModel, boolean postMain) {
        viewModel.resetData(postMain);
    }

    public void setLoading(boolean isLoading, boolean postMain) {
        if (postMain) {
            loadingState.postValue(isLoading);
        } else {
            loadingState.setValue(isLoading);
        }
    }

    public static void updatePage(AppListViewModel viewModel, PageInfo next, int currentPage, int pageSize,
                                  boolean canAutoLoadNext) {
        viewModel.updatePageInfo(next, pageSize, canAutoLoadNext);
    }

    public boolean isLoading() {
        // A loading state that was never set counts as not loading.
        return loadingState.getValue() == null ? false : loadingState.getValue().booleanValue();
    }

    public final void resetData(boolean postMain) {
        e.z.z.G1(getTag(), "resetData");
        noMoreData = false;
        if (postMain) {
            loadingState.postValue(Boolean.FALSE);
        } else {
            loadingState.setValue(Boolean.FALSE);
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
