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

import h.c.j_2;
import j.k0;

import java.util.Map;

import m.b;
import m.e0.i_2;
import m.e0.v;

/**
 * The caller picks T within each bound and an implementation cannot know it, so the returned
 * element type is never checked against that choice. BaseAccountApi implements this interface and
 * leaves these methods abstract.
 */
public interface ThemeRepository {
  <T extends WalletInformationResponse> j_2<T> getWalletInfoRemote(IdRequest request);

  <T extends OrderResponse> j_2<T> createOrderV2Remote(OrderRequest request);

  /**
   * Mirrors the parameters and annotations of ThemeApi.downloadFile.
   */
  b<k0> downloadFileRemote(@i_2 Map<String, String> headers, @v String url);

  <T extends OrderInformationResponse> j_2<T> createOrderRemote(OrderInformationRequest request);

  <T extends OrderResponse> j_2<T> createOrderV1Remote(OrderRequest request);

  <T extends OrderInformationResponse> j_2<T> getOrderQuery(OrderQuery request);

  <T extends OrderInformationResponse> j_2<T> confirmOtpRemote(ConfirmOtpRequest subscribe);

  <T extends ListAppResponse> j_2<T> getAppList(PagedParams request);

  <T extends ListAppResponse> j_2<T> getPaidAppList(PagedParams pagedParams);

  <T extends ListAppResponse> j_2<T> getAppListPaged(PagedParams request);

  <T extends AppResponse> j_2<T> getAppDetail(TypedIdParams params);

  <T extends RatingResponse> j_2<T> rateThemeRemote(MarkerParams request);

  <T extends ListAppCategoriesResponse> j_2<T> getCategoryList(CategoryParams request);

  <T extends RecommendSearchResponse> j_2<T> getRecommendSearch(MapParams request);

  <T extends ReviewResponse> j_2<T> getThemeReviews(ThemeParams request);

  /**
   * Along with downloadFileRemote, the only method here that returns b<k0> instead of j_2.
   */
  b<k0> uploadWallpaper(ShareImageWallpaperRequest request);

  <T extends StarResponse> j_2<T> markFavouriteRemote(FavoriteParams request);

  <T extends CaptchaResponse> j_2<T> verifyCaptchaRemote(VerifyCaptchaRequest request);

  <T extends LinkWalletResponse> j_2<T> linkWalletRemote(IdRequest request);

  <T extends UpdateWatchAdsCompletedResponse> j_2<T> updateWatchAdsRemote(ReviewParams request);

  <T extends UnLinkWallerResponse> j_2<T> unlinkWalletRemote(IdRequest request);
}
