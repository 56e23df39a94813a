package app.order.api;

import com.melvotor.vthemestore.core.data.model.response.ListAppResponse;

public final class AppSearchMapper implements h.c.z.c_2 {
  public static final AppSearchMapper INSTANCE = new AppSearchMapper();

  private AppSearchMapper() {
  }

  /**
   * Uses mapListApps, whereas AppListMapper and TopAppsMapper use other ListAppResponse variants.
   */
  @Override public final Object apply(Object o) {
    ListAppResponse response = (ListAppResponse) o;
    StoreApiClient.mapListApps(response);
    return response;
  }
}
