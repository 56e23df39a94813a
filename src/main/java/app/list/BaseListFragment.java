/*
 * Gives each list screen a shared layout with a RecyclerView, progress bar, fail panel, optional
 * free/paid filter tabs and swipe-to-refresh, while subclasses supply the adapter, layout manager,
 * loading and the filter type. The view model's selectedIndex carries a state number that onState
 * turns into visible views: loading, loaded, error or empty. The view model's loadingVisible, set
 * from the scroll position, drives the host activity's app bar elevation. initViews must run
 * before onActivityCreated, which starts the first load and subscribes to both values.
 */
package app.list;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.melvotor.themestore.R;
import com.melvotor.vthemestore.module.fulllist.FullListActivity;

import app.ralvomex.wallet.AccountHelper;
import ui.multilist.MultiListAdapter;

public abstract class BaseListFragment<M extends BaseViewModel> extends BaseViewModelFragment<M> implements MultiListAdapter.ParentCallback {

    /**
     * Request code for the wallpaper picker; onActivityResult acts only on results that carry it.
     */
    static final int REQUEST_CODE_SET_WALLPAPER = 12345;

    public RecyclerView recyclerView;
    public ListHost host;
    public ProgressBar progressBar;
    public LinearLayout failContainer;
    public FrameLayout loadingContainer;
    public ImageView emptyImage;
    public TextView failText;
    public TextView retryButton;
    public View loginButton;
    public NestedScrollView scrollView;
    public TabLayout filterTabs;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * swipeRefreshLayout, listView and loadingView are set in initViews to the same objects as
     * swipeRefresh, recyclerView and loadingContainer, and tag and logTag both get TAG.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView listView;
    public FrameLayout loadingView;
    public String tag;
    public String logTag;

    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.Adapter adapter;

    /**
     * Filter type 1 selects the favorite empty image and text, 2 the purchased text, and any other
     * value the not-found variants.
     */
    public abstract int getFilterType();
    public abstract int getListType();

    public abstract RecyclerView.Adapter createAdapter();

