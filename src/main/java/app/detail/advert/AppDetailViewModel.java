package app.detail.advert;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.melvotor.vthemestore.core.data.model.common.AppState;
import com.melvotor.vthemestore.core.data.model.common.LinkDownload;
import com.melvotor.vthemestore.core.data.model.common.LocalApp;
import com.melvotor.vthemestore.core.data.model.common.Review;
import com.melvotor.vthemestore.core.data.model.common.WalletInformation;
import com.melvotor.vthemestore.core.data.model.request.AppRequest;
import com.melvotor.vthemestore.core.data.model.response.AppResponse;
import com.melvotor.vthemestore.core.data.model.response.ReviewResponse;
import com.melvotor.vthemestore.core.data.model.response.StarResponse;
import com.melvotor.vthemestore.core.data.model.response.WalletInformationResponse;

import app.error.BlankException;
import app.order.model.Favoritable;
import app.order.model.OrderDetail;
import app.order.request.CategoryListRequest;
import app.order.request.param.TypedIdParams;
import app.list.presenter.AppRepositoryImpl;
import app.list.BaseViewModel;

import e.q.r;

import h.c.a0.d.c_2;
import h.c.j_2;
import h.c.k_2;
import h.c.n_2;
import h.c.s;

import java.util.concurrent.TimeUnit;

import m.m_2;

/**
 * Detail screen state for one app. Getters treat an unset value as false, and the app id as -1.
 */
public class AppDetailViewModel extends BaseViewModel {

    public r<Long> appIdLiveData = new r<>();
    public r<Boolean> loadingLiveData = new r<>();
    public r<OrderDetail> appLiveData = new r<>();
    public r<Review> reviewLiveData = new r<>();
    public r<Integer> ratingLiveData = new r<>();
    public r<DownloadState> downloadStateLiveData = new r<>();
    public r<Boolean> showBannerLiveData = new r<>();
    public r<Boolean> favoriteLiveData = new r<>();
    public r<Boolean> notFoundLiveData = new r<>();
    public r<Boolean> adWatchableLiveData = new r<>();
    public boolean favorite;
    public boolean isInitialized;
    public boolean isDetailLoaded;
    public boolean canDownload;
    public r<Boolean> isDownloadedLiveData = new r<>();
    public r<Boolean> isUpdateAvailableLiveData = new r<>();
    public r<Boolean> isAdLoadingLiveData = new r<>();
    public r<Boolean> hasAdLiveData = new r<>();
    public r<Boolean> isPausedLiveData = new r<>();
    public r<Boolean> isSkippableLiveData = new r<>();
    public r<Boolean> walletReadyLiveData = new r<>();
    public r<WalletInformation> walletLiveData = new r<>();
    public r<Boolean> walletLoadingLiveData = new r<>();
    public LiveData<AppState> appStateLiveData;

    /**
     * isDownloadedLiveData starts true, so isDownloadable() returns true until
     * setDownloaded(false) is called. adWatchable starts true and notFound starts false.
     */
    public AppDetailViewModel(Application application) {
        super(application);
        showBannerLiveData.k(true);
        notFoundLiveData.k(false);
        adWatchableLiveData.k(true);
        isDownloadedLiveData.k(true);
        isUpdateAvailableLiveData.k(false);
        isAdLoadingLiveData.k(false);
        walletReadyLiveData.k(false);
        isPausedLiveData.k(false);
    }

    public void onAppLoaded(TypedIdParams params, OrderDetail app) {
        updateLoadingState(1, true);
        appLiveData.i(app);
        // The favorite field keeps the value as loaded. setFavorite and subscribe responses update
        // only favoriteLiveData.
        favorite = app.isFavorite();
        favoriteLiveData.i(app.isFavorite());
        // This runs after the app is stored because checkDownloadAds updates that stored app's ads
        // flag.
        checkDownloadAds(params);
    }

    public void onDownloaded(LocalApp localApp) {
        updateLoadingState(1, false);
        // A null localApp skips setDownloaded but is still stored.
        if (localApp != null)
        localApp.setDownloaded(true);
        appLiveData.k(localApp);
    }

    public void onWalletLoaded(WalletInformation walletInformation) {
        walletLiveData.i(walletInformation);
        // true marks a successful load, and onWalletError sets false.
        walletLoadingLiveData.i(true);
    }

    public void onWalletError(Throwable e) {
        walletLoadingLiveData.i(false);
        boolean isBlankException = e instanceof BlankException;
    }

