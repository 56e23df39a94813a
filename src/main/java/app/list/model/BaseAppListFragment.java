/*
 * Shows a shared HomeAppsViewModel's category sections in a vertical MultiListAdapter.
 * onActivityCreated connects the view model's LiveData to the view: downloaded apps, local load
 * state, sections and the loading footer. It also registers a locale receiver that reloads data,
 * and onDestroy unregisters that receiver. Subclasses supply the request type, the app and
 * category requests, and the section name, which loadPage, loadMore and reloadData pass to
 * viewModel.loadApps. Category paging uses the id of the last loaded category as its cursor. No
 * page is requested while the view model's loadingFlag or loading state is set.
 */
package app.list.model;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.core.data.model.common.AppView;
import com.melvotor.vthemestore.core.data.model.common.Category;
import com.melvotor.vthemestore.core.data.model.request.CategoriesRequest;
import com.melvotor.vthemestore.core.data.model.request.ListAppRequest;

import app.order.request.param.CategoryParams;
import app.order.request.param.PagedParams;
import app.list.BaseListFragment;
import ui.multilist.MultiListAdapter;
import ui.multilist.MultiListModel;

import e.z.z;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAppListFragment extends BaseListFragment<HomeAppsViewModel> {
    /**
     * Created in onActivityCreated but registered only if a context exists. onDestroy unregisters
     * it and then sets it to null.
     */
    public BroadcastReceiver localeReceiver;

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public Class<HomeAppsViewModel> getViewModelClass() {
        return HomeAppsViewModel.class;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only type is set on this request. getAppViews builds its LiveData once, so only the
        // first request passed to it takes effect.
        ListAppRequest.ListAppRequestBuilder builder = ListAppRequest.newBuilder();
        builder.type = getRequestType();
        viewModel.getAppViews(builder.build())
                .observe(getViewLifecycleOwner(), this::onDownloadedAppsChanged);

        viewModel.stateLocalLiveData.observe(getViewLifecycleOwner(), this::onStateLocalChanged);
        viewModel.categorySectionsLiveData.observe(getViewLifecycleOwner(), this::onCategoriesChanged);

        MultiListAdapter multiListAdapter = (MultiListAdapter) adapter;
        // The footer change is posted to the list view, so it runs on a later main-thread message
        // rather than inside the observer call.
        viewModel.loadingState.observe(this.getViewLifecycleOwner(), (loading) -> {
            listView.post(() -> {
                setLoadingFooter(loading, multiListAdapter);
            });
        });

        localeReceiver = new LocaleChangeReceiver(this);
        // The system broadcast sent when the device locale changes. On that broadcast
        // LocaleChangeReceiver calls reloadData, and loadApps then picks up the new default
        // language.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.LOCALE_CHANGED");
        if (getContext() != null) {
            // Registration is skipped when the fragment has no context.
            getContext().registerReceiver(localeReceiver, intentFilter);
        }
    }

    @Override
    public void loadMore() {
        viewModel.isLoading();
        // loadingFlag is set by the categories presenter's resetPaging and setFirstPage callbacks.
        // While that flag or the loading state is true, no further page is requested.
        if(viewModel.loadingFlag || viewModel.isLoading()) {
            z.G1(tag, "Can not load more");
            return;
        }
        ArrayList<Category> categories = ((HomeAppsViewModel)viewModel).categories;
        // Before any categories have loaded there is no last id to page from.
        if(categories == null || categories.isEmpty()) {
            return;
        }
        // Loading is set before the request, so a repeated call returns early at the check above
        // until setLastPage or setState clears it.
        viewModel.setLoading(true, false);
        // The cursor for the next page: loaded categories with ids 4, 7 and 9 send lastCategoryId
        // 9.
        int lastCategoryId = categories.get(categories.size() - 1).getIdCategory();
        CategoriesRequest request = (CategoriesRequest)createCategoriesRequest();
        request.setLastCategoryId(lastCategoryId);
        // isLoadMore true makes loadApps skip the section-apps source and fetch only more
        // categories.
        viewModel.loadApps(createAppRequest(), getSectionName(), request, true);
    }

    @Override
    public void loadPage(int page) {
        // A full load: loadApps attaches both the section-apps source and the categories source.
        viewModel.loadApps(createAppRequest(), getSectionName(), createCategoriesRequest(), false);
    }

    @Override
    public boolean hasData() {
        // A single section, such as the isMine section alone, already counts as loaded.
        return viewModel != null && viewModel.getCategorySections() != null && !viewModel.getCategorySections().isEmpty();
    }

    @Override
    public void reloadData() {
        // Both requests are marked for reload. Their presenters' init then keeps the current
        // state, and the categories presenter's canProceed ignores loadingFlag.
        ListAppRequest listAppRequest = (ListAppRequest)createAppRequest();
        listAppRequest.setReloadData(true);
        CategoriesRequest categoriesRequest = (CategoriesRequest)createCategoriesRequest();
        categoriesRequest.setReloadData(true);
        viewModel.loadApps(listAppRequest, getSectionName(), categoriesRequest, false);
    }

    @Override
    public boolean isFilterEnabled() {
        return false;
    }

    @Override
    public int getFilterType() {
        return 0;
    }

    public abstract int getRequestType();

    public abstract PagedParams createAppRequest();

    public abstract CategoryParams createCategoriesRequest();

    public abstract String getSectionName();

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        // The adapter gets the request type, and this fragment is its parentCallback.
        MultiListAdapter multiListAdapter = new MultiListAdapter(getContext(), true, getRequestType());
        multiListAdapter.parentCallback = this;
        // With stable ids on, RecyclerView keys item views by the ids the adapter returns.
        multiListAdapter.setHasStableIds(true);
        return multiListAdapter;
    }

    public int getItemSpacing() {
        return 0;
    }

    public boolean isSwipeRefreshEnabled() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * The cast expects FrameLayout layout params, so the list must sit in a FrameLayout. Nested
     * scrolling is turned off for the list.
     */
    public void configureListView() {
        if(listView == null) {
            return;
        }
        listView.setPadding(0, 0, 0, 0);
        listView.setNestedScrollingEnabled(false);
        FrameLayout.LayoutParams carouselParam = (FrameLayout.LayoutParams) listView.getLayoutParams();
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the list's height follows its content.
        carouselParam.height = -2;
    }

    /**
     * Only state 1 moves the loading view. With a measured list height of 0 the top margin is
     * margin_top_layout_loading_base_list. Otherwise it is the height plus
     * space_top_layout_loading_base_list, so a 600 px list and 40 px of spacing give 640.
     */
    public void onStateLocalChanged(Integer state) {
        String message = "getStateLoadLocal: " + state;
        if (state == 1 && loadingView != null) {
            int height = listView.getMeasuredHeight();
            int topMargin = 0;
            if (height == 0) {
                topMargin = getResources().getDimensionPixelSize(
                        R.dimen.margin_top_layout_loading_base_list);
            } else {
                topMargin = height + getResources().getDimensionPixelSize(
                        R.dimen.space_top_layout_loading_base_list);
            }
            ((ViewGroup.MarginLayoutParams)loadingView.getLayoutParams()).setMargins(
                    0, topMargin, 0, 0);
        }
    }

    /**
     * Null or empty lists are ignored, so the adapter keeps its current items. Otherwise the list
     * goes to the adapter after the title fix below.
     */
    public void onCategoriesChanged(ArrayList<MultiListModel> newList) {
        if(newList != null && !newList.isEmpty()) {
            newList.size();
        } else return;

        if(!newList.isEmpty()) {
            MultiListModel mine = newList.get(0);
            if (mine != null && mine.isMine) {
                // The isMine section, which setSectionApps puts at index 0, always shows this
                // fragment's section name.
                mine.title = getSectionName();
            }
        }
        refreshLayout();
        ((MultiListAdapter) adapter).updateList(newList);
    }

    public void onDownloadedAppsChanged(List<AppView> downloaded) {
        StringBuilder sb = new StringBuilder();
        sb.append("downloaded apps: ").append(downloaded != null ? downloaded.size() : "null");
        sb.toString();
    }

    /**
     * value is unboxed, so it must not be null.
     */
    public static void setLoadingFooter(Boolean value, MultiListAdapter multiListAdapter) {
        if (value) {
            multiListAdapter.addLoading();
        } else {
            multiListAdapter.removeLoading();
        }
    }

    public final void refreshLayout() {
        getListType();
    }

    @Override
    public void onDestroy() {
        // Clearing the field after unregistering stops a second onDestroy from unregistering
        // again, which Android rejects with an exception.
        if(getContext() != null && localeReceiver != null) {
            getContext().unregisterReceiver(localeReceiver);
            localeReceiver = null;
        }
        super.onDestroy();
    }

    // BaseListFragment's names for configureListView, and for the two flags above.
    @Override
    public void setupList() {
        configureListView();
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
}