    public abstract RecyclerView.LayoutManager createLayoutManager();
    public abstract boolean hasFilterTabs();
    /**
     * Gates the scroll-triggered loadMore; scrolling never calls loadMore when this is false.
     */
    public abstract boolean canLoadMore();
    // The names the lists implement; their hasFilterTabs and canLoadMore hand on to these.
    public abstract boolean isFilterEnabled();
    public abstract boolean isLoadMoreEnabled();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.base_list_view);
        progressBar = view.findViewById(R.id.progress_loading);
        failContainer = view.findViewById(R.id.container_fail_base_list);
        loadingContainer = view.findViewById(R.id.container_loading_base_list);
        emptyImage = view.findViewById(R.id.image_empty_loading);
        failText = view.findViewById(R.id.text_notify_load_data_fail);
        retryButton = view.findViewById(R.id.btn_try_again);
        loginButton = view.findViewById(R.id.btn_login);
        scrollView = view.findViewById(R.id.scroll_base_list);

        // The tabs start hidden; only onState(1) can show them, and only when hasFilterTabs is
        // true.
        filterTabs = view.findViewById(R.id.tab_list_filter);
        filterTabs.setVisibility(View.GONE);
        TabLayout.Tab allTab = filterTabs.newTab();
        allTab.setText(getText(R.string.all));
        filterTabs.addTab(allTab);
        TabLayout.Tab freeTab = filterTabs.newTab();
        freeTab.setText(getText(R.string.detail_price_free));
        filterTabs.addTab(freeTab);
        TabLayout.Tab paidTab = filterTabs.newTab();
        paidTab.setText(getText(R.string.paid));
        filterTabs.addTab(paidTab);
        // The initial filter is reported before the listener is registered, so neither this call
        // nor the tab selection made while tabs are added reaches reloadData.
        onFilterChanged(filterTabs.getTabAt(0).getText().toString());
        FilterTabListener tabListener = new FilterTabListener(this);
        filterTabs.addOnTabSelectedListener(tabListener);

        swipeRefresh = view.findViewById(R.id.swipe_base_list);
        swipeRefreshLayout = swipeRefresh;
        logTag = TAG;
        tag = TAG;
        listView = recyclerView;
        loadingView = loadingContainer;
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        if (hasFilterTabs()) {
            // move the refresh indicator's end position down
            swipeRefresh.setProgressViewEndTarget(false, swipeRefresh.getProgressViewEndOffset() + 100);
        }

        // Both come from subclass factories on each initViews, and setupList runs only after the
        // adapter is attached.
        layoutManager = createLayoutManager();
        adapter = createAdapter();

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        setupList();

        // layout Retry
        retryButton.setOnClickListener(v -> loadPage(0));
        // The login button is shown only by onState(2) when the session token has expired.
        loginButton.setOnClickListener(this::openLogin);

        if (scrollView != null) {
            // Listens only when the layout contains the scroll container; it both reports whether
            // the list is at the top and triggers paging near the bottom.
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                BaseViewModel viewModel = getViewModel();
                if (scrollY == 0) {
                    viewModel.setLoadingVisible(true);
                } else {
                    viewModel.setLoadingVisible(false);
                }
                // Only downward scrolls page. With a 3000 px child, a 1000 px viewport and a 200
                // px threshold, the maximum scroll is 2000, so loadMore fires once scrollY reaches
                // 1800, and again on every further downward move.
                if (scrollY > oldScrollY && canLoadMore()) {
                    int threshold = getResources().getDimensionPixelSize(R.dimen.space_app_load_more);
                    if (scrollY + threshold >= v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                        loadMore();
                    }
                }
            });
        }

        swipeRefresh.setOnRefreshListener(() -> {
            e.z.z.q0(logTag, "setupSwipeRefreshData");
            int selectedIndex = getViewModel().getSelectedIndex();
            // State 0 means a first-page load is already running, so the refresh indicator is just
            // dismissed instead of starting a second load.
            if (selectedIndex == 0) {
                stopRefreshing();
                return;
            }
            reloadData();
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads page 0 only when the subclass has no data yet, so recreating the view keeps the
        // loaded list.
        if (!isLoaded()) loadPage(0);
        viewModel.selectedIndex.observe(getViewLifecycleOwner(), this::onState);
        viewModel.loadingVisible.observe(getViewLifecycleOwner(), this::updateAppBarElevation);
    }

    @Override
    public void onDestroyView() {
        // The adapter outlives the view in the adapter field, so it is detached here to stop it
        // observing the destroyed RecyclerView.
        recyclerView.setAdapter(null);
        super.onDestroyView();
    }

    public abstract boolean isLoaded();
    // The name the lists implement; their isLoaded hands on to it.
    public abstract boolean hasData();

    public abstract void setupList();

    /**
     * Starts a fixed login activity of another package, reusing an existing instance; if it is not
     * installed, only a stack trace is printed and nothing is shown.
     */
    public void openLogin(View view) {
        Intent i = new Intent();
        i.setComponent(new ComponentName("com.obritra.android.vinaccount", "com.obritra.android.vinaccount.authenticator.VinAccountAuthenActivity"));
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Visible (list at top) flattens the host's app bar; otherwise the default elevation is
     * restored, but only while the filter tabs are hidden. This assumes the host is a
     * FullListActivity.
     */
    public void updateAppBarElevation(Boolean isVisible) {
        ListHost host = this.host;
        if (host != null) {
            boolean visible = isVisible;
            FullListActivity activity = (FullListActivity) host;
            LinearLayout appBar = activity.appBar;
            if (appBar != null) {
                if (visible) {
                    appBar.setElevation(0.0F);
                } else {
                    BaseListFragment listFragment = activity.listFragment;
                    if (listFragment != null) {
                        HorizontalScrollView tabs = listFragment.filterTabs;
                        if (!(tabs != null && tabs.getVisibility() == View.VISIBLE)) {
                            activity.appBar.setElevation(activity.getResources()
                                    .getDimension(R.dimen.elevation_app_bar_default));
                        }
                    }
                }
            }
        }
    }

    public void onFilterChanged(String title) {
        // do nothing
    }

    public abstract void reloadData();

    /**
     * Safe to call before initViews, when swipeRefresh is still null.
     */
    public final void stopRefreshing() {
        if (swipeRefresh == null) {
            return;
        }
        // After 100 ms it clears the indicator only if it is still spinning, so a refresh started
        // in the meantime is stopped too.
        swipeRefresh.postDelayed(() -> {
            if (!swipeRefresh.isRefreshing()) return;
            swipeRefresh.setRefreshing(false);
        }, 100);
    }

    /**
     * Fades the image in over 500 ms. A network error wins over the filter type when choosing the
     * image.
     */
    public final void showEmptyState(boolean isNetworkError) {
        if (emptyImage == null) return;
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(500);
        emptyImage.startAnimation(fadeInAnimation);
        if (isNetworkError) {
            emptyImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_internet));
            return;
        }
        if (getFilterType() == 1) {
            emptyImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_favorite_item));
            return;
        }
        emptyImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_result_found));
    }

    /**
     * Fades the fail text in over 500 ms and replaces its content.
     */
    public final void showMessage(String message) {
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(500);
        failText.startAnimation(fadeInAnimation);
        failText.setText(message);
    }

    /**
     * Shows the empty state when asked; subclasses narrow when it applies.
     */
    public void showNoData(boolean isShowNoData) {
        if (isShowNoData) {
            onState(3);
        }
    }

    public abstract void loadPage(int page);

    public abstract void loadMore();

    /**
     * States: -1 and 0 loading, 1 loaded, 2 load failed, 3 empty result; any other value changes
     * nothing.
     */
    public void onState(int stateType) {
        switch (stateType) {
            case -1:
            case 0:
                failContainer.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            // Only the loaded state shows the filter tabs, so it returns before the hiding step at
            // the end.
            case 1:
                failContainer.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                stopRefreshing();
                setFilterTabVisible(true);
                return;

            case 2:
                failContainer.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                showEmptyState(true);
                // With the P1 check true and an expired token, login replaces retry, since
                // retrying would fail the same way.
                if (e.z.z.P1(getContext()) && AccountHelper.isTokenExpired(getContext())) {
                    showMessage(getString(R.string.account_expired_error_message));
                    retryButton.setVisibility(View.GONE);
                    loginButton.setVisibility(View.VISIBLE);
                } else {
                    showMessage(getString(R.string.notify_check_network));
                    retryButton.setVisibility(View.VISIBLE);
                    loginButton.setVisibility(View.GONE);
                }
                stopRefreshing();
                break;

            case 3:
                failContainer.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                int resId;
                // For example, filter type 2 yields the not-purchased text, while the image falls
                // to the not-found one because showEmptyState only tests type 1.
                if (getFilterType() == 1) {
                    resId = R.string.not_favorite_items;
                } else if (getFilterType() == 2) {
                    resId = R.string.not_purchased_items;
                } else {
                    resId = R.string.not_found_items;
                }
                showMessage(getResources().getString(resId));
                showEmptyState(false);
                retryButton.setVisibility(View.GONE);
                loginButton.setVisibility(View.GONE);
                stopRefreshing();
                break;

            default:
                return;
        }
        // Reached by states -1, 0, 2 and 3, so the tabs stay hidden while loading, failed or
        // empty.
        setFilterTabVisible(false);
    }

    @Override
    public void onDefaultSelected() {
        openWallpaperPicker();
    }

    /**
     * Restricted to one picker package; without it, startActivityForResult throws, which becomes a
     * short toast.
     */
    public void openWallpaperPicker() {
        Intent setWallPaper = new Intent(Intent.ACTION_SET_WALLPAPER);
        setWallPaper.setPackage("com.android.wallpaperpicker");
        setWallPaper.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivityForResult(setWallPaper, REQUEST_CODE_SET_WALLPAPER);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), R.string.wallpaper_picker_activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a wallpaper is set successfully, the home screen is brought up in a new task.
        if (REQUEST_CODE_SET_WALLPAPER == requestCode && Activity.RESULT_OK == resultCode) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        }
    }

    /**
     * A list without filter tabs keeps them hidden whatever visible asks.
     */
    public void setFilterTabVisible(boolean visible) {
        if (filterTabs == null) return;
        if (!hasFilterTabs()) {
            filterTabs.setVisibility(View.GONE);
        } else {
            filterTabs.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Marker type; updateAppBarElevation casts the host to FullListActivity to reach its app bar.
     */
    public interface ListHost {
    }

}