    public void onAppError(Throwable e) {
        // Both a blank result and an m_2 error clear the app. Only an m_2 carrying 404 also flags
        // not found.
        if (e instanceof BlankException) {
            appLiveData.i(null);
        }
        if (e instanceof m_2) {
            appLiveData.i(null);
            if (((m_2)e).d.a.f == 404) {
                notFoundLiveData.i(true);
            }
        }
        updateLoadingState(2, true);
    }

    public void onSubscribeResponse(Object resp) {
        // resp must implement Favoritable, or this cast fails.
        boolean isSubscribed = ((Favoritable) resp).isFavorite();
        favoriteLiveData.k(isSubscribed);
        new StringBuilder().append("subscribe response: ").append(resp).toString();
    }

    public void onReviewError(Throwable e) {
        if (e instanceof BlankException) {
            reviewLiveData.i(null);
        }
    }

    // Shows the ads-to-download flag only when the app is not stored locally
    public void checkDownloadAds(TypedIdParams params) {
        s single = ((AppRepositoryImpl) repository).appDao.getLocalApp(params)
                .f(h.c.c0.a.b_3)
                .b(h.c.w.a.a.a());
        // A null lookup result means no local copy, so ads are needed. An error also shows the
        // flag, so a failed lookup never hides it.
        h.c.z.b onSuccess = (h.c.z.b<LocalApp>) info -> appLiveData.d().setShowAdsToDownload(info == null);
        h.c.z.b onError = (h.c.z.b<Throwable>) error -> appLiveData.d().setShowAdsToDownload(true);
        h.c.a0.b.b.a(onSuccess, "onSuccess is null");
        h.c.a0.b.b.a(onError, "onError is null");
        single.d(new c_2<>(onSuccess, onError));
    }

    public void setFavorite(boolean favorite) {
        favoriteLiveData.k(favorite);
    }

    public void setDownloaded(boolean downloaded) {
        isDownloadedLiveData.k(downloaded);
    }

    public void setReview(Review review) {
        reviewLiveData.i(review);
    }

    /**
     * Unset values read as false here and in the other boolean getters.
     */
    public boolean isWalletReady() {
        return walletReadyLiveData.d() != null ? walletReadyLiveData.d().booleanValue() : false;
    }

    public long getAppId() {
        return appIdLiveData.d() != null ? appIdLiveData.d().longValue() : -1L;
    }

    public boolean isAdWatchable() {
        return adWatchableLiveData.d() != null ? adWatchableLiveData.d().booleanValue() : false;
    }

    public boolean isFavorite2() {
        return favoriteLiveData.d() != null ? favoriteLiveData.d().booleanValue() : false;
    }

    public boolean isLoading() {
        return loadingLiveData.d() != null ? loadingLiveData.d().booleanValue() : false;
    }

    public boolean isDownloaded() {
        return isDownloadedLiveData.d() != null ? isDownloadedLiveData.d().booleanValue() : false;
    }

    public boolean isUpdateAvailable() {
        return isUpdateAvailableLiveData.d() != null ? isUpdateAvailableLiveData.d().booleanValue() : false;
    }

    public boolean isPaused() {
        return isPausedLiveData.d() != null ? isPausedLiveData.d().booleanValue() : false;
    }

    public void submitAdWatched(long id, boolean isUpdate) {
        // Does nothing until an app is stored. hasAdLiveData is false while the request runs and
        // becomes true again on success or error.
        if (appLiveData != null && appLiveData.d() != null) {
            hasAdLiveData.k(false);
            CategoryListRequest adDownload = new CategoryListRequest();
            // Reuses CategoryListRequest fields: the app id goes in lastCategoryId, the ad video
            // link in sortKey, id in categoryPageSize and isUpdate in reloadData.
            adDownload.lastCategoryId = appLiveData.d().getId();
            adDownload.sortKey = appLiveData.d().getAdsVideoLink();
            adDownload.categoryPageSize = id;
            adDownload.reloadData = isUpdate;
            disposables.c(((AppRepositoryImpl) repository).requestWithRetry(adDownload)
                    .l(20L, TimeUnit.SECONDS)
                    .k(h.c.c0.a.c)
                    .h(h.c.w.a.a.a())
                    .i(response -> {
                        // On success the app gets its new download link, its ads flag is cleared
                        // and the state becomes ADVWATCHED.
                        hasAdLiveData.k(true);
                        appLiveData.d().setLinkDown(((LinkDownload) response.getData()).linkDown);
                        appLiveData.d().setShowAdsToDownload(false);
                        downloadStateLiveData.k(DownloadState.ADVWATCHED);
                    }, error -> hasAdLiveData.k(true), h.c.a0.b.a.b));
        }
    }

