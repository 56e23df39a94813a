/*
 * Holds the detail screen's state as LiveData, fed by callbacks that receive results from
 * repository streams: onAppLoaded and onAppError for the item, onWalletLoaded and onWalletError
 * for wallet data, and the review and subscribe handlers. The static to...Single adapters turn
 * responses into Maybes that fail with BlankException when the payload is missing, and the error
 * handlers branch on that type. submitAdWatched reports a finished ad and swaps in a download
 * link. App state is read through a DAO observer built on first use and written back through the
 * repository's DAO or local source, and every such access casts repository to AppRepositoryImpl,
 * so the inherited repository must be one.
 */
package app.detail.advert;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.melvotor.vthemestore.core.data.model.common.AppState;
import com.melvotor.vthemestore.core.data.model.common.LinkDownload;
import com.melvotor.vthemestore.core.data.model.common.LocalApp;
import com.melvotor.vthemestore.core.data.model.common.Review;
import com.melvotor.vthemestore.core.data.model.common.Star;
import com.melvotor.vthemestore.core.data.model.common.WalletInformation;
import com.melvotor.vthemestore.core.data.model.request.AppRequest;
import com.melvotor.vthemestore.core.data.model.response.AppResponse;
import com.melvotor.vthemestore.core.data.model.response.ReviewResponse;
import com.melvotor.vthemestore.core.data.model.response.StarResponse;
import com.melvotor.vthemestore.core.data.model.response.UpdateWatchAdsCompletedResponse;
import com.melvotor.vthemestore.core.data.model.response.WalletInformationResponse;

import app.error.BlankException;
import app.order.model.Favoritable;
import app.order.model.OrderDetail;
import app.order.request.CategoryListRequest;
import app.order.request.param.TypedIdParams;
import app.list.presenter.AppRepositoryImpl;
import app.list.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

public class AppDetailViewModel extends BaseViewModel {

    /**
     * Empty until the screen supplies an id; getAppId and getAppState read it as -1 while it is
     * empty.
     */
    public MutableLiveData<Long> appIdLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    public MutableLiveData<OrderDetail> appDetail = new MutableLiveData<>();
    public MutableLiveData<Review> reviewLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> ratingLiveData = new MutableLiveData<>();
    public MutableLiveData<DownloadState> downloadStateLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> showBannerLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> favoriteLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> notFoundLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> adWatchableLiveData = new MutableLiveData<>();
    /**
     * Plain copy of the loaded item's favorite flag, set in onAppLoaded; setFavorite changes only
     * favoriteLiveData and leaves this field as it was.
     */
    public boolean favorite;
    public boolean isInitialized;
    public boolean isDetailLoaded;
    /**
     * Last result of isDownloadable, written each time that method runs.
     */
    public boolean canDownload;
    public MutableLiveData<Boolean> isDownloadedLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> isUpdateAvailableLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> isAdLoadingLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> hasAdLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> isPausedLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> isSkippableLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> walletReadyLiveData = new MutableLiveData<>();
    /**
     * The name the detail screen records whether the item has an ad by: the value isWalletReady
     * reads, which picks the ad buttons over the pay button.
     */
    public MutableLiveData<Boolean> hasAds = walletReadyLiveData;
    public MutableLiveData<WalletInformation> walletLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> walletLoadingLiveData = new MutableLiveData<>();
    /**
     * Null until getAppState builds it, and kept from then on.
     */
    public LiveData<AppState> appStateLiveData;

    public AppDetailViewModel(Application application) {
        // Seeds defaults so the getters have values before any load. Downloaded starts true, so
        // isDownloadable returns true until setDownloaded(false) is called. loadingLiveData,
        // favoriteLiveData and appIdLiveData stay empty, so their getters fall back to false or
        // -1.
        super(application);
        showBannerLiveData.setValue(true);
        notFoundLiveData.setValue(false);
        adWatchableLiveData.setValue(true);
        isDownloadedLiveData.setValue(true);
        isUpdateAvailableLiveData.setValue(false);
        isAdLoadingLiveData.setValue(false);
        walletReadyLiveData.setValue(false);
        isPausedLiveData.setValue(false);
    }

