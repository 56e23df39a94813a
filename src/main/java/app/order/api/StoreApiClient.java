/*
 * Builds one Retrofit service for the theme store backend and exposes its endpoints as RxJava
 * Maybe streams or as raw Retrofit calls. The constructor assembles an OkHttp client whose last
 * interceptor stamps every request with device, app and language headers plus the authorization
 * value from BaseAccountApi, then binds ThemeApi to the base URL. Each remote method turns its
 * parameter object into a query map, typed request, JSON object or multipart body, calls one
 * ThemeApi endpoint, and maps the result through a static mapper that returns it unchanged.
 * getInstance caches the first client it builds, so callers going through it share one OkHttp
 * client.
 */
package app.order.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melvotor.vthemestore.core.data.model.request.OrderRequest;
import com.melvotor.vthemestore.core.data.model.request.RatingRequest;
import com.melvotor.vthemestore.core.data.model.request.ShareImageWallpaperRequest;
import com.melvotor.vthemestore.core.data.model.request.StarRequest;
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

import util.AppLogger;

import app.order.request.CategoryListRequest;
import app.order.request.ConfirmOtpRequest;
import app.order.request.IdRequest;
import app.order.request.OrderInformationRequest;
import app.order.request.OrderQuery;
import app.order.request.param.CategoryParams;
import app.order.request.param.FavoriteParams;
import app.order.request.param.MapParams;
import app.order.request.param.PagedParams;
import app.order.request.param.MarkerParams;
import app.order.request.param.ReviewParams;
import app.order.request.param.ThemeParams;
import app.order.request.param.TypedIdParams;
import app.order.response.CaptchaResponse;

import app.ralvomex.wallet.AppUtils;

import io.reactivex.Maybe;