    public LiveData<AppState> getAppState() {
        // Built once, from the app id at the first call, and a later id change does not rebuild
        // it. Set the id before the first call, or -1 is queried.
        if(null == appStateLiveData) {
            AppRequest.Builder builder = AppRequest.newBuilder();
            builder.id = appIdLiveData.d() != null ? appIdLiveData.d().longValue() : -1L;
            TypedIdParams params = builder.build();
            appStateLiveData = ((AppRepositoryImpl) repository).appDao.observeAppState(params);
        }
        return appStateLiveData;
    }

    public void updateAppStatusAsync(OrderDetail order, int status) {
        disposables.c(j_2.d(emitter -> saveAppStatus(order, status, emitter))
                .k(h.c.c0.a.c)
                .h(h.c.c0.a.c)
                .i(o -> {}, h.c.a0.b.a.d, h.c.a0.b.a.b));
    }

    public boolean isDownloadable() {
        // True if any one holds: marked downloaded, a wallet transaction status exactly "SUCCESS",
        // or state DOWNLOADED. The result is also cached in canDownload.
        canDownload = isDownloaded() || appLiveData.d().getWalletTransStatus().equals("SUCCESS") || downloadStateLiveData.d() == DownloadState.DOWNLOADED;
        return canDownload;
    }

    public void markAppDownloaded(OrderDetail order, Integer status){
        // Writes only when a state row exists and its status is not 2. With no row, nothing is
        // inserted.
        if(getAppState().d() != null) {
            // status 2: already downloaded
            if(getAppState().d().getStatus() != 2) {
                AppState appState = getAppState().d();
                if (null == appState) {
                    appState = new AppState();
                }

                // Keeps the existing state's status and replaces only its id before saving. A
                // LocalApp for the order is stored too.
                appState.setId(order.getId());
                ((AppRepositoryImpl) repository).appDao.insertAppState(appState);

                LocalApp localApp = new LocalApp(order);
                ((AppRepositoryImpl) repository).appDao.insertLocalApps(new LocalApp[]{localApp});
            }
        }
    }
    public void insertLocalApp(OrderDetail appDetail, k_2 e) {
        LocalApp localApp = new LocalApp(appDetail);
        ((AppRepositoryImpl) repository).appDao.deleteLocalApp(localApp);
    }

    public void saveAppStatus(OrderDetail appDetail, int status, k_2 e) {
        // Reuses the observed state row, or starts a new one when none exists.
        AppState appState = getAppState().d();
        if (null == appState) {
            appState = new AppState();
        }

        appState.setId(appDetail.getId());
        appState.setStatus(status);
        appState.setPackageName(appDetail.getPackageName());
        appState.setName(appDetail.getName());
        ((AppRepositoryImpl) repository).appDao.saveAppState(appState);
    }

    public void startDownloadState(OrderDetail appDetail , int status, k_2 e) {
        AppState appState = getAppState().d();
        if (null == appState) {
            appState = new AppState();
        }

        // setTmpStatus must run before setStatus, or the previous status is lost. The old download
        // time is kept the same way, progress restarts at 0, and the row is marked as an update.
        appState.setTmpStatus(appState.getStatus());
        appState.setId(appDetail.getId());
        appState.setStatus(status);
        appState.setCurrentBytes(0L);
        appState.setPackageName(appDetail.getPackageName());
        appState.setName(appDetail.getName());
        appState.setTmpTimeDownloaded(appState.getTimeDownloaded());
        appState.setIsUpdate(1);
        ((AppRepositoryImpl) repository).appDao.saveAppState(appState);
    }


    /**
     * A null payload becomes a BlankException, which onAppError and onReviewError treat as an
     * empty result.
     */
    public static n_2 toAppSingle(AppResponse response) {
        if (null != response.getApp()) {
            return j_2.f(response.getApp());
        }
        return j_2.e(new BlankException());
    }

    public static n_2 toWalletInfoSingle(WalletInformationResponse response) {
        if (null != response.getData()) {
            return j_2.f(response.getWalletInformation());
        }
        return j_2.e(new BlankException());
    }

    public static n_2 toReviewSingle(ReviewResponse response) {
        if (null != response.getReview()) {
            return j_2.f(response.getReview());
        }
        return j_2.e(new BlankException());
    }

    public static n_2 toStarResponseSingle(StarResponse response) {
        new StringBuilder().append("concat response: ").append(response).toString();
        if (null != response.getData()) {
            return j_2.f(response.getData());
        }
        return j_2.e(new BlankException());
    }
    public static void logError(Throwable e) {
        e.getMessage();
        boolean isBlankException = e instanceof BlankException;

    }

    public static void discardResult(Object object) {
    }

    public static void discardResultQuietly(Object object) {
    }

}
