/*
 * Grid app lists build on this base: a subclass supplies the request for a page and whether the
 * list is paid-only, and this class drives loading through the view model and shows the results. A
 * page load builds the subclass's request, copies the view model's free filter onto it when it is
 * a ListAppRequest, and hands it to loadApps. Each new paged list then waits on a second live list
 * of downloaded apps, and each item is marked downloaded or needing an update before the list goes
 * to the adapter. The fields style, query and categoryId are restored from saved state and read by
 * subclasses when they build requests.
 */
package app.list.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.core.data.model.common.AppView;
import com.melvotor.vthemestore.core.data.model.request.ListAppRequest;

import androidx.lifecycle.Observer;

import app.detail.advert.DownloadState;
import app.list.AppListAdapter;
import app.list.AppListViewModel;
import app.list.AppViewLiveDataFactory;
import app.list.BaseListFragment;
import app.order.model.OrderDetail;
import app.order.request.param.PagedParams;

import java.util.ArrayList;
import java.util.List;

public abstract class AppListFragment extends BaseListFragment<AppListViewModel> implements Observer, AppListAdapter.OnItemActionListener {

    public abstract PagedParams createRequest(int page);

    @Override
    public Class<AppListViewModel> getViewModelClass() {
        return AppListViewModel.class;
    }

