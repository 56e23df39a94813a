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
import app.order.request.param.MarkerParams;
import app.order.request.param.ReviewParams;
import app.order.request.param.SearchParams;
import app.order.request.param.ThemeParams;
import app.order.request.param.TypedIdParams;
import app.order.response.CaptchaResponse;

import app.ralvomex.wallet.AppUtils;

import h.c.j_2;

import io.reactivex.schedulers.Schedulers;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import app.order.request.param.Request;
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

    public static StoreApiClient instance;
    public ThemeApi service;


    public StoreApiClient(Context context) {


        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE logs nothing, whatever the build mode.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = AppLogger.newClientBuilder();
        if (AppUtils.isDebugMode()) {

            n.a.a.a.a interceptor = new n.a.a.a.a();
            builder.addInterceptor(interceptor);
        }

        builder.addInterceptor(loggingInterceptor);

        builder.retryOnConnectionFailure(true);

        // Delegates to the platform default verifier, so hostname checks behave as if no custom
        // verifier were set.
        builder.hostnameVerifier(StoreApiClient::verify);

        // Connect and write time out after 20 s each, and reads after 30 s.
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);

        // Interceptors run in the order they are added, so the logging interceptor sees each
        // request before these headers are attached. The first Context passed is captured here for
        // the life of the client.
        builder.addInterceptor(chain -> addAuthHeaders(context, chain));

        // Retrofit rejects a base URL that does not end in "/". Every call is subscribed on the io
        // scheduler by default, so callers need not add subscribeOn.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://store.example/")
                .client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();

        this.service = retrofit.create(ThemeApi.class);
    }

    public static boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    /**
     * Lazy singleton, with creation guarded by the class lock. Only the first caller's Context is
     * used; later calls return the same client and ignore their argument.
     */
    public static synchronized StoreApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new StoreApiClient(context);
        }
        return instance;
    }


    /**
     * Runs once per request, so a new authorization value applies to the next call without
     * rebuilding the client. addHeader appends rather than replaces, so a same-named header
     * already on the request is kept as well.
     */
    public Response addAuthHeaders(Context context, Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        Request.Builder requestBuilder = original.newBuilder();

        // The Authorization header is sent only when the value is non-empty.
        if (!TextUtils.isEmpty(getAuthorization())) {
            requestBuilder.addHeader("Authorization", getAuthorization());
        }

        requestBuilder.addHeader("X-VSM-PLATFORM", "Android");
        requestBuilder.addHeader("X-VSM-MODEL", Build.MODEL);
        // Header values must be Strings, so the SDK level is concatenated onto an empty string.
        requestBuilder.addHeader("X-VSM-OS-VERSION", "" + Build.VERSION.SDK_INT);
        requestBuilder.addHeader("X-VSM-APP-VERSION", AppUtils.getAppVersion(context));
        requestBuilder.addHeader("X-VSM-LANG", AppUtils.getLanguage());

        Request request = requestBuilder.build();

        return chain.proceed(request);
    }

    //region Mapping
    public static OrderInformationResponse mapOrderInfoFirst(OrderInformationResponse resp) {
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
    public <T extends AppResponse> j_2<T> getAppDetail(TypedIdParams params) {
        String message = "getApp: " + params;
        getAuthorization();
        // The unchecked cast leaves T unverified. A caller asking for a narrower subtype than the
        // server response gets a ClassCastException only where the value is used.
        return (j_2<T>) service.getThemeDetails(params.getId()).g(StoreApiClient::mapApp);
    }

    @Override
    public <T extends ListAppResponse> j_2<T> getAppListPaged(MapParams params) {
        String message = "getListApps: " + params;
        getAuthorization();
        return (j_2<T>) service.getTopThemes(params.toMapWithStyle())
                .g(StoreApiClient::mapListApps);
    }

    @Override
    public <T extends ReviewResponse> j_2<T> getThemeReviews(ThemeParams params) {
        String message = "getReviewComment: " + params;
        getAuthorization();
        return (j_2<T>) service.getReviews(params.getThemeID(), params.toMap())
                .g(StoreApiClient::mapReview);
    }

    @Override
    public <T extends RatingResponse> j_2<T> rateThemeRemote(MarkerParams params) {
        String message = "updateRating: " + params;
        getAuthorization();
        // Only a RatingRequest is accepted here; any other MarkerParams throws ClassCastException.
        return (j_2<T>) service.rateTheme((RatingRequest) params)
                .g(StoreApiClient::mapRating);
    }

    @Override
    public <T extends StarResponse> j_2<T> markFavouriteRemote(FavoriteParams params) {
        String message = "updateFavorite: " + params;
        getAuthorization();
        // Only a StarRequest is accepted here; any other FavoriteParams throws ClassCastException.
        return (j_2<T>) service.markFavourite(((StarRequest) params))
                .g(StoreApiClient::mapStar);
    }

    @Override
    public <T extends ListAppResponse> j_2<T> getPaidAppList(MapParams params) {
        String message = "getListPurchased: " + params;
        getAuthorization();
        return (j_2<T>) service.getPaidThemes(params.toMapWithStyle())
                .g(StoreApiClient::mapListAppsCompat);
    }

    @Override
    public <T extends RecommendSearchResponse> j_2<T> getRecommendSearch(SearchParams params) {
        return (j_2<T>) service.getRecommendations(params.toMap())
                .g(StoreApiClient::mapRecommendSearch);
    }

    @Override
    public <T extends ListAppResponse> j_2<T> getAppList(MapParams params) {
        String message = "getListFavorites: " + params;
        getAuthorization();
        return (j_2<T>) service.getFavoriteThemes(params.toMapWithStyle())
                .g(StoreApiClient::mapListAppsAlt);
    }

    //region Order
    @Override
    public <T extends OrderResponse> j_2<T> createOrderV1Remote(OrderRequest orderRequest) {
        return (j_2<T>) service.createOrderV1(orderRequest)
                .g(StoreApiClient::mapOrderCompat);
    }

    @Override
    public <T extends OrderResponse> j_2<T> createOrderV2Remote(OrderRequest orderRequest) {
        // Only the theme id from the request is sent; every other field is ignored.
        return (j_2<T>) service.getOrderByTheme(orderRequest.getThemeId())
                .g(StoreApiClient::mapOrder);
    }

    @Override
    public <T extends OrderInformationResponse> j_2<T> getOrderQuery(OrderQuery orderRequest) {
        HashMap<String, String> map = new HashMap<>();
        // The query map holds a single entry, keyed by the order id.
        map.put("orderId", orderRequest.orderId);
        return (j_2<T>) service.getOrders(map)
                .g(StoreApiClient::mapOrderInfo);
    }

    @Override
    public <T extends ListAppCategoriesResponse> j_2<T> getCategoryList(CategoryParams params) {
        return (j_2<T>) service.getDetailCategories(params.toMap())
                .g(StoreApiClient::mapAppCategories);
    }

    @Override
    public <T extends UpdateWatchAdsCompletedResponse> j_2<T> updateWatchAdsRemote(ReviewParams params) {
        String message = "updateWatchAdsCompleted: " + params;
        JsonObject body = new JsonObject();
        // Only a CategoryListRequest is accepted; any other ReviewParams throws
        // ClassCastException.
        CategoryListRequest request = (CategoryListRequest) params;
        // Gson's addProperty stores a null value as JSON null, so missing fields are still sent
        // under their keys.
        body.addProperty("themeId", request.themeId);
        body.addProperty("videoLink", request.videoLink);
        body.addProperty("watchTime", request.watchTime);
        body.addProperty("isSkip", request.isSkip);

        return (j_2<T>) service.updateWatchAdsCompleted(body)
                .g(StoreApiClient::mapUpdateWatchAds);
    }

    //region Wallet
    @Override
    public <T extends LinkWalletResponse> j_2<T> linkWalletRemote(IdRequest request) {
        // The request argument is not used by the wallet calls; the server identifies the wallet
        // from the request headers alone.
        return (j_2<T>) service.linkWallet().g(StoreApiClient::mapLinkWallet);
    }

    @Override
    public <T extends UnLinkWallerResponse> j_2<T> unlinkWalletRemote(IdRequest request) {
        return (j_2<T>) service.unlinkWallet().g(StoreApiClient::mapUnlinkWallet);
    }

    @Override
    public <T extends WalletInformationResponse> j_2<T> getWalletInfoRemote(IdRequest request) {
        return (j_2<T>) service.getWalletInfo().g(StoreApiClient::mapWalletInfo);
    }


    //region Order
    @Override
    public <T extends OrderInformationResponse> j_2<T> createOrderRemote(OrderInformationRequest request) {
        return (j_2<T>) service.createOrder(request)
                .g(StoreApiClient::mapOrderInfoFirst);
    }

    @Override
    public <T extends OrderInformationResponse> j_2<T> confirmOtpRemote(ConfirmOtpRequest request) {
        return (j_2<T>) service.confirmOtp(request)
                .g(StoreApiClient::mapOrderInfoSecond);
    }

    @Override
    public Call<ResponseBody> downloadFileRemote(Map<String, String> observable, String params) {
        return service.downloadFile(observable, params);
    }

    //region Upload
    @Override
    public Call<ResponseBody> uploadWallpaper(ShareImageWallpaperRequest request) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // OkHttp needs a non-null value for every form field, so each request field here must be
        // set.
        builder.addFormDataPart("data", request.data);
        builder.addFormDataPart("captchaToken", request.captchaTokenGoogle);
        builder.addFormDataPart("tempToken", request.tempCaptchaToken);
        // Sent as a fixed value for every upload.
        builder.addFormDataPart("fileType", "8");
        builder.addFormDataPart("caption", request.caption);
        builder.addFormDataPart("sendFromAndroid", "true");

        // Every file goes in a part named "file", in list order. java.nio.file.Files needs Android
        // API 26 or later.
        for (File file : request.listFile) {
            try {
                // probeContentType may return null when the type cannot be determined, and that
                // value is passed on as is.
                String contentType = Files.probeContentType(file.toPath());
                builder.addPart(MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.c(contentType), file)));
            } catch (IOException ignored) {
            }
        }

        return service.uploadFiles(builder.build());
    }

    @Override
    public <T extends CaptchaResponse> j_2<T> verifyCaptchaRemote(VerifyCaptchaRequest request) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The captcha check sends only the Google token and the platform flag.
        builder.addFormDataPart("captchaToken", request.getTokenCaptchaOfGoogle());
        builder.addFormDataPart("sendFromAndroid", "true");
        return (j_2<T>) service.verifyCaptcha(builder.build())
                .g(StoreApiClient::mapVerifyCaptcha);
    }

}
