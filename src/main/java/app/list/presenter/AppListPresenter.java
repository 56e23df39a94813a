/*
 * Abstract presenter for a paged app list; subclasses supply the shown list, paging reset, page
 * info and whether a default entry is added. loadLocal reads a page from the repository's local
 * source and buildAppList puts a default entry first, with the active app right after it.
 * loadRemote requests a page with a 20-second timeout, and mergeResponse either replaces the shown
 * list on reload or appends only apps whose ids are new. Both paths end in handlers that set state
 * 1 for a non-empty list, 3 for an empty one and 2 on failure, then post to the apps LiveData.
 */
package app.list.presenter;

import com.melvotor.vthemestore.core.data.model.common.App;
import com.melvotor.vthemestore.core.data.model.common.AppView;
import com.melvotor.vthemestore.core.data.model.common.PageInfo;
import com.melvotor.vthemestore.core.data.model.request.AppRequest;
import com.melvotor.vthemestore.core.data.model.response.ListAppResponse;

import app.order.model.OrderDetail;
import app.order.request.param.PagedParams;
import app.order.request.param.TypedIdParams;
import app.error.BlankException;
import app.detail.advert.DownloadState;

import e.z.z;

import androidx.lifecycle.MutableLiveData;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.ScalarCallable;
import io.reactivex.internal.operators.flowable.FlowableConcatMap;
import io.reactivex.internal.operators.flowable.FlowableEmpty;
import io.reactivex.internal.operators.flowable.FlowableScalarXMap;
import io.reactivex.internal.util.ErrorMode;
import io.reactivex.internal.operators.flowable.FlowableInternalHelper;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public abstract class AppListPresenter extends RequestPresenter<PagedParams> {

    /**
     * Aliases the inherited liveData, whose first activation runs start(); the remote handlers
     * restore this alias if it was set to null before posting.
     */
    public MutableLiveData<List<OrderDetail>> apps = liveData;

    public AppListPresenter(CompositeDisposable disposables, AppRepository store) {
        super(disposables, store);
    }

    /**
     * Null means no page is shown yet and sends mergeResponse down its first-load path; otherwise
     * mergeResponse appends to this list in place, so it needs to support addAll.
     */
    public abstract List<OrderDetail> getCurrentApps();

    /**
     * Called with true whenever page 0 is requested, from both buildAppList and mergeResponse.
     */
    public abstract void resetPaging(boolean reset);

    /**
     * The flag is true for the PageInfo built from local data and false for the PageInfo taken
     * from a server response.
     */
    public abstract void updatePageInfo(PageInfo pageInfo, boolean reset);
    public abstract boolean shouldAddDefaultApp();  // Whether a default app entry is put at the top of the list

    @Override
    public void loadLocal(PagedParams request) {
        request.getSize();
        request.getPage();
        request.getType();
        request.isLocalData();
        request.isReloadData();

        // Load the apps from the local source
        Flowable localAppsFlowable = ((AppRepositoryImpl) this.store).localSource
                .getAppViewsPage(request)
                .subscribeOn(h.c.c0.a.c);

        // Turn the local apps into the displayed list, with a prefetch of 2
        Function mapper = (Function<List, Flowable>) apps -> buildAppList(request, apps);
        // Same argument checks that Flowable.concatMap makes before building its operator.
        ObjectHelper.requireNonNull(mapper, "mapper is null");
        ObjectHelper.verifyPositive(2, "prefetch");
        Flowable processedAppsFlowable;
        // A scalar source has its single value read now: null yields an empty flow, otherwise the
        // mapper is applied directly; any other source goes through FlowableConcatMap with
        // prefetch 2, and an error ends the stream at once.
        if (localAppsFlowable instanceof ScalarCallable) {
            Object value = ((ScalarCallable) localAppsFlowable).call();
            processedAppsFlowable = value == null ? FlowableEmpty.INSTANCE : FlowableScalarXMap.scalarXMap(value, mapper);
        } else {
            processedAppsFlowable = new FlowableConcatMap<>(localAppsFlowable, mapper, 2, ErrorMode.IMMEDIATE);
        }

        // The fourth subscribe argument requests an unbounded number of items, so every list the
        // mapper emits reaches onLocalSuccess; adding to disposables ties the subscription to the
        // presenter's other work.
        disposables.add(
                ((Flowable<List<OrderDetail>>) processedAppsFlowable)
                        .observeOn(h.c.c0.a.c)
                        .subscribe(this::onLocalSuccess, this::onLocalError, h.c.a0.b.a.b, FlowableInternalHelper.RequestMax.INSTANCE)
        );
    }

    @Override
    public void loadRemote(PagedParams request) {
        request.getSize();
        request.getPage();
        request.getType();
        request.isLocalData();
        request.isReloadData();

        Maybe<ListAppResponse> appsFlowable;

        if(request.getStyle() == 1) {
            appsFlowable = ((AppRepositoryImpl) this.store)
                    .requestApps(request);
        } else if (request.getStyle() == 2) {
            appsFlowable = ((AppRepositoryImpl) this.store)
                    .requestApps(request);
        } else {
            appsFlowable = ((AppRepositoryImpl) this.store)
                    .requestApps(request);
        }

        // mergeResponse runs inside flatMap, so a BlankException it throws arrives at
        // onRemoteError; a timeout after 20 seconds arrives there too, keeping state 1 if apps are
        // shown and otherwise setting state 2 and posting null.
        disposables.add(
                appsFlowable
                        .timeout(20, TimeUnit.SECONDS)
                        .subscribeOn(h.c.c0.a.c)
                        .flatMap(response -> mergeResponse(request, response))
                        .observeOn(h.c.c0.a.c)
                        .subscribe(this::onRemoteSuccess, this::onRemoteError, h.c.a0.b.a.b)
        );
    }

    public Flowable<List<OrderDetail>> buildAppList(PagedParams request, List<OrderDetail> apps) {
        OrderDetail defaultApp = null;
        int appState = -1;
        AppView activeApp = null;

        // numPage counts the loaded apps, 0 for a null list; the value passed to PageInfo is that
        // count divided by currentPage + 1 with integer division, so 30 apps on page 2 give 30 / 3
        // = 10.
        int numPage = apps != null ? apps.size() : 0;
        int currentPage = request.getPage();

        // Paging is reset before the PageInfo update, so a first-page load starts from a cleared
        // state.
        if(request.getPage() == 0) {
           resetPaging(true);
        }

        // Update PageInfo
        updatePageInfo(new PageInfo(currentPage, numPage/(currentPage + 1)), true);

        // Only add default app if the presenter wants it and the type is not 2
        if (shouldAddDefaultApp() && request.getType() != 2) {

            // Type 3 looks up the fallback view and every other type except 2 looks up the active
            // view; both requests carry only the type.
            if(request.getType() == 3) {
                AppRequest.Builder builder = AppRequest.newBuilder();
                builder.type = request.getType();
                TypedIdParams appRequest = builder.build();
                activeApp = ((AppRepositoryImpl) this.store).localSource.findFallbackAppView(appRequest);
            } else {
                AppRequest.Builder builder = AppRequest.newBuilder();
                builder.type = request.getType();
                TypedIdParams appRequest = builder.build();
                activeApp = ((AppRepositoryImpl) this.store).localSource.findActiveAppView(appRequest);
            }

            // The default entry gets appState 0 when a view was found and 4 when none was.
            if (activeApp != null) {
                DownloadState state = DownloadState.NORMAL;
                appState = 0;
            } else {
                DownloadState state = DownloadState.APPLIED;
                appState = 4;
            }

            defaultApp = AppView.buildDefaultApp(request.getType());
            defaultApp.setAppState(appState);
        }

        // A null input becomes an empty list, so the emitted list is never null; combinedApps is a
        // copy, leaving the source list untouched.
        final List<OrderDetail> finalApps = apps != null ? apps : new ArrayList<>();
        final OrderDetail finalDefaultApp = defaultApp;
        final AppView finalActiveApp = activeApp;

        // Create a new list that includes default app if available
        List<OrderDetail> combinedApps = new ArrayList<>(finalApps);

        // Add default app at the beginning
        if (finalDefaultApp != null) {
            // With default d and apps [a, b, x] where x equals the active view, the result is [d,
            // x, a, b]; remove drops only the first equal element, and nothing moves when the list
            // lacks x.
            combinedApps.add(0, finalDefaultApp);

            // If there's an active app, move it right after the default app
            if (finalActiveApp != null && combinedApps.contains(finalActiveApp)) {
                combinedApps.remove(finalActiveApp);
                combinedApps.add(1, finalActiveApp);
            }
        }

        // Wrapped as a one-item Flowable because the concat mapper must return a publisher.
        return Flowable.just(combinedApps);
    }

    public MaybeSource<List<OrderDetail>> mergeResponse(PagedParams request, ListAppResponse remoteResponse) {
        List<OrderDetail> currentApps = getCurrentApps();

        // First-load path: a null response or a code other than 200 throws BlankException, which
        // onRemoteError turns into state 2 with null posted.
        if (currentApps == null) {
            z.G1("p", "currentApps is null");
            // No apps currently shown, process remote response normally
            if (remoteResponse == null) {
                throw new BlankException();
            }

            if (remoteResponse.getCode() != 200) {
                throw new BlankException();
            }

            int appCount = remoteResponse.getAppCount();

            // A response without page info yields an empty list, which onRemoteSuccess shows with
            // state 3.
            if (remoteResponse.getPageInfo() == null) {
                return Maybe.just(new ArrayList<>());  // Return empty list if no page info
            }

            remoteResponse.getPageInfo().getSize();
            remoteResponse.getPageInfo().getPage();
            remoteResponse.getPageInfo().getTotalElements();
            remoteResponse.getPageInfo().getTotalPage();

            updatePageInfo(remoteResponse.getPageInfo(), false);

            // Only a positive appCount maps the data; zero or a negative count yields an empty
            // list.
            if(appCount > 0) {
                return Maybe.just((List<OrderDetail>) remoteResponse.getData()
                        .stream()
                        .map(AppConverter.INSTANCE)
                        .collect(Collectors.toList()));
            } else {
                return Maybe.just(new ArrayList<>());  // Return empty list if appCount is 0
            }
        } else {

            z.G1("p", "currentApps not null");
            // currentApps not null case

            if (remoteResponse == null || remoteResponse.getCode() != 200) {
                // A failed response keeps the shown list as it is, so the screen keeps its old
                // data.
                return Maybe.just(currentApps);
            }

            if(request.getPage() == 0) {
                resetPaging(true);
            }

            // Page info is only updated when the response carries it; otherwise the previous
            // paging stays.
            if (remoteResponse.getPageInfo() != null) {
                updatePageInfo(remoteResponse.getPageInfo(), false);

                remoteResponse.getPageInfo().getSize();
                remoteResponse.getPageInfo().getPage();
                remoteResponse.getPageInfo().getTotalElements();
                remoteResponse.getPageInfo().getTotalPage();
            }

            int appCount = remoteResponse.getAppCount();

            // Reload is checked before appCount, so a reload replaces the list with the response
            // data even when appCount is 0.
            if (request.isReloadData()) {
                // Reload: replace the list with the remote data
                return Maybe.just((List<OrderDetail>) remoteResponse.getData()
                        .stream()
                        .map(AppItemConverter.INSTANCE)
                        .collect(Collectors.toList()));
            }

            if(appCount <= 0) {
                return Maybe.just(currentApps);
            }

            // Handle regular pagination case
            List<OrderDetail> currentCombinedApps = currentApps;
            // A copy, so the removeAll below does not change the response's own list.
            List<OrderDetail> requestedApps = new ArrayList<>(remoteResponse.getData());

            // An empty side means no id can repeat, so the requested apps are appended as they
            // are, in place on the shown list.
            if (currentCombinedApps.isEmpty() || requestedApps.isEmpty()) {
                // Just add the new apps to the current list
                currentCombinedApps.addAll(requestedApps);
                return Maybe.just(currentCombinedApps);
            }

            // Collect requested apps whose id is already in the current list
            List<OrderDetail> duplicates = new ArrayList<>();

            // Matches by getId, skipping null entries on either side; null requested entries are
            // never collected, so they are appended. Current ids [1, 2, 3] with requested [3, 4]
            // collect [3] and append only 4, giving [1, 2, 3, 4].
            for (int i = 0; i < requestedApps.size(); i++) {
                OrderDetail requestApp = requestedApps.get(i);
                if (requestApp != null) {
                    for(int j = 0; j < currentCombinedApps.size(); j++) {
                        OrderDetail currentApp = currentCombinedApps.get(j);
                        if (currentApp != null && requestApp.getId() == currentApp.getId()) {
                            duplicates.add(requestApp);
                            break; // Break out of inner loop once we find a duplicate
                        }
                    }
                }
            }

            duplicates.size();

            // removeAll drops every requested element equal, by equals, to a collected duplicate.
            if (!duplicates.isEmpty()) {
                // Remove duplicates from requested apps
                requestedApps.removeAll(duplicates);
            }

            // Add remaining unique apps to list
            currentCombinedApps.addAll(requestedApps);

            // Update the list
            return Maybe.just(currentCombinedApps);
        }
    }

    /**
     * Only called with a non-null list, since buildAppList never emits null; postValue allows
     * delivery from a background thread.
     */
    public void onLocalSuccess(List<OrderDetail> apps) {
        apps.size();

        if(!apps.isEmpty()) {
            this.setState(1, true);
        } else {
            this.setState(3, true);
        }

        this.apps.postValue(apps);
    }

    /**
     * BlankException clears the list; any other error keeps the shown list without posting and
     * chooses state 1 or 2 by whether that list has items.
     */
    public void onLocalError(Throwable error) {
        error.getMessage();

        if(error instanceof BlankException) {
            this.setState(2, true);
            this.apps.postValue(null);
        } else {
            List<OrderDetail> currentApps = getCurrentApps();
            if(currentApps != null && !currentApps.isEmpty()) {
                this.setState(1, true);
            } else {
                this.setState(2, true);
            }
        }
    }

    public void onRemoteSuccess(List<OrderDetail> apps) {
        apps.size();

        if(!apps.isEmpty()) {
            this.setState(1, true);
        } else {
            this.setState(3, true);
        }

        // Restores the alias to liveData if apps was set to null, so the post reaches the observed
        // LiveData.
        if (this.apps == null) this.apps = liveData;
        this.apps.postValue(apps);
    }

    /**
     * Unlike onLocalError, a non-Blank error with nothing shown also posts null, so observers get
     * a value to clear on.
     */
    public void onRemoteError(Throwable error) {
        error.getMessage();

        if(error instanceof BlankException) {
            this.setState(2, true);
            if (apps == null) apps = liveData;
            this.apps.postValue(null);
        } else {
            List<OrderDetail> currentApps = getCurrentApps();
            boolean hasData = currentApps != null && !currentApps.isEmpty();
            if (hasData) {
                this.setState(1, true);
            } else {
                this.setState(2, true);
                if (apps == null) apps = liveData;
                this.apps.postValue(null);
            }
        }
    }

    /**
     * The name AppListLiveDataFactory uses for areListsEqual.
     */
    public static boolean compareListApp(List<OrderDetail> l1, List<OrderDetail> l2) {
        return areListsEqual(l1, l2);
    }

    /**
     * Null-safe and order-sensitive: [a, b] against [b, a] is false, two nulls are equal, and
     * elements are compared with equals.
     */
    public static boolean areListsEqual(List<OrderDetail> l1, List<OrderDetail> l2) {
        if (l1 == null && l2 == null) return true;
        if (l1 == null || l2 == null) return false;
        if (l1.size() != l2.size()) return false;

        for (int i = 0; i < l1.size(); i++) {
            OrderDetail a1 = l1.get(i);
            OrderDetail a2 = l2.get(i);

            if (a1 == null) {
                if (a2 != null) return false;
            } else if (!a1.equals(a2)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the same object, since an App is an OrderDetail; no fields are copied.
     */
    public static OrderDetail toAppModel(App appDB) {
        return appDB;
    }

    public static OrderDetail toAppItem(App remote) {
        return remote;
    }
}
