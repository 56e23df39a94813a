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

import g.c.e.r;
import h.c.j_2;
import j.h0;
import j.k0;

import java.util.Map;

import m.b;
import m.e0.a;
import m.e0.e_2;
import m.e0.i_2;
import m.e0.m_2;
import m.e0.n_2;
import m.e0.q;
import m.e0.s;
import m.e0.u;
import m.e0.v;

/**
 * Paths are relative except getPaidThemes, which starts with a slash; v1 and v2 endpoints are
 * mixed in this interface, so check the version prefix when adding or moving a call.
 */
public interface ThemeApi {
  /**
   * Shares its path with createOrder, and only the method annotation tells the two apart.
   */
  @e_2("api/v2/device/order")
  j_2<OrderInformationResponse> getOrders(@s Map<String, String> params);

  @e_2("api/v2/device/themes/favor-themes")
  j_2<ListAppResponse> getFavoriteThemes(@s Map<String, String> params);

  /**
   * Uses the same n_2 annotation as rateTheme, unlike the m_2 calls.
   */
  @n_2("api/v1/device/themes/mark-favourite")
  j_2<StarResponse> markFavourite(@a StarRequest params);

  @e_2("api/v1/device/themes/public/recommendations")
  j_2<RecommendSearchResponse> getRecommendations(@s Map<String, String> params);

  @e_2("api/v2/device/payment/wallet-info")
  j_2<WalletInformationResponse> getWalletInfo();

  @e_2("/api/v2/device/themes/paid-themes")
  j_2<ListAppResponse> getPaidThemes(@s Map<String, String> stringStringMap);

  @m_2("api/v2/device/payment/unlink-wallet")
  j_2<UnLinkWallerResponse> unlinkWallet();

  /**
   * Returns b<k0> rather than j_2, as downloadFile does.
   */
  @m_2("api/v1/guest/upload-files")
  b<k0> uploadFiles(@a h0 body);

  @m_2("api/v2/device/payment/link-wallet")
  j_2<LinkWalletResponse> linkWallet();

  @e_2("api/v2/device/themes/detail-categories")
  j_2<ListAppCategoriesResponse> getDetailCategories(@s Map<String, String> params);

  @e_2("api/v2/device/themes/details/{id}")
  j_2<AppResponse> getThemeDetails(@q("id") long id);

  /**
   * This v2 call takes an OrderInformationRequest and returns an OrderInformationResponse;
   * createOrderV1 uses OrderRequest and OrderResponse.
   */
  @m_2("api/v2/device/order")
  j_2<OrderInformationResponse> createOrder(@a OrderInformationRequest request);

  @m_2("api/v1/device/order")
  j_2<OrderResponse> createOrderV1(@a OrderRequest request);

  /**
   * Has no path string; it takes a headers map and a url argument instead.
   */
  @e_2 @u b<k0> downloadFile(@i_2 Map<String, String> headers, @v String url);

  @n_2("api/v1/device/themes/rating")
  j_2<RatingResponse> rateTheme(@a RatingRequest request);

  @e_2("api/v2/device/themes/top-themes")
  j_2<ListAppResponse> getTopThemes(@s Map<String, String> params);

  @m_2("api/v1/guest/verify-captcha")
  j_2<CaptchaResponse> verifyCaptcha(@a h0 hash);

  @e_2("api/v1/device/order/theme/{themeId}")
  j_2<OrderResponse> getOrderByTheme(@q("themeId") long themeId);

  @e_2("api/v1/device/themes/reviews/{themeId}")
  j_2<ReviewResponse> getReviews(
      @q("themeId") long themeId, @s Map<String, String> params);

  /**
   * Takes only the order id, through ConfirmOtpRequest, and returns the same response type as
   * createOrder.
   */
  @m_2("api/v2/device/order/confirm-otp")
  j_2<OrderInformationResponse> confirmOtp(@a ConfirmOtpRequest request);

  @m_2("api/v1/device/themes/watch_ads_completed")
  j_2<UpdateWatchAdsCompletedResponse> updateWatchAdsCompleted(@a r mapRequest);
}
