/*
 * Serves as one lazily created repository that passes local app, state, view and theme-config
 * calls straight to an AppDao and sends most remote calls through one token-guarded pipeline.
 * Remote methods hand their parameter object to refactoredRequest. It waits for a token step to
 * complete, then lets routeByType pick the remoteSource endpoint from the request's runtime class
 * and fields. It then wraps the result so that an AuthenticatorException is handed to a fresh
 * token stream and a ResultSaver built from the original request. Because routing depends on the
 * request and not on the method called, several public names reach the same endpoints. Captcha
 * checks, wallpaper upload and file download call the client directly and skip this pipeline.
 */
package app.list.presenter;

import android.accounts.AuthenticatorException;
import android.content.Context;

import androidx.lifecycle.LiveData;

import app.ralvomex.wallet.AccountHelper;
import app.data.repository.AppDao;
import app.data.repository.AppDaoImpl;
import app.order.api.StoreApiClient;
import app.order.api.ThemeRepository;
import app.order.request.ConfirmOtpRequest;
import app.order.request.IdRequest;
import app.order.request.OrderInformationRequest;
import app.order.request.OrderQuery;
import app.order.request.param.CategoryParams;
import app.order.request.param.FavoriteParams;
import app.order.request.param.MapParams;
import app.order.request.param.MarkerParams;
import app.order.request.param.PagedParams;
import app.order.request.param.Request;
import app.order.request.param.ReviewParams;
import app.order.request.param.ThemeParams;
import app.order.model.OrderDetail;
import app.order.request.param.TypedIdParams;
import app.order.response.CaptchaResponse;
import app.order.response.base.ApiResponse;

import com.melvotor.vthemestore.core.data.model.common.AppState;
import com.melvotor.vthemestore.core.data.model.common.AppView;
import com.melvotor.vthemestore.core.data.model.common.LocalApp;
import com.melvotor.vthemestore.core.data.model.common.ThemeConfigs;
import com.melvotor.vthemestore.core.data.model.request.OrderRequest;
import com.melvotor.vthemestore.core.data.model.request.ReviewRequest;
import com.melvotor.vthemestore.core.data.model.request.ShareImageWallpaperRequest;
import com.melvotor.vthemestore.core.data.model.request.VerifyCaptchaRequest;
import com.melvotor.vthemestore.core.data.model.response.AppResponse;
import com.melvotor.vthemestore.core.data.model.response.LinkWalletResponse;
import com.melvotor.vthemestore.core.data.model.response.ListAppCategoriesResponse;
import com.melvotor.vthemestore.core.data.model.response.ListAppResponse;
import com.melvotor.vthemestore.core.data.model.response.OrderInformationResponse;
import com.melvotor.vthemestore.core.data.model.response.OrderResponse;
import com.melvotor.vthemestore.core.data.model.response.RatingResponse;
import com.melvotor.vthemestore.core.data.model.response.RecommendSearchResponse;
import com.melvotor.vthemestore.core.data.model.response.ReviewResponse;
import com.melvotor.vthemestore.core.data.model.response.StarResponse;
import com.melvotor.vthemestore.core.data.model.response.UnLinkWallerResponse;
import com.melvotor.vthemestore.core.data.model.response.UpdateWatchAdsCompletedResponse;
import com.melvotor.vthemestore.core.data.model.response.WalletInformationResponse;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Single;

import okhttp3.ResponseBody;
import retrofit2.Call;

import java.util.List;
import java.util.Map;

public class AppRepositoryImpl implements AppRepository {

    /**
     * Target of every routeByType call and of bindCallback's token hand-off; bindCallback casts it
     * to AccountHelper.TokenListener, so it must implement that interface.
     */
    public ThemeRepository remoteSource;
    /**
     * Used in this class only by downloadFileRemote.
     */
    public ThemeRepository apiService;
    /**
     * Backs every method in the local section; the constructor stores the same object in appDao.
     */
    public AppDao localSource;
    // The name the detail screen's view model uses for localSource.
    public AppDao appDao;
    /**
     * Holds the token last passed to bindCallback.
     */
    public AccountHelper.Token callback;
    public ThemeRepository tokenListener;
    public Context context;

