package app.order.api;

import com.melvotor.vthemestore.core.data.model.response.UpdateWatchAdsCompletedResponse;

public final class WatchAdsMapper implements io.reactivex.functions.Function {
  public static final WatchAdsMapper INSTANCE = new WatchAdsMapper();

  private WatchAdsMapper() {
  }

  /**
   * Returns the same object after mapWatchAdsCompleted; any other input type throws on the cast.
   */
  @Override public final Object apply(Object o) {
    UpdateWatchAdsCompletedResponse response = (UpdateWatchAdsCompletedResponse) o;
    StoreApiClient.mapWatchAdsCompleted(response);
    return response;
  }
}
