/*
 * Repository contract over the store's remote calls, implemented by BaseAccountApi, whose token
 * provides the Authorization value. Each method pairs one request model from app.order.request or
 * app.order.request.param with a response type, most of them mirroring a ThemeApi endpoint.
 * Several parameter interfaces expose toMap or toMapWithStyle, which match the @QueryMap arguments
 * of ThemeApi. Methods returning Maybe are generic with an upper bound, so the caller picks the
 * response subtype at the call site and the result is cast unchecked to that choice. The two
 * Call-returning methods leave execution and closing of the body to the caller.
 */
package app.order.api;

import app.order.request.ConfirmOtpRequest;
import app.order.request.IdRequest;
import app.order.request.OrderInformationRequest;
import app.order.request.OrderQuery;
import app.order.request.param.CategoryParams;
import app.order.request.param.FavoriteParams;
import app.order.request.param.MapParams;
import app.order.request.param.MarkerParams;
import app.order.request.param.PagedParams;
import app.order.request.param.ReviewParams;
import app.order.request.param.ThemeParams;
import app.order.request.param.TypedIdParams;
import app.order.response.CaptchaResponse;
import com.melvotor.vthemestore.core.data.model.request.OrderRequest;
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

import io.reactivex.Maybe;
import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;

/**
 * Declaring T per method lets a call site write Maybe<MyResponse> without a cast, but nothing
 * checks that the emitted object really is that subtype, so a wrong choice surfaces later as a
 * ClassCastException.
 */
public interface ThemeRepository {
  <T extends WalletInformationResponse> Maybe<T> getWalletInfoRemote(IdRequest request);

  <T extends OrderResponse> Maybe<T> createOrderV2Remote(OrderRequest request);

  /**
   * Mirrors ThemeApi.downloadFile; the Retrofit annotations carry no meaning on this interface,
   * they only document how the arguments are used, and the returned Call must be executed and its
   * body closed by the caller.
   */
  Call<ResponseBody> downloadFileRemote(@HeaderMap Map<String, String> headers, @Url String url);

  <T extends OrderInformationResponse> Maybe<T> createOrderRemote(OrderInformationRequest request);

  <T extends OrderResponse> Maybe<T> createOrderV1Remote(OrderRequest request);

  <T extends OrderInformationResponse> Maybe<T> getOrderQuery(OrderQuery request);

  <T extends OrderInformationResponse> Maybe<T> confirmOtpRemote(ConfirmOtpRequest request);

  <T extends ListAppResponse> Maybe<T> getAppList(PagedParams request);

  <T extends ListAppResponse> Maybe<T> getPaidAppList(PagedParams pagedParams);

  <T extends ListAppResponse> Maybe<T> getAppListPaged(PagedParams request);

  <T extends AppResponse> Maybe<T> getAppDetail(TypedIdParams params);

  <T extends RatingResponse> Maybe<T> rateThemeRemote(MarkerParams request);

  <T extends ListAppCategoriesResponse> Maybe<T> getCategoryList(CategoryParams request);

  <T extends RecommendSearchResponse> Maybe<T> getRecommendSearch(MapParams request);

  <T extends ReviewResponse> Maybe<T> getThemeReviews(ThemeParams request);

  /**
   * Returns a raw Call rather than a Maybe, so the upload starts only when the caller executes or
   * enqueues it.
   */
  Call<ResponseBody> uploadWallpaper(ShareImageWallpaperRequest request);

  <T extends StarResponse> Maybe<T> markFavouriteRemote(FavoriteParams request);

  <T extends CaptchaResponse> Maybe<T> verifyCaptchaRemote(VerifyCaptchaRequest request);

  <T extends LinkWalletResponse> Maybe<T> linkWalletRemote(IdRequest request);

  <T extends UpdateWatchAdsCompletedResponse> Maybe<T> updateWatchAdsRemote(ReviewParams request);

  <T extends UnLinkWallerResponse> Maybe<T> unlinkWalletRemote(IdRequest request);
}