    /**
     * Set by getInstance on its first call and null until then.
     */
    public static AppRepositoryImpl instance = null;

    /**
     * All three ThemeRepository fields are filled from StoreApiClient.getInstance with the same
     * context, while localSource and appDao hold one and the same AppDaoImpl object.
     */
    public AppRepositoryImpl(Context context) {
        this.context = context;
        this.remoteSource = StoreApiClient.getInstance(context);
        this.localSource = AppDaoImpl.getInstance(context);
        this.appDao = this.localSource;
        this.apiService = StoreApiClient.getInstance(context);
        this.tokenListener = StoreApiClient.getInstance(context);
    }

    /**
     * Synchronized so that concurrent first calls build only one repository; the context passed on
     * later calls is ignored, and the first caller's application context is what gets stored.
     */
    public static synchronized AppRepositoryImpl getInstance(Context context) {
        if (instance == null) {
            instance = new AppRepositoryImpl(context.getApplicationContext());
        }
        return instance;
    }

    ///////////////////////////////////LOCAL/////////////////////////////////////

    @Override
    public int insertLocalApps(LocalApp... localApps) {
        // The varargs array is passed on as is and the int result comes back from the DAO
        // unchanged.
        return localSource.insertLocalApps(localApps);
    }

    @Override
    public List<AppState> getAppStatesByStatus(int status) {
        // This class adds no scheduling to local calls, so plain-return methods like this one run
        // the DAO call on whatever thread the caller uses.
        return localSource.getAppStatesByStatus(status);
    }

    @Override
    public int insertAppState(AppState appState) {
        return localSource.insertAppState(appState);
    }

    @Override
    public LiveData<LocalApp> observeLocalApp(TypedIdParams params) {
        // The LiveData comes straight from the DAO, so observation and its lifecycle rules are the
        // DAO's.
        return localSource.observeLocalApp(params);
    }

    @Override
    public LiveData<AppState> observeAppState(TypedIdParams params) {
        return localSource.observeAppState(params);
    }

    @Override
    public AppState getAppState(TypedIdParams params) {
        return localSource.getAppState(params);
    }

    @Override
    public LocalApp getLocalApp(TypedIdParams params) {
        return localSource.getLocalApp(params);
    }

    @Override
    public Single<LocalApp> getLocalAppSingle(TypedIdParams params) {
        return localSource.getLocalAppSingle(params);
    }

    @Override
    public void saveLocalApp(LocalApp localApp) {
        localSource.saveLocalApp(localApp);
    }

    @Override
    public void deleteLocalApp(LocalApp localApp) {
        localSource.deleteLocalApp(localApp);
    }

    @Override
    public void saveAppState(AppState appState) {
        localSource.saveAppState(appState);
    }

    @Override
    public AppView findFallbackAppView(TypedIdParams params) {
        return localSource.findFallbackAppView(params);
    }

    @Override
    public AppView findActiveAppView(TypedIdParams params) {
        return localSource.findActiveAppView(params);
    }

    @Override
    public int insertThemeConfigs(ThemeConfigs themeConfigs) {
        return localSource.insertThemeConfigs(themeConfigs);
    }

    @Override
    public void updateThemeConfigs(ThemeConfigs themeConfigs) {
        localSource.updateThemeConfigs(themeConfigs);
    }

    @Override
    public ThemeConfigs getThemeConfigs(TypedIdParams params) {
        return localSource.getThemeConfigs(params);
    }

    @Override
    public Flowable<List<AppView>> getAppViewsPage(PagedParams params) {
        return localSource.getAppViewsPage(params);
    }

    @Override
    public LiveData<List<AppView>> observeAppViews(PagedParams params) {
        return localSource.observeAppViews(params);
    }

    /**
     * The AppDao lookups by OrderDetail, handed on like the ones by request params above.
     */
    @Override
    public LocalApp getLocalApp(OrderDetail app) {
        return localSource.getLocalApp(app);
    }

