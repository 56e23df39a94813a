package app.order.api;

import com.melvotor.vthemestore.core.data.model.response.ListAppResponse;

public final class TopAppsMapper implements io.reactivex.functions.Function {
  public static final TopAppsMapper INSTANCE = new TopAppsMapper();

  private TopAppsMapper() {
  }

  /**
   * Uses mapListAppsCompat, while AppListMapper and AppSearchMapper send ListAppResponse to other
   * variants.
   */
  @Override public final Object apply(Object o) {
    ListAppResponse response = (ListAppResponse) o;
    StoreApiClient.mapListAppsCompat(response);
    return response;
  }
}
