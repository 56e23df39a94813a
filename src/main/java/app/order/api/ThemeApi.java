/*
 * Retrofit description of the theme store's HTTP endpoints: each method maps to one request, and
 * Retrofit builds the implementation. Most calls return an RxJava Maybe that performs the request
 * on subscription and emits the parsed response body. The two file transfer methods return a raw
 * Call instead, so callers must execute or enqueue them and close the ResponseBody themselves.
 * Endpoints mix api/v1 and api/v2 paths. Query-style methods take a Map whose entries become URL
 * query parameters, and body-style methods serialize their argument as the request body.
 */
package app.order.api;

import app.order.request.ConfirmOtpRequest;
import app.order.request.OrderInformationRequest;
import app.order.response.CaptchaResponse;
import com.melvotor.vthemestore.core.data.model.request.OrderRequest;
import com.melvotor.vthemestore.core.data.model.request.RatingRequest;
import com.melvotor.vthemestore.core.data.model.request.StarRequest;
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

import com.google.gson.JsonObject;

import io.reactivex.Maybe;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ThemeApi {
  /**
   * Query keys and values come straight from the map, so a map with no entries sends the request
   * with no query string.
   */
  @GET("api/v2/device/order")
  Maybe<OrderInformationResponse> getOrders(@QueryMap Map<String, String> params);

  @GET("api/v2/device/themes/favor-themes")
  Maybe<ListAppResponse> getFavoriteThemes(@QueryMap Map<String, String> params);

  @PUT("api/v1/device/themes/mark-favourite")
  Maybe<StarResponse> markFavourite(@Body StarRequest params);

  @GET("api/v1/device/themes/public/recommendations")
  Maybe<RecommendSearchResponse> getRecommendations(@QueryMap Map<String, String> params);

  @GET("api/v2/device/payment/wallet-info")
  Maybe<WalletInformationResponse> getWalletInfo();

  /**
   * The leading slash makes Retrofit resolve this path from the host root, discarding any path
   * segment of the base URL, unlike the relative paths elsewhere here.
   */
  @GET("/api/v2/device/themes/paid-themes")
  Maybe<ListAppResponse> getPaidThemes(@QueryMap Map<String, String> params);

  /**
   * Sends a POST with no body, like linkWallet; the server works out which wallet from the request
   * headers or session, not from any argument.
   */
  @POST("api/v2/device/payment/unlink-wallet")
  Maybe<UnLinkWallerResponse> unlinkWallet();

  /**
   * The RequestBody is sent as is, so the caller builds its content type and parts.
   */
  @POST("api/v1/guest/upload-files")
  Call<ResponseBody> uploadFiles(@Body RequestBody body);

  @POST("api/v2/device/payment/link-wallet")
  Maybe<LinkWalletResponse> linkWallet();

  @GET("api/v2/device/themes/detail-categories")
  Maybe<ListAppCategoriesResponse> getDetailCategories(@QueryMap Map<String, String> params);

  /**
   * The id is substituted into the {id} path segment in its decimal form, for example 42 gives
   * api/v2/device/themes/details/42.
   */
  @GET("api/v2/device/themes/details/{id}")
  Maybe<AppResponse> getThemeDetails(@Path("id") long id);

  @POST("api/v2/device/order")
  Maybe<OrderInformationResponse> createOrder(@Body OrderInformationRequest request);

  /**
   * Same endpoint name as createOrder but on v1, taking OrderRequest and returning OrderResponse
   * instead of the v2 information types.
   */
  @POST("api/v1/device/order")
  Maybe<OrderResponse> createOrderV1(@Body OrderRequest request);

  @GET @Streaming Call<ResponseBody> downloadFile(@HeaderMap Map<String, String> headers, @Url String url);

  @PUT("api/v1/device/themes/rating")
  Maybe<RatingResponse> rateTheme(@Body RatingRequest request);

  @GET("api/v2/device/themes/top-themes")
  Maybe<ListAppResponse> getTopThemes(@QueryMap Map<String, String> params);

  /**
   * Takes a prebuilt RequestBody, unlike most POSTs here that serialize a model object.
   */
  @POST("api/v1/guest/verify-captcha")
  Maybe<CaptchaResponse> verifyCaptcha(@Body RequestBody body);

  @GET("api/v1/device/order/theme/{themeId}")
  Maybe<OrderResponse> getOrderByTheme(@Path("themeId") long themeId);

  /**
   * themeId fills the path and the map adds paging or filter query parameters on top.
   */
  @GET("api/v1/device/themes/reviews/{themeId}")
  Maybe<ReviewResponse> getReviews(
      @Path("themeId") long themeId, @QueryMap Map<String, String> params);

  @POST("api/v2/device/order/confirm-otp")
  Maybe<OrderInformationResponse> confirmOtp(@Body ConfirmOtpRequest request);

  /**
   * The Gson JsonObject is serialized as the raw JSON body, so its keys must match what the server
   * expects.
   */
  @POST("api/v1/device/themes/watch_ads_completed")
  Maybe<UpdateWatchAdsCompletedResponse> updateWatchAdsCompleted(@Body JsonObject mapRequest);
}