    @Override
    public LiveData<LocalApp> observeLocalApp(OrderDetail app) {
        return localSource.observeLocalApp(app);
    }

    @Override
    public AppState getAppState(OrderDetail app) {
        return localSource.getAppState(app);
    }

    @Override
    public LiveData<AppState> observeAppState(OrderDetail app) {
        return localSource.observeAppState(app);
    }

    @Override
    public AppView findActiveAppView(OrderDetail app) {
        return localSource.findActiveAppView(app);
    }

    @Override
    public AppView findFallbackAppView(OrderDetail app) {
        return localSource.findFallbackAppView(app);
    }

    @Override
    public ThemeConfigs getThemeConfigs(OrderDetail app) {
        return localSource.getThemeConfigs(app);
    }

    ///////////////////////////////////REMOTE/////////////////////////////////////

    @Override
    public <T extends ListAppResponse> Maybe<T> getAppListPaged(PagedParams params) {
        // getAppListPaged, getPaidAppList and getAppList all reach routeByType with the same
        // PagedParams, so the endpoint called depends on params.getStyle(), not on which of the
        // three is invoked; for example, getAppList with style 2 reaches getPaidAppList.
        return refactoredRequest(params);
    }

    @Override
    public <T extends ListAppResponse> Maybe<T> getPaidAppList(PagedParams params) {
        return refactoredRequest(params);
    }

    @Override
    public <T extends ListAppResponse> Maybe<T> getAppList(PagedParams params) {
        return refactoredRequest(params);
    }

    @Override
    public <T extends AppResponse> Maybe<T> getAppDetail(TypedIdParams params) {
        // Routed through the TypedIdParams branch, which is checked after PagedParams.
        return refactoredRequest(params);
    }

    @Override
    public <T extends ListAppCategoriesResponse> Maybe<T> getCategoryList(CategoryParams params) {
        return refactoredRequest(params);
    }

    @Override
    public <T extends RecommendSearchResponse> Maybe<T> getRecommendSearch(MapParams params) {
        return refactoredRequest(params);
    }

    @Override
    public <T extends ReviewResponse> Maybe<T> getThemeReviews(ThemeParams params) {
        return refactoredRequest(params);
    }

    @Override
    public <T extends StarResponse> Maybe<T> markFavouriteRemote(FavoriteParams params) {
        return refactoredRequest(params);
    }

    @Override
    public <T extends OrderResponse> Maybe<T> createOrderV1Remote(OrderRequest params) {
        // Both order methods end in the same OrderRequest branch, where isGetOrderByTheme selects
        // the endpoint; calling createOrderV1Remote with that flag true still reaches
        // createOrderV2Remote.
        return refactoredRequest(params);
    }

    @Override
    public <T extends OrderResponse> Maybe<T> createOrderV2Remote(OrderRequest params) {
        return refactoredRequest(params);
    }

    @Override
    public <T extends RatingResponse> Maybe<T> rateThemeRemote(MarkerParams params) {
        return refactoredRequest(params);
    }

    @Override
    public <T extends CaptchaResponse> Maybe<T> verifyCaptchaRemote(VerifyCaptchaRequest verifyCaptchaRequest) {
        // Calls remoteSource directly, so no token step runs first and an AuthenticatorException
        // is not intercepted.
        return remoteSource.verifyCaptchaRemote(verifyCaptchaRequest);
    }

    @Override
    public Call<ResponseBody> uploadWallpaper(ShareImageWallpaperRequest shareImageWallpaperRequest) {
        // Returns the Retrofit Call from remoteSource without the token step or the expired-token
        // handling.
        return remoteSource.uploadWallpaper(shareImageWallpaperRequest);
    }

    @Override
    public <T extends UpdateWatchAdsCompletedResponse> Maybe<T> updateWatchAdsRemote(ReviewParams params) {
        return refactoredRequest(params);
    }

    @Override
    public <T extends LinkWalletResponse> Maybe<T> linkWalletRemote(IdRequest idRequest) {
        // The three wallet methods share the IdRequest branch, where idRequest.type picks the
        // endpoint; for example, linkWalletRemote with type 2 reaches unlinkWalletRemote.
        return refactoredRequest(idRequest);
    }