    /**
     * The defaults 0, empty and 999 match the fallbacks initData uses when the restored bundle
     * lacks a key.
     */
    public int style = 0;
    public String query = "";
    public int categoryId = 999;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment is itself the observer, so each new paged list arrives in onChanged.
        viewModel.pagedList.observe(this, this);
        AppListAdapter listAdapter = (AppListAdapter) adapter;
        // Posting onto the RecyclerView keeps the adapter change out of any layout or scroll pass
        // that is running when the loading flag changes.
        viewModel.loadingState.observe(this, loading -> recyclerView.post(()->{
            setLoadingItem(loading, listAdapter);
        }));
    }

    /**
     * The loading value must not be null because it is unboxed; true adds the loading item and
     * false removes it.
     */
    public static void setLoadingItem(Boolean loading, AppListAdapter adapter) {
        if (loading) {
            adapter.addLoading();
        } else {
            adapter.removeLoading();
        }
    }

    public int getStyle() {
        return style;
    }

    @Override
    public boolean hasData() {
        // The list counts as loaded only when the current paged list exists and holds at least one
        // item; a null at any step gives false.
        return viewModel != null && viewModel.pagedList != null && viewModel.pagedList.getValue() != null && !viewModel.pagedList.getValue().isEmpty();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A fresh start keeps the field defaults; only a restored bundle overwrites them, using
        // the same defaults when a key is absent.
        if (savedInstanceState == null) {
            return;
        }
        style = savedInstanceState.getInt("style_app", 0);
        query = savedInstanceState.getString("query_data", "");
        categoryId = savedInstanceState.getInt("id_category", 999);
    }

    public RecyclerView.Adapter createListAdapter() {
        // The paid-only flag goes to the adapter here and again on every setApps call; stable IDs
        // let RecyclerView match items by ID rather than by position when the data changes.
        AppListAdapter adapter = new AppListAdapter(getContext(), false, isPaidOnly());
        adapter.listener = this;
        adapter.setHasStableIds(true);
        return adapter;
    }

    @Override
    public void openDetail(Intent intent) {
        // Request code 998 is the value onActivityResult checks to recognize the detail screen's
        // result.
        startActivityForResult(intent, 998);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // The column count comes from a resource, so it can differ by screen configuration; it is
        // read once here and reused by the span lookup.
        int columns = getResources().getInteger(R.integer.app_columns);
        GridLayoutManager manager = new GridLayoutManager(getContext(), columns);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View types are read only when the adapter is an AppListAdapter; any other
                // adapter gets one column per item.
                if (adapter instanceof AppListAdapter) {
                    int type = adapter.getItemViewType(position);
                    // items of view type 3 take the whole row
                    if (type == 3) {
                        return columns;
                    }
                }
                return 1;
            }
        });
        return manager;
    }

    public void adjustListPadding() {
        if (recyclerView == null) {
            return;
        }
        // Start and end padding both use the start dimension, the top uses its own value, and the
        // bottom stays 0.
        int spacePadding = getResources().getDimensionPixelSize(R.dimen.base_list_padding_start);
        int spacePadding2 = getResources().getDimensionPixelSize(R.dimen.base_list_padding_start);
        int spacePadding3 = getResources().getDimensionPixelSize(R.dimen.base_list_padding_top);
        // Height -1 is MATCH_PARENT; the cast requires the RecyclerView's parent to be a
        // FrameLayout, otherwise it throws ClassCastException.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setPadding(spacePadding, spacePadding3, spacePadding2, 0);
        ((FrameLayout.LayoutParams) recyclerView.getLayoutParams()).height = -1;
    }

    @Override
    public void loadPage(int page) {
        isPaidOnly();
        // The page number goes straight to the subclass; loadMore supplies the current page plus
        // one.
        PagedParams pagedParams = createRequest(page);
        if (pagedParams instanceof ListAppRequest) {
            ((ListAppRequest)pagedParams).setFree(viewModel.freeFilter);
        }
        viewModel.loadApps(pagedParams);
    }

    public void refresh() {
        // A refresh always starts from page 0; for a ListAppRequest it fixes the size at 18, flags
        // a data reload and applies the current free filter, while other request types pass
        // through unchanged.
        PagedParams pagedParams = createRequest(0);
        if (pagedParams instanceof ListAppRequest) {
            ((ListAppRequest)pagedParams).setSize(18);
            ((ListAppRequest)pagedParams).setReloadData(true);
            ((ListAppRequest)pagedParams).setFree(viewModel.freeFilter);
        }
        pagedParams.getPage();
        pagedParams.getSize();
        viewModel.loadApps(pagedParams);
    }

    @Override
    public void loadMore() {
        e.z.z.G1(logTag, "Load more data - isLoadMore: " + viewModel.isLoadMore());
        e.z.z.G1(logTag
                , "Load more data - isLastPage: " + viewModel.noMoreData);
        // Nothing loads when the last page was reached, a load is already running, or there is no
        // page info yet to count from.
        if (viewModel.noMoreData || viewModel.isLoading() || viewModel.pageInfo == null) {
            return;
        }
        // The view model is marked as loading before the request, which then asks for the page
        // after the one in pageInfo, e.g. page 2 when page 1 was last loaded.
        viewModel.setLoadState(true,false);
        loadPage(viewModel.pageInfo.getPage() + 1);
    }

    @Override
    public void showNoData(boolean isShowNoData) {
        // The empty view is hidden for paid-only lists, any nonzero style, a non-empty query or
        // category 10003; otherwise it is forced on when the free filter is not 2, and only filter
        // 2 or a missing view model uses the caller's value.
        if (isPaidOnly()
                || style != 0
                || !(query == null || query.isEmpty())
                || categoryId == 10003) {
            super.showNoData(false);
        } else if (viewModel != null && viewModel.freeFilter != 2) {
            super.showNoData(true);
        } else {
            super.showNoData(isShowNoData);
        }
    }

    @Override
    public void onChanged(Object o) {
        // This is an unchecked cast, so the paged list must hold OrderDetail items.
        List<OrderDetail> apps = (List<OrderDetail>) o;
        String message = "onChanged apps: " + apps;
        if (apps != null && adapter instanceof AppListAdapter) {
            // The page-0 request only seeds the downloaded-apps live data the first time; later
            // calls reuse the stored live data.
            PagedParams pagedParams = createRequest(0);
            if (viewModel.downloadedApps == null) {
                viewModel.downloadedApps = new AppViewLiveDataFactory(viewModel, pagedParams).liveData;
            }
            // The observer added for the previous list is replaced, not kept beside this one.
            viewModel.downloadedApps.removeObservers(this);
            viewModel.downloadedApps
                    .observe(this, appViews -> {
                        // A null downloaded list is treated as empty, so every app ends up not
                        // downloaded, with NORMAL status.
                        List<AppView> appViewsTemp = appViews != null ? appViews : new ArrayList<>();
                        // mark apps that are already downloaded and those with a newer version
                        for (int i = 0; i < apps.size(); i++) {
                            // Null entries are skipped and keep whatever flags they had.
                            OrderDetail app  = apps.get(i);
                            if (app == null){
                                continue;
                            }
                            boolean isDownloaded = false;
                            boolean shouldUpdate = false;
                            // The scan stops at the first matching ID; an update is flagged only
                            // when the recorded download time is positive and earlier than the
                            // update date, e.g. time 100 with update date 200 gives UPDATE, and
                            // time 0 never does.
                            for (int j = 0; j < appViewsTemp.size(); j++) {
                                if ( appViewsTemp.get(j) == null ) {
                                    continue;
                                }
                                if (appViewsTemp.get(j).getId() == app.getId()) {
                                    isDownloaded = true;
                                    if ((appViewsTemp.get(j).getTimeDownloadApp() > 0 &&
                                            appViewsTemp.get(j).getTimeDownloadApp() < app.getUpdateDate())) {
                                        shouldUpdate = true;
                                    }
                                    break;
                                }
                            }
                            if (isDownloaded) {
                                app.setDownloaded(true);
                            } else {
                                app.setDownloaded(false);
                            }
                            app.setStatusLocal(shouldUpdate ? DownloadState.UPDATE : DownloadState.NORMAL);
                        }
                        ((AppListAdapter) adapter).setApps(apps, isPaidOnly());
                    });
        }
    }

    public void setFilter(String text) {
        // Tab labels map to the filter code: the "all" string gives 2, "paid" gives 1, and
        // anything else, including null, gives 0.
        viewModel.freeFilter = (viewModel.context.getString(R.string.all).equals(text)) ? 2 : (
                viewModel.context.getString(R.string.paid).equals(text)) ? 1 : 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the detail screen that reports a favorite change triggers
        // a reload, and only for style 1 lists that have already loaded a page.
        if (requestCode == 998
                && resultCode == Activity.RESULT_OK
                && data != null
                && data.getBooleanExtra("data_app_favorite_change", false)) {
            isPaidOnly();
            if (style == 1
                    && viewModel.pageInfo != null) {
                // The reload fetches every page shown so far in one request from page 0, e.g. with
                // pageInfo at page 2 the size is (2 + 1) * 18 = 54.
                PagedParams pagedParams = createRequest(0);
                if (pagedParams instanceof ListAppRequest) {
                    ((ListAppRequest)pagedParams).setSize((viewModel.pageInfo.getPage() + 1) * 18);
                    ((ListAppRequest)pagedParams).setReloadData(true);
                    ((ListAppRequest)pagedParams).setFree(viewModel.freeFilter);
                }
                pagedParams.getPage();
                pagedParams.getSize();
                // The refresh spinner is shown only when the swipe layout exists.
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(true);
                viewModel.loadApps(pagedParams);
            }
        }
    }

    @Override
    public boolean isFilterEnabled() {
        return true;
    }

    /**
     * The names the home and featured lists use for their tag; the type 2 and 3 lists give their
     * list type and filter tabs under getAppType and isFilterEnabled.
     */
    public String logTag() {
        // This returns the runtime subclass's simple name, so a subclass without its own getLogTag
        // is tagged by its class.
        return getClass().getSimpleName();
    }

    @Override
    public String getLogTag() {
        return logTag();
    }

    @Override
    public int getListType() {
        // The list type comes from getAppType, which is 0 here; the subclasses in these files
        // return 2 or 3.
        return getAppType();
    }

    public int getAppType() {
        return 0;
    }

    // BaseListFragment's names for the methods above.
    @Override
    public int getFilterType() {
        return getStyle();
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        return createListAdapter();
    }

    @Override
    public void setupList() {
        adjustListPadding();
    }

    @Override
    public void reloadData() {
        refresh();
    }

    @Override
    public void onFilterChanged(String text) {
        setFilter(text);
    }

    @Override
    public boolean hasFilterTabs() {
        return isFilterEnabled();
    }

    @Override
    public boolean canLoadMore() {
        return isLoadMoreEnabled();
    }

    @Override
    public boolean isLoaded() {
        return hasData();
    }

    /**
     * Subclasses decide this flag; it feeds the adapter's constructor, showNoData and every
     * setApps call.
     */
    public abstract boolean isPaidOnly();

}
