/*
 * Holds the home list as one list of MultiListModel sections in categorySectionsLiveData. The
 * isMine section with id ALL_APPS_CATEGORY_ID sits at index 0, followed by one section per loaded
 * category. loadApps adds presenter LiveData as mediator sources. A paged apps source feeds
 * setSectionApps, and a categories source feeds onCategoriesLoaded. onCategoriesLoaded also
 * attaches the downloaded-apps LiveData, so updateDownloadStatus can mark each category app as
 * downloaded or needing an update. Paging is coordinated through loadingFlag and loadingState,
 * which the categories presenter's callbacks set and clear. Sections are edited in place and then
 * set on the LiveData again.
 */
package app.list.model;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.melvotor.vthemestore.core.data.model.common.AppView;
import com.melvotor.vthemestore.core.data.model.common.Category;
import com.melvotor.vthemestore.core.data.model.common.PageInfo;
import com.melvotor.vthemestore.core.data.model.request.CategoriesRequest;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import e.z.z;

import app.order.model.OrderDetail;
import app.order.request.param.CategoryParams;
import app.order.request.param.PagedParams;
import app.list.presenter.AppListPresenter;
import app.list.presenter.AppRepositoryImpl;
import app.list.presenter.CategoryListPresenter;
import app.list.presenter.NetworkBoundResource;
import app.list.BaseViewModel;
import ui.multilist.MultiListModel;
import app.detail.advert.DownloadState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class HomeAppsViewModel  extends BaseViewModel {
    /**
     * Section id of the isMine section that setSectionApps builds from the paged apps. Category
     * sections use their Category ids.
     */
    public static final int ALL_APPS_CATEGORY_ID = -1;
    /**
     * Created on the first getAppViews call and then reused.
     */
    public LiveData<List<AppView>> appViewsLiveData;
    public MediatorLiveData<ArrayList<MultiListModel>> categorySectionsLiveData = new MediatorLiveData<>();
    /**
     * State reported by the paged apps presenter. It starts at -1, and at state 1 the fragment
     * moves its loading view.
     */
    public MutableLiveData<Integer> stateLocalLiveData = new MutableLiveData<>();

    /**
     * The last category page from onCategoriesLoaded, or null. loadMore reads the last entry's id
     * as its paging cursor.
     */
    public ArrayList<Category> categories = null;
    /**
     * true after setLastPage(true) or setFirstPage(false). While true, loadMore and non-reload
     * category loads stop.
     */
    public boolean loadingFlag;
    /**
     * true while a load more is running. The fragment shows its loading footer from it.
     */
    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();

    public HomeAppsViewModel(Application app) {
        super(app);
        z.G1("m", "init MultiListHomeAppViewModel");
        // resetData(false) uses setValue, so the view model must be built on the main thread.
        resetData(false);
        stateLocalLiveData.setValue(-1);
    }

    /**
     * The request is captured only on the first call. Later calls return the same LiveData
     * whatever request they pass.
     */
    public LiveData<List<AppView>> getAppViews(PagedParams request) {
        if (appViewsLiveData == null) {
            appViewsLiveData =
                    new NetworkBoundResource<List<AppView>, List<AppView>>() {
                        @Override
                        public boolean shouldUpdate(List<AppView> oldData, List<AppView> newData) {
                            return AppView.compareListAppView(oldData, newData);
                        }

                        @Override
                        public LiveData<List<AppView>> loadFromDb() {
                            return ((AppRepositoryImpl) HomeAppsViewModel.this.repository).observeAppViews(request);
                        }
                    }.liveData;
        }
        return appViewsLiveData;
    }

    public ArrayList<MultiListModel> getCategorySections() {
        if (categorySectionsLiveData == null || categorySectionsLiveData.getValue() == null) return null;

        return categorySectionsLiveData.getValue();
    }

    /**
     * A linear search by categoryId that returns the first match. It returns null when nothing
     * matches or no sections exist yet.
     */
    public MultiListModel findCategory(int categoryId) {
        MultiListModel result = null;
        if (categorySectionsLiveData == null || categorySectionsLiveData.getValue() == null) return null;

        for (int i = 0; i < categorySectionsLiveData.getValue().size(); i++) {
            if (categorySectionsLiveData.getValue().get(i).categoryId == categoryId) {
                result = categorySectionsLiveData.getValue().get(i);
                break;
            }
        }
        return result;
    }

    /**
     * A paged apps presenter for the isMine section. It loads locally, uses the given request
     * unchanged, and reports its state to stateLocalLiveData. It does nothing on page info updates
     * or paging resets.
     */
    private LiveData createPagingLiveData(PagedParams request) {
        return new AppListPresenter(disposables, repository) {
            @Override
            public boolean shouldLoadLocal() {
                return true;
            }

            @Override
            public PagedParams createRequest() {
                return request;
            }

            @Override
            public boolean canProceed() {
                if (!request.isReloadData()) {
                    HomeAppsViewModel.this.getSelectedIndex();
                }
                return true;
            }

            @Override
            public void updatePageInfo(PageInfo pageInfo, boolean isLoadMore) {
            }

            @Override
            public void resetPaging(boolean isLoadMore) {
            }

            @Override
            public void setState(int state, boolean immediate) {
                if (immediate) {
                    // postValue when immediate, which works off the main thread. setValue
                    // otherwise, which must run on the main thread.
                    HomeAppsViewModel.this.stateLocalLiveData.postValue(state);
                } else {
                    HomeAppsViewModel.this.stateLocalLiveData.setValue(state);
                }
            }

            // Gives the presenter the apps already in the ALL_APPS_CATEGORY_ID section, or null
            // before that section exists.
            @Override
            public List<OrderDetail> getCurrentApps() {
                HomeAppsViewModel viewModel = HomeAppsViewModel.this;
                if (viewModel.getCategorySections() != null && viewModel.getCategorySections().size() > 0) {
                    for (int i = 0; i < viewModel.getCategorySections().size(); i++) {
                        MultiListModel category = viewModel.getCategorySections().get(i);
                        if (category.categoryId == ALL_APPS_CATEGORY_ID) {
                            return viewModel.getCategorySections().get(i).apps;
                        }
                    }
                }
                return null;
            }

            @Override
            public boolean shouldAddDefaultApp() {
                return true;
            }

            @Override
            public void init() {
                // A reload keeps the current state instead of resetting it to 0.
                if (request.isReloadData()) return;
                setState(0, false);
            }
        }.liveData;
    }

    /**
     * Merges the paged apps into the isMine section. An existing section is updated in place, or
     * removed when the list is empty. A missing section is inserted at index 0 when the list is
     * non-empty. A null list changes nothing. For example, sections with ids 4 and 7 plus three
     * apps become sections -1, 4 and 7.
     */
    public void setSectionApps(String title, List<OrderDetail> list) {
        ArrayList<MultiListModel> multiListModels = getCategorySections();
        if (multiListModels == null) {
            multiListModels = new ArrayList<>();
        }
        if (list != null) {
            list.size();
        } else {
            return;
        }
        boolean addNew = true;
        for (int i = 0; i < multiListModels.size(); i++) {
            MultiListModel category = multiListModels.get(i);
            if(category.categoryId == ALL_APPS_CATEGORY_ID) {
                category.apps = list;
                if(list.isEmpty()) {
                    // The loop breaks right after this removal, so the shifted indexes are never
                    // read.
                    multiListModels.remove(category);
                }
                addNew = false;
                break;
            }
        }
        if(addNew) {
            if(list.isEmpty()) return;
            multiListModels.add(0,
                    new MultiListModel(ALL_APPS_CATEGORY_ID, title,
                            true, list ));
        }
        // Republishes the list even when it is the same object read from the LiveData, so
        // observers see the in-place change.
        categorySectionsLiveData.setValue(multiListModels);
    }

    /**
     * Copies the page into categories, or sets it to null for a null page, then stops on an empty
     * page. A category with apps updates its existing section, matched by id, or appends a new
     * section at the end. Categories without apps are skipped.
     */
    public void onCategoriesLoaded(PagedParams listAppRequest, List<Category> list) {
        if(list != null) {
            categories = new ArrayList<>();
            categories.addAll(list);
        } else {
            categories = null;
        }
        if(list != null && !list.isEmpty()) {
            list.size();
        } else return;

        ArrayList<MultiListModel> categoryApps = getCategorySections();
        if(categoryApps == null) {
            categoryApps = new ArrayList<>();
        }
        for (int i = 0; i < list.size(); i++) {
            Category category = list.get(i);
            if(category == null || category.getListApp() == null || category.getListApp().isEmpty()) continue;
            // Each app in the category is cast to OrderDetail for the section.
            List<OrderDetail> orderDetailList = category.getListApp().stream().map(app -> (OrderDetail) app).collect(Collectors.toList());
            MultiListModel existCategory = findCategory(category.getIdCategory());
            if(existCategory == null) {
                categoryApps.add(
                        new MultiListModel(category.getIdCategory(), category.getNameCategory(),
                                false, orderDetailList ));
            } else {
                existCategory.title = category.getNameCategory();
                existCategory.apps = orderDetailList;
            }
        }

        categorySectionsLiveData.setValue(categoryApps);
        // MediatorLiveData rejects adding one source with a different observer, and each
        // this::updateDownloadStatus is a new observer object. So the source is removed first.
        // Re-adding it delivers the current downloaded list again, which applies download flags to
        // the new sections.
        this.categorySectionsLiveData.removeSource(getAppViews(listAppRequest));
        this.categorySectionsLiveData.addSource(getAppViews(listAppRequest), this::updateDownloadStatus);
    }
    /**
     * A null loading state counts as not loading.
     */
    public boolean isLoading() {
        return loadingState.getValue() == null ? false : loadingState.getValue().booleanValue();
    }

    public final void resetData(boolean immediate) {
        z.G1("m", "resetData");
        loadingFlag = false;
        if (immediate) loadingState.postValue(false);
        else loadingState.setValue(false);
    }

    public void setLoading(boolean value, boolean immediate) {
        if (immediate) loadingState.postValue(value);
        else loadingState.setValue(value);
    }

    /**
     * Sets the categories request to the device language, then attaches a new categories source.
     * Unless isLoadMore is true, it also first attaches a new paged apps source for the isMine
     * section. Each call adds sources to categorySectionsLiveData, and none are removed here.
     */
    public void loadApps(PagedParams request, String sectionName, CategoryParams categoriesRequest, boolean isLoadMore) {
        ((CategoriesRequest) categoriesRequest).setLanguage(Locale.getDefault().getLanguage());
        if(!isLoadMore) {
            // Every value from this source replaces the isMine section through setSectionApps.
            this.categorySectionsLiveData.addSource(new NetworkBoundResource<List<OrderDetail>, List<OrderDetail>>() {
                @Override
                public boolean shouldUpdate(List<OrderDetail> oldData, List<OrderDetail> newData) {
                    return AppListPresenter.areListsEqual(oldData, newData);
                }

                @Override
                public LiveData<List<OrderDetail>> loadFromDb() {
                    return HomeAppsViewModel.this.createPagingLiveData(request);
                }
            }.liveData, apps -> {
                setSectionApps(sectionName, apps);
            });
        }
        // Remote only, since shouldLoadLocal is false. Its results go through onCategoriesLoaded.
        this.categorySectionsLiveData.addSource(
                new CategoryListPresenter(disposables, repository) {
                    @Override
                    public boolean shouldLoadLocal() {
                        return false;
                    }

                    @Override
                    public CategoryParams createRequest() {
                        return categoriesRequest;
                    }

                    // A non-reload load is refused while loadingFlag is set. Reloads always go
                    // ahead.
                    @Override
                    public boolean canProceed() {
                        if (!categoriesRequest.isReloadData()) {
                            HomeAppsViewModel.this.getSelectedIndex();
                            if (HomeAppsViewModel.this.loadingFlag) {
                                return false;
                            }
                        }
                        return true;
                    }

                    // When not loading more, the state reaches setSelectedIndex only on a reload
                    // or with at most one section, such as the isMine section alone. While loading
                    // more, any state other than 0 ends the loading state.
                    @Override
                    public void setState(int state, boolean immediate) {
                        HomeAppsViewModel viewModel = HomeAppsViewModel.this;
                        if (!viewModel.isLoading()) {
                            if (categoriesRequest.isReloadData() || viewModel.getCategorySections() == null || viewModel.getCategorySections().size() <= 1) {
                                viewModel.setSelectedIndex(state, immediate);
                            }
                        } else {
                            if (state != 0) {
                                viewModel.setLoading(false, immediate);
                            }
                        }
                    }

                    // CategoryListPresenter's name for setLastPage.
                    @Override
                    public void resetPaging(boolean reset) {
                        setLastPage(reset);
                    }

                    // Stores the last-page result in loadingFlag and ends the loading state with
                    // postValue.
                    public void setLastPage(boolean isLastPage) {
                        HomeAppsViewModel viewModel = HomeAppsViewModel.this;
                        viewModel.loadingFlag = isLastPage;
                        viewModel.setLoading(false, true);
                    }

                    @Override
                    public List<Category> getCurrentCategories() {
                        return HomeAppsViewModel.this.categories;
                    }

                    @Override
                    public void setFirstPage(boolean firstPage) {
                        // A later page sets loadingFlag, and a first page clears it.
                        HomeAppsViewModel.this.loadingFlag = !firstPage;
                    }

                    @Override
                    public void init() {
                        if (categoriesRequest.isReloadData()) return;
                        setState(0, false);
                    }
                }.liveData,
                categories -> onCategoriesLoaded(request, (List<Category>) categories)  );
    }

    /**
     * Every app in each section that is not isMine is marked downloaded when downloadedApps has an
     * entry with its id. Its status is UPDATE when that entry's download time is positive and
     * earlier than the app's update date, otherwise NORMAL. For example, downloaded at 100 and
     * updated at 150 gives downloaded and UPDATE, while a download time of 0 gives downloaded and
     * NORMAL.
     */
    public void updateDownloadStatus(List<AppView> downloadedApps) {
        StringBuilder sb = new StringBuilder();
        sb.append("getDownloadedApps - downloaded: ").append(downloadedApps == null ? "null" : downloadedApps.size());
        sb.toString();
        if(downloadedApps == null) {
            return;
        }
        // Nothing is marked before categories have loaded.
        if(this.categories == null || this.categories.isEmpty()) return;

        ArrayList<MultiListModel> categoryApps = getCategorySections();
        if(categoryApps == null || categoryApps.isEmpty()) return;

        for (int k = 0; k < categoryApps.size(); k++) {
            MultiListModel category = categoryApps.get(k);
            if (category == null || category.isMine) continue;
            List<OrderDetail> apps = category.apps;
            if (apps == null || apps.isEmpty()) continue;
            for (int j = 0; j < apps.size(); j++) {
                OrderDetail app = apps.get(j);
                if (app == null) {
                    continue;
                }
                boolean needDownload = false;
                boolean needUpdate = false;
                for (int i = 0; i < downloadedApps.size(); i++) {
                    if (downloadedApps.get(i) == null || ((AppView)downloadedApps.get(i)).getId() != app.getId()) {
                        continue;
                    }
                    needDownload = true;
                    // A download older than the app's last update means an update is available
                    if (((AppView)downloadedApps.get(i)).getTimeDownloadApp() > 0 && ((AppView)downloadedApps.get(i)).getTimeDownloadApp() < app.getUpdateDate()) {
                        needUpdate = true;
                    }
                    break;
                }
                if (needDownload) {
                    app.setDownloaded(true);
                } else {
                    app.setDownloaded(false);
                }
                app.setStatusLocal(needUpdate ? DownloadState.UPDATE : DownloadState.NORMAL);
            }
        }
        // Republishes the sections so observers see the changed flags.
        categorySectionsLiveData.setValue(categoryApps);
    }
}