    @Override
    public <T extends UnLinkWallerResponse> Maybe<T> unlinkWalletRemote(IdRequest idRequest) {
        return refactoredRequest(idRequest);
    }

    @Override
    public <T extends WalletInformationResponse> Maybe<T> getWalletInfoRemote(IdRequest idRequest) {
        return refactoredRequest(idRequest);
    }

    @Override
    public <T extends OrderInformationResponse> Maybe<T> createOrderRemote(OrderInformationRequest orderInformationRequest) {
        // OrderQuery is tested before OrderInformationRequest in routeByType, so an object that is
        // both goes to getOrderQuery.
        return refactoredRequest(orderInformationRequest);
    }

    @Override
    public <T extends OrderInformationResponse> Maybe<T> getOrderQuery(OrderQuery orderQuery) {
        return refactoredRequest(orderQuery);
    }

    @Override
    public <T extends OrderInformationResponse> Maybe<T> confirmOtpRemote(ConfirmOtpRequest confirmOtpRequest) {
        return refactoredRequest(confirmOtpRequest);
    }

    @Override
    public Call<ResponseBody> downloadFileRemote(Map<String, String> headers, String downloadUrl) {
        // Uses apiService rather than remoteSource and skips the token pipeline.
        return apiService.downloadFileRemote(headers, downloadUrl);
    }


    /**
     * The names the account, payment and wallet screens call these routed requests by.
     */
    public Maybe<WalletInformationResponse> getWalletInformation(IdRequest request) {
        // The declared return type fixes refactoredRequest's T to WalletInformationResponse; the
        // endpoint still follows request.type, not this method's name.
        return refactoredRequest(request);
    }

    public Maybe<OrderInformationResponse> requestOrderInformation(OrderInformationRequest request) {
        return refactoredRequest(request);
    }

    public Maybe<UnLinkWallerResponse> unlinkWallet(IdRequest request) {
        return refactoredRequest(request);
    }

    ////////////////////////////////////////HELPER/////////////////////////////////////////////

    public MaybeSource bindCallback(Maybe o, AccountHelper.Token token) {
        // Stores the token, pushes it to remoteSource and returns o unchanged so the call can sit
        // inside a flatMap; the cast throws ClassCastException if remoteSource is not an
        // AccountHelper.TokenListener.
        this.callback = token;
        ((AccountHelper.TokenListener) remoteSource).onTokenLoaded(token);
        return o;
    }

    /**
     * The names callers use for refactoredRequest and observeAppViews.
     */
    public <T> Maybe<T> requestApps(Request request) {
        // These Request overloads let the caller's context choose T; the emitted value is whatever
        // the routed endpoint emits, so a mismatched T shows up as a ClassCastException where the
        // value is used.
        return refactoredRequest(request);
    }

    public <T> Maybe<T> requestCategories(Request request) {
        return refactoredRequest(request);
    }

    /**
     * For an IdRequest argument Java picks the more specific getWalletInformation(IdRequest)
     * overload above, so this one serves other Request types.
     */
    public <T> Maybe<T> getWalletInformation(Request request) {
        return refactoredRequest(request);
    }

    public <T> Maybe<T> unlinkWallet(Request request) {
        return refactoredRequest(request);
    }

    public <T> Maybe<T> requestOrderInformation(Request request) {
        return refactoredRequest(request);
    }

    public LiveData<List<AppView>> loadAppViews(PagedParams params) {
        // Reads local LiveData through observeAppViews, so no network request is made.
        return observeAppViews(params);
    }

    public final <T> Maybe<T> refactoredRequest(Request request) {
        // Token step that must complete before the request runs; if it fails, andThen never
        // subscribes to the request and the error reaches the caller.
        Completable activeSignin = AccountHelper
                .observeToken(context, 5);
        // Emits an empty token, then runs the routed request once the token step has completed
        Maybe<T> o = Maybe.create(emitter -> {
            // The emitted token is only a trigger, since the flatMap below ignores its value.
            AccountHelper.Token emptyAccount = AccountHelper.Token.emptyToken();
            emitter.onSuccess(emptyAccount);
        }).flatMap(token -> retryOnTokenExpired(routeByType(request)));
        // andThen subscribes to o only after activeSignin completes, which gives the order: token
        // step, then the routed request, then the expired-token handling.
        return activeSignin.andThen(o);
    }