import io.reactivex.schedulers.Schedulers;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class StoreApiClient extends BaseAccountApi {

    /**
     * Set by getInstance on its first call and returned to every later caller of that method.
     */
    public static StoreApiClient instance;
    /**
     * Retrofit proxy created once in the constructor; every endpoint method below goes through it.
     */
    public ThemeApi service;


    /**
     * Order of the steps below matters: OkHttp runs application interceptors in the order they are
     * added, so the debug-only interceptor and the logging interceptor see each request before
     * addAuthHeaders puts its headers on. The context is captured by the header interceptor for as
     * long as this client lives.
     */
    public StoreApiClient(Context context) {


        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE makes this interceptor log nothing, whatever the build type.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = AppLogger.newClientBuilder();
        // Only debug-mode runs get the extra interceptor below; otherwise the chain skips it.
        if (AppUtils.isDebugMode()) {

            n.a.a.a.a interceptor = new n.a.a.a.a();
            builder.addInterceptor(interceptor);
        }

        builder.addInterceptor(loggingInterceptor);

        // Lets OkHttp retry on connection-level failures before an error reaches the Maybe.
        builder.retryOnConnectionFailure(true);

        // Hostname checks go through verify, which delegates to the platform default.
        builder.hostnameVerifier(StoreApiClient::verify);

        // Connect and write give up after 20 seconds and reads after 30; a timeout reaches the
        // subscriber as an IOException error.
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);

        // Added last of the interceptors here, so its headers go on just before the request moves
        // further down the chain.
        builder.addInterceptor(chain -> addAuthHeaders(context, chain));

        // The base URL comes from the store.url system property when set, otherwise the built-in
        // default, and Retrofit rejects one that does not end with a slash. createWithScheduler
        // subscribes each Maybe on the io scheduler, so callers need not add subscribeOn, though
        // observeOn is still theirs to choose.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("store.url", "https://store.example/"))
                .client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();

        // Only endpoints declared in ThemeApi are reachable through this client.
        this.service = retrofit.create(ThemeApi.class);
    }

    /**
     * Gives the same answer as the default HTTPS hostname verifier, in a static form that can be
     * passed as a method reference.
     */
    public static boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    /**
     * Synchronized so that concurrent first calls build only one client. The context passed on the
     * first call is kept; contexts from later calls are ignored.
     */
    public static synchronized StoreApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new StoreApiClient(context);
        }
        return instance;
    }


    /**
     * Rebuilds the outgoing request with the store headers and hands it to the next link in the
     * chain; the response comes back unchanged.
     */
    public Response addAuthHeaders(Context context, Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        Request.Builder requestBuilder = original.newBuilder();

        // Authorization is sent only when BaseAccountApi reports a non-empty value;
        // TextUtils.isEmpty treats null and the empty string alike, so both skip the header.
        if (!TextUtils.isEmpty(getAuthorization())) {
            requestBuilder.addHeader("Authorization", getAuthorization());
        }

        // addHeader appends rather than replaces, so a header of the same name already on the
        // request stays beside these.
        requestBuilder.addHeader("X-VSM-PLATFORM", "Android");
        requestBuilder.addHeader("X-VSM-MODEL", Build.MODEL);
        // The API level is an int; concatenating it with an empty string sends it as text, so
        // level 33 becomes the header value 33.
        requestBuilder.addHeader("X-VSM-OS-VERSION", "" + Build.VERSION.SDK_INT);
        requestBuilder.addHeader("X-VSM-APP-VERSION", AppUtils.getAppVersion(context));
        requestBuilder.addHeader("X-VSM-LANG", AppUtils.getLanguage());

        Request request = requestBuilder.build();

        return chain.proceed(request);
    }

    //region Mapping
    public static OrderInformationResponse mapOrderInfoFirst(OrderInformationResponse resp) {
        // Like every mapper in this region, returns its argument as is, so the map step after each
        // call changes neither value nor type.
        return resp;
    }

    public static OrderInformationResponse mapOrderInfoSecond(OrderInformationResponse resp) {
        return resp;
    }


    public static WalletInformationResponse mapWalletInfo(WalletInformationResponse resp) {
        return resp;
    }

    public static UnLinkWallerResponse mapUnlinkWallet(UnLinkWallerResponse resp) {
        return resp;
    }

    public static AppResponse mapApp(AppResponse resp) {
        return resp;
    }

    public static LinkWalletResponse mapLinkWallet(LinkWalletResponse resp) {
        return resp;
    }

    public static UpdateWatchAdsCompletedResponse mapUpdateWatchAds(UpdateWatchAdsCompletedResponse resp) {
        return resp;
    }

    /**
     * WatchAdsMapper's name for mapUpdateWatchAds.
     */
    public static UpdateWatchAdsCompletedResponse mapWatchAdsCompleted(UpdateWatchAdsCompletedResponse resp) {
        // Delegates to mapUpdateWatchAds, so both names yield the same unchanged response.
        return mapUpdateWatchAds(resp);
    }

    public static ListAppCategoriesResponse mapAppCategories(ListAppCategoriesResponse resp) {
        return resp;
    }

    public static ListAppResponse mapListApps(ListAppResponse resp) {
        return resp;
    }

    public static ListAppResponse mapListAppsCompat(ListAppResponse resp) {
        return resp;
    }

    public static ListAppResponse mapListAppsAlt(ListAppResponse resp) {
        return resp;
    }

    public static ReviewResponse mapReview(ReviewResponse resp) {
        return resp;
    }

    public static StarResponse mapStar(StarResponse resp) {
        return resp;
    }

    public static RatingResponse mapRating(RatingResponse resp) {
        return resp;
    }

    public static CaptchaResponse mapVerifyCaptcha(CaptchaResponse resp) {
        return resp;
    }

    public static OrderResponse mapOrderCompat(OrderResponse resp) {
        return resp;
    }

    public static OrderResponse mapOrder(OrderResponse resp) {
        return resp;
    }

    public static OrderInformationResponse mapOrderInfo(OrderInformationResponse resp) {
        return resp;
    }

    public static RecommendSearchResponse mapRecommendSearch(RecommendSearchResponse resp) {
        return resp;
    }

    //region Theme
    @Override
    public <T extends AppResponse> Maybe<T> getAppDetail(TypedIdParams params) {
        // Fetches one theme by the id in params. The cast to Maybe<T> is unchecked, so T must
        // match what ThemeApi returns or the subscriber fails with ClassCastException where it
        // uses the value.
        String message = "getApp: " + params;
        getAuthorization();
        return (Maybe<T>) service.getThemeDetails(params.getId()).map(StoreApiClient::mapApp);
    }

    @Override
    public <T extends ListAppResponse> Maybe<T> getAppListPaged(PagedParams params) {
        String message = "getListApps: " + params;
        getAuthorization();
        // toMapWithStyle supplies the query parameters for the top themes list.
        return (Maybe<T>) service.getTopThemes(params.toMapWithStyle())
                .map(StoreApiClient::mapListApps);
    }

    @Override
    public <T extends ReviewResponse> Maybe<T> getThemeReviews(ThemeParams params) {
        String message = "getReviewComment: " + params;
        getAuthorization();
        // The theme id is passed on its own, apart from the query parameters built by toMap.
        return (Maybe<T>) service.getReviews(params.getThemeID(), params.toMap())
                .map(StoreApiClient::mapReview);
    }

    @Override
    public <T extends RatingResponse> Maybe<T> rateThemeRemote(MarkerParams params) {
        String message = "updateRating: " + params;
        getAuthorization();
        // The cast needs params to be a RatingRequest at runtime; any other MarkerParams throws
        // ClassCastException before a request is made.
        return (Maybe<T>) service.rateTheme((RatingRequest) params)
                .map(StoreApiClient::mapRating);
    }

    @Override
    public <T extends StarResponse> Maybe<T> markFavouriteRemote(FavoriteParams params) {
        String message = "updateFavorite: " + params;
        getAuthorization();
        // Same rule as rateThemeRemote: params must be a StarRequest, or the cast throws before
        // any request.
        return (Maybe<T>) service.markFavourite((StarRequest) params)
                .map(StoreApiClient::mapStar);
    }

    @Override
    public <T extends ListAppResponse> Maybe<T> getPaidAppList(PagedParams params) {
        String message = "getListPurchased: " + params;
        getAuthorization();
        // Same query shape as getAppListPaged, sent to the paid themes endpoint and mapped by
        // mapListAppsCompat.
        return (Maybe<T>) service.getPaidThemes(params.toMapWithStyle())
                .map(StoreApiClient::mapListAppsCompat);
    }

    @Override
    public <T extends RecommendSearchResponse> Maybe<T> getRecommendSearch(MapParams params) {
        return (Maybe<T>) service.getRecommendations(params.toMap())
                .map(StoreApiClient::mapRecommendSearch);
    }

    @Override
    public <T extends ListAppResponse> Maybe<T> getAppList(PagedParams params) {
        String message = "getListFavorites: " + params;
        getAuthorization();
        // Calls the favourite themes endpoint with the same styled query map as the other list
        // methods.
        return (Maybe<T>) service.getFavoriteThemes(params.toMapWithStyle())
                .map(StoreApiClient::mapListAppsAlt);
    }

    //region Order
    @Override
    public <T extends OrderResponse> Maybe<T> createOrderV1Remote(OrderRequest orderRequest) {
        // Posts the whole OrderRequest to the first-version order endpoint.
        return (Maybe<T>) service.createOrderV1(orderRequest)
                .map(StoreApiClient::mapOrderCompat);
    }

    @Override
    public <T extends OrderResponse> Maybe<T> createOrderV2Remote(OrderRequest orderRequest) {
        // Only the theme id of the request is sent, to the order-by-theme endpoint; none of its
        // other fields are read here.
        return (Maybe<T>) service.getOrderByTheme(orderRequest.getThemeId())
                .map(StoreApiClient::mapOrder);
    }

    @Override
    public <T extends OrderInformationResponse> Maybe<T> getOrderQuery(OrderQuery orderRequest) {
        // The query map holds a single entry, orderId, taken from the query's code field.
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderRequest.code);
        return (Maybe<T>) service.getOrders(map)
                .map(StoreApiClient::mapOrderInfo);
    }

    @Override
    public <T extends ListAppCategoriesResponse> Maybe<T> getCategoryList(CategoryParams params) {
        return (Maybe<T>) service.getDetailCategories(params.toMap())
                .map(StoreApiClient::mapAppCategories);
    }

    @Override
    public <T extends UpdateWatchAdsCompletedResponse> Maybe<T> updateWatchAdsRemote(ReviewParams params) {
        String message = "updateWatchAdsCompleted: " + params;
        JsonObject body = new JsonObject();
        // The cast needs params to be a CategoryListRequest; its four fields are copied into the
        // JSON body under the key names the endpoint uses.
        CategoryListRequest request = (CategoryListRequest) params;
        body.addProperty("themeId", request.lastCategoryId);
        body.addProperty("videoLink", request.sortKey);
        body.addProperty("watchTime", request.categoryPageSize);
        body.addProperty("isSkip", request.reloadData);

        // The Gson converter serializes the JsonObject as the request body.
        return (Maybe<T>) service.updateWatchAdsCompleted(body)
                .map(StoreApiClient::mapUpdateWatchAds);
    }

    //region Wallet
    @Override
    public <T extends LinkWalletResponse> Maybe<T> linkWalletRemote(IdRequest request) {
        // Link, unlink and info all call ThemeApi endpoints that take no arguments, and pass the
        // response through unchanged.
        return (Maybe<T>) service.linkWallet().map(StoreApiClient::mapLinkWallet);
    }

    @Override
    public <T extends UnLinkWallerResponse> Maybe<T> unlinkWalletRemote(IdRequest request) {
        return (Maybe<T>) service.unlinkWallet().map(StoreApiClient::mapUnlinkWallet);
    }

    @Override
    public <T extends WalletInformationResponse> Maybe<T> getWalletInfoRemote(IdRequest request) {
        return (Maybe<T>) service.getWalletInfo().map(StoreApiClient::mapWalletInfo);
    }


    //region Order
    @Override
    public <T extends OrderInformationResponse> Maybe<T> createOrderRemote(OrderInformationRequest request) {
        // Order creation and OTP confirmation both yield OrderInformationResponse, each through
        // its own identity mapper.
        return (Maybe<T>) service.createOrder(request)
                .map(StoreApiClient::mapOrderInfoFirst);
    }

    @Override
    public <T extends OrderInformationResponse> Maybe<T> confirmOtpRemote(ConfirmOtpRequest request) {
        return (Maybe<T>) service.confirmOtp(request)
                .map(StoreApiClient::mapOrderInfoSecond);
    }

    @Override
    public Call<ResponseBody> downloadFileRemote(Map<String, String> observable, String params) {
        // Returns an unexecuted Call rather than a Maybe, so the io scheduler does not apply; the
        // caller picks the thread by choosing execute or enqueue. The map goes to the endpoint as
        // its first argument and params as its second.
        return service.downloadFile(observable, params);
    }

    //region Upload
    @Override
    public Call<ResponseBody> uploadWallpaper(ShareImageWallpaperRequest request) {
        // Builds a multipart/form-data body: the text fields first, then one part per file, all
        // under the same field name, file.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("data", request.data);
        builder.addFormDataPart("captchaToken", request.captchaTokenGoogle);
        builder.addFormDataPart("tempToken", request.tempCaptchaToken);
        // fileType is the fixed string 8 for every upload made through this method.
        builder.addFormDataPart("fileType", "8");
        builder.addFormDataPart("caption", request.caption);
        builder.addFormDataPart("sendFromAndroid", "true");

        for (File file : request.listFile) {
            try {
                // The part's media type is probed from the file path, and its filename is the
                // file's own name.
                String contentType = Files.probeContentType(file.toPath());
                builder.addPart(MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse(contentType), file)));
            } catch (IOException ignored) {
            }
        }

        // Like downloadFileRemote, returns an unexecuted Call, so the caller must execute or
        // enqueue it and thereby chooses the thread.
        return service.uploadFiles(builder.build());
    }

    @Override
    public <T extends CaptchaResponse> Maybe<T> verifyCaptchaRemote(VerifyCaptchaRequest request) {
        // Only the captcha token and the Android marker are sent; unlike uploadWallpaper there are
        // no file parts.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("captchaToken", request.getTokenCaptchaOfGoogle());
        builder.addFormDataPart("sendFromAndroid", "true");
        return (Maybe<T>) service.verifyCaptcha(builder.build())
                .map(StoreApiClient::mapVerifyCaptcha);
    }

}