    public void onAppLoaded(TypedIdParams params, OrderDetail app) {
        updateLoadingState(1, true);
        appDetail.postValue(app);
        // The field is set synchronously while favoriteLiveData is only posted, so the field is
        // already current before observers fire.
        favorite = app.isFavorite();
        favoriteLiveData.postValue(app.isFavorite());
        checkDownloadAds(params);
    }

    public void onDownloaded(LocalApp localApp) {
        updateLoadingState(1, false);
        // A null localApp skips the flag but still replaces the detail with null below.
        if (localApp != null)
        localApp.setDownloaded(true);
        // setValue requires the main thread; the LocalApp itself becomes the shown detail.
        appDetail.setValue(localApp);
    }

    public void onWalletLoaded(WalletInformation walletInformation) {
        walletLiveData.postValue(walletInformation);
        // Success posts true here and onWalletError posts false, so observers read this as whether
        // wallet data arrived.
        walletLoadingLiveData.postValue(true);
    }

    public void onWalletError(Throwable e) {
        walletLoadingLiveData.postValue(false);
        boolean isBlankException = e instanceof BlankException;
    }

    public void onAppError(Throwable e) {
        // A missing payload clears the detail but leaves notFound untouched.
        if (e instanceof BlankException) {
            appDetail.postValue(null);
        }
        if (e instanceof HttpException) {
            appDetail.postValue(null);
            // Only HTTP 404 marks the item not found; for example a 500 clears the detail without
            // it, and errors of other types keep the previous detail.
            if (((HttpException)e).code() == 404) {
                notFoundLiveData.postValue(true);
            }
        }
        // Every error, whatever its type, ends with loading state 2.
        updateLoadingState(2, true);
    }

    public void onSubscribeResponse(Object resp) {
        // resp must implement Favoritable or the cast throws; setValue here requires the main
        // thread.
        boolean isSubscribed = ((Favoritable) resp).isFavorite();
        favoriteLiveData.setValue(isSubscribed);
        new StringBuilder().append("subscribe response: ").append(resp).toString();
    }

    public void onReviewError(Throwable e) {
        // Only a missing review clears it; other failures leave the last review in place.
        if (e instanceof BlankException) {
            reviewLiveData.postValue(null);
        }
    }

    // Shows the ads-to-download flag only when the app is not stored locally
    public void checkDownloadAds(TypedIdParams params) {
        // The lookup runs on the computation scheduler and reports on the main thread, where both
        // callbacks write into appDetail's current value, so a detail must already be set there by
        // then.
        Single single = ((AppRepositoryImpl) repository).localSource.getLocalAppSingle(params)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
        Consumer<LocalApp> onSuccess = info -> appDetail.getValue().setShowAdsToDownload(info == null);
        // A failed lookup counts as not stored, so the flag is shown.
        Consumer<Throwable> onError = error -> appDetail.getValue().setShowAdsToDownload(true);
        single.subscribe(onSuccess, onError);
    }

    public void setFavorite(boolean favorite) {
        favoriteLiveData.setValue(favorite);
    }

    public void setDownloaded(boolean downloaded) {
        isDownloadedLiveData.setValue(downloaded);
    }

    public void setReview(Review review) {
        reviewLiveData.postValue(review);
    }

    /**
     * Each of these getters unboxes its LiveData value and returns false while the value is unset,
     * so callers never unbox a null.
     */
    public boolean isWalletReady() {
        return walletReadyLiveData.getValue() != null ? walletReadyLiveData.getValue().booleanValue() : false;
    }

    public long getAppId() {
        // -1 stands for no id set.
        return appIdLiveData.getValue() != null ? appIdLiveData.getValue().longValue() : -1L;
    }

    public boolean isAdWatchable() {
        return adWatchableLiveData.getValue() != null ? adWatchableLiveData.getValue().booleanValue() : false;
    }

    public boolean isFavorite2() {
        return favoriteLiveData.getValue() != null ? favoriteLiveData.getValue().booleanValue() : false;
    }

    public boolean isLoading() {
        return loadingLiveData.getValue() != null ? loadingLiveData.getValue().booleanValue() : false;
    }