    public final <T extends ApiResponse> Maybe routeByType(Request request) {
        // Branches are tested top to bottom and the first matching instanceof wins, so an object
        // of several listed types goes to the earliest branch.
        if (request instanceof PagedParams) {
            PagedParams params = (PagedParams) request;
            // Style 1 selects getAppList, 2 selects getPaidAppList, and any other value, for
            // example 0, falls through to getAppListPaged.
            if (params.getStyle() == 1) {
                return remoteSource.getAppList(params);
            } else if (params.getStyle() == 2) {
                return remoteSource.getPaidAppList(params);
            }
            return remoteSource.getAppListPaged(params);
        }
        if (request instanceof TypedIdParams) {
            return remoteSource.getAppDetail((TypedIdParams) request);
        }
        if (request instanceof FavoriteParams) {
            return remoteSource.markFavouriteRemote((FavoriteParams) request);
        }
        if (request instanceof MarkerParams) {
            return remoteSource.rateThemeRemote((MarkerParams) request);
        }
        if (request instanceof ThemeParams) {
            return remoteSource.getThemeReviews((ReviewRequest) request);
        }
        if (request instanceof MapParams) {
            return remoteSource.getRecommendSearch((MapParams) request);
        }
        if (request instanceof OrderRequest) {
            OrderRequest orderRequest = (OrderRequest) request;
            // A true flag selects the V2 endpoint and a false one V1.
            if (orderRequest.isGetOrderByTheme()) {
                return remoteSource.createOrderV2Remote((OrderRequest) request);
            } else {
                return remoteSource.createOrderV1Remote((OrderRequest) request);
            }
        }
        if (request instanceof ReviewParams) {
            return remoteSource.updateWatchAdsRemote((ReviewParams) request);
        }
        if (request instanceof CategoryParams) {
            return remoteSource.getCategoryList((CategoryParams) request);
        }
        if (request instanceof IdRequest) {
            IdRequest idRequest = (IdRequest) request;
            // Type 1 links, 2 unlinks and 3 reads wallet info; any other value leaves this branch
            // and continues to the checks below.
            if (idRequest.type == 1) {
                return remoteSource.linkWalletRemote((IdRequest) request);
            } else if (idRequest.type == 2) {
                return remoteSource.unlinkWalletRemote((IdRequest) request);
            } else if (idRequest.type == 3) {
                return remoteSource.getWalletInfoRemote((IdRequest) request);
            }
        }
        if (request instanceof OrderQuery) {
            return remoteSource.getOrderQuery((OrderQuery) request);
        }
        if (request instanceof OrderInformationRequest) {
            return remoteSource.createOrderRemote((OrderInformationRequest) request);
        }
        if (request instanceof ConfirmOtpRequest) {
            return remoteSource.confirmOtpRemote((ConfirmOtpRequest) request);
        }
        // Returned when no branch matches, for example for an IdRequest with type 4.
        return null;
    }

    public final <T> Maybe<T> retryOnTokenExpired(Maybe<T> upstream) {
        // Successful values pass through untouched; only errors reach this handler.
        return upstream.onErrorResumeNext(throwable -> {
            Maybe obs;
            if (throwable instanceof AuthenticatorException) {
                // Only an AuthenticatorException takes this path: a new token stream from
                // AccountHelper is flat-mapped through a ResultSaver given this repository and the
                // original upstream.
                obs = AccountHelper.observeTokenStream(context, 5).flatMap(new ResultSaver(this, upstream));
            } else {
                // Any other error is re-emitted unchanged, so it reaches the caller as it
                // occurred.
                obs = Maybe.error(throwable);
            }
            return obs;
        });
    }
}
