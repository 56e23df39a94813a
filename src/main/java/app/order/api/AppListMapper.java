/*
 * RxJava mapping step: it casts its input to ListAppResponse, runs StoreApiClient.mapListAppsAlt
 * on it, and emits that same object onward.
 */
package app.order.api;

import com.melvotor.vthemestore.core.data.model.response.ListAppResponse;

public final class AppListMapper implements io.reactivex.functions.Function {
  public static final AppListMapper INSTANCE = new AppListMapper();

  private AppListMapper() {
  }

  @Override public final Object apply(Object o) {
    ListAppResponse response = (ListAppResponse) o;
    StoreApiClient.mapListAppsAlt(response);
    return response;
  }
}