    public boolean isDownloaded() {
        return isDownloadedLiveData.getValue() != null ? isDownloadedLiveData.getValue().booleanValue() : false;
    }

    public boolean isUpdateAvailable() {
        return isUpdateAvailableLiveData.getValue() != null ? isUpdateAvailableLiveData.getValue().booleanValue() : false;
    }

    public boolean isPaused() {
        return isPausedLiveData.getValue() != null ? isPausedLiveData.getValue().booleanValue() : false;
    }

    public void submitAdWatched(long id, boolean isUpdate) {
        // Does nothing until a detail has loaded, since the request is built from it.
        if (appDetail != null && appDetail.getValue() != null) {
            // hasAdLiveData is false while the request runs and returns to true on success or on
            // any failure, including the 20-second timeout.
            hasAdLiveData.setValue(false);
            // The request's fields carry the item id in lastCategoryId, its ad video link in
            // sortKey, the passed id in categoryPageSize and the update flag in reloadData.
            CategoryListRequest adDownload = new CategoryListRequest();
            adDownload.lastCategoryId = appDetail.getValue().getId();
            adDownload.sortKey = appDetail.getValue().getAdsVideoLink();
            adDownload.categoryPageSize = id;
            adDownload.reloadData = isUpdate;
            disposables.add(((AppRepositoryImpl) repository).<UpdateWatchAdsCompletedResponse>refactoredRequest(adDownload)
                    .timeout(20L, TimeUnit.SECONDS)
                    .subscribeOn(h.c.c0.a.c)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        hasAdLiveData.setValue(true);
                        // The response data must be a LinkDownload; its link replaces the item's
                        // download link, the ads-to-download flag is turned off, and the download
                        // state then moves to ADVWATCHED.
                        appDetail.getValue().setLinkDown(((LinkDownload) response.getData()).linkDown);
                        appDetail.getValue().setShowAdsToDownload(false);
                        downloadStateLiveData.setValue(DownloadState.ADVWATCHED);
                    }, error -> hasAdLiveData.setValue(true), h.c.a0.b.a.b));
        }
    }

    public LiveData<AppState> getAppState() {
        // Built on the first call only, from the app id set at that moment; called before an id
        // arrives, it observes id -1 and keeps doing so after an id is set.
        if(null == appStateLiveData) {
            AppRequest.Builder builder = AppRequest.newBuilder();
            builder.id = appIdLiveData.getValue() != null ? appIdLiveData.getValue().longValue() : -1L;
            TypedIdParams params = builder.build();
            appStateLiveData = ((AppRepositoryImpl) repository).appDao.observeAppState(params);
        }
        return appStateLiveData;
    }

    public void updateAppStatusAsync(OrderDetail order, int status) {
        // saveAppStatus never signals the emitter, so nothing is emitted; the subscription only
        // moves the write onto the given scheduler and off the caller's thread.
        disposables.add(Maybe.create(emitter -> saveAppStatus(order, status, emitter))
                .subscribeOn(h.c.c0.a.c)
                .observeOn(h.c.c0.a.c)
                .subscribe(o -> {}, h.c.a0.b.a.d, h.c.a0.b.a.b));
    }

    public boolean isDownloadable() {
        // Checks run in order and stop at the first true: when the downloaded flag is true the
        // detail is never read. Otherwise the detail and its wallet transaction status must be
        // non-null. For example, flag false with status SUCCESS gives true, while flag false with
        // any other status and state DOWNLOADING gives false.
        canDownload = isDownloaded() || appDetail.getValue().getWalletTransStatus().equals("SUCCESS") || downloadStateLiveData.getValue() == DownloadState.DOWNLOADED;
        return canDownload;
    }

    public void markAppDownloaded(OrderDetail order, Integer status){
        // Acts only once the observed state has loaded, and skips states that already hold that
        // status.
        if(getAppState().getValue() != null) {
            // status 2: already downloaded
            if(getAppState().getValue().getStatus() != 2) {
                AppState appState = getAppState().getValue();
                if (null == appState) {
                    appState = new AppState();
                }

                // Only the id is written here; the state's status stays as observed.
                appState.setId(order.getId());
                ((AppRepositoryImpl) repository).localSource.saveAppState(appState);

                // Both writes go through the local source on the caller's thread.
                LocalApp localApp = new LocalApp(order);
                ((AppRepositoryImpl) repository).localSource.saveLocalApp(localApp);
            }
        }
    }
    public void insertLocalApp(OrderDetail appDetail, MaybeEmitter e) {
        // The emitter is never signalled; the row is written through the DAO directly.
        LocalApp localApp = new LocalApp(appDetail);
        ((AppRepositoryImpl) repository).appDao.saveLocalApp(localApp);
    }

    public void saveAppStatus(OrderDetail appDetail, int status, MaybeEmitter e) {
        // Reuses the observed state when one exists, so fields not set below keep their values;
        // otherwise a new state starts from AppState defaults.
        AppState appState = getAppState().getValue();
        if (null == appState) {
            appState = new AppState();
        }

        appState.setId(appDetail.getId());
        appState.setStatus(status);
        appState.setPackageName(appDetail.getPackageName());
        appState.setName(appDetail.getName());
        ((AppRepositoryImpl) repository).appDao.saveAppState(appState);
    }

    public void startDownloadState(OrderDetail appDetail , int status, MaybeEmitter e) {
        AppState appState = getAppState().getValue();
        if (null == appState) {
            appState = new AppState();
        }

        // The current status and download time are copied into the tmp fields before being
        // overwritten, so the saved row keeps the previous values.
        appState.setTmpStatus(appState.getStatus());
        appState.setId(appDetail.getId());
        appState.setStatus(status);
        // A new download starts at zero bytes and is marked with isUpdate 1.
        appState.setCurrentBytes(0L);
        appState.setPackageName(appDetail.getPackageName());
        appState.setName(appDetail.getName());
        appState.setTmpTimeDownloaded(appState.getTimeDownloaded());
        appState.setIsUpdate(1);
        ((AppRepositoryImpl) repository).appDao.saveAppState(appState);
    }


    public static MaybeSource<OrderDetail> toAppSingle(AppResponse response) {
        // A response without an app fails with BlankException, which onAppError turns into a
        // cleared detail.
        if (null != response.getApp()) {
            return Maybe.just(response.getApp());
        }
        return Maybe.error(new BlankException());
    }

    public static MaybeSource<WalletInformation> toWalletInfoSingle(WalletInformationResponse response) {
        // A null data payload fails with BlankException instead of emitting a value.
        if (null != response.getData()) {
            return Maybe.just(response.getWalletInformation());
        }
        return Maybe.error(new BlankException());
    }

    public static MaybeSource<Review> toReviewSingle(ReviewResponse response) {
        // A missing review fails with BlankException, which makes onReviewError clear the shown
        // review.
        if (null != response.getReview()) {
            return Maybe.just(response.getReview());
        }
        return Maybe.error(new BlankException());
    }

    public static MaybeSource<Star> toStarResponseSingle(StarResponse response) {
        new StringBuilder().append("concat response: ").append(response).toString();
        // A null payload fails with BlankException.
        if (null != response.getData()) {
            return Maybe.just(response.getData());
        }
        return Maybe.error(new BlankException());
    }
    public static void logError(Throwable e) {
        e.getMessage();
        boolean isBlankException = e instanceof BlankException;

    }

    public static void discardResult(Object object) {
    }

    public static void discardResultQuietly(Object object) {
    }

    // The names the detail screen calls these by.

    public void updateLoadingState(int state, boolean async) {
        // Within this class, state 1 follows a load or a download and state 2 follows an error;
        // the inherited setSelectedIndex decides what each index does.
        setSelectedIndex(state, async);
    }

    public void setLoadState(int state, boolean async) {
        // Has the same effect as updateLoadingState, under a second name.
        setSelectedIndex(state, async);
    }

    public void onAppDetailError(Throwable e) {
        onAppError(e);
    }

    public void onReviewsError(Throwable e) {
        onReviewError(e);
    }

    public void onWalletInfoError(Throwable e) {
        onWalletError(e);
    }

    public void saveAppState(OrderDetail appDetail, int status) {
        // the same form as updateAppStatusAsync, which writes off the main thread
        updateAppStatusAsync(appDetail, status);
    }

}
