/*
 * RxJava mapping step: it casts its input to ListAppResponse, runs StoreApiClient.mapListApps on
 * it, and emits the same object; other input types throw ClassCastException.
 */
package app.order.api;

import com.melvotor.vthemestore.core.data.model.response.ListAppResponse;

public final class AppSearchMapper implements io.reactivex.functions.Function {
  public static final AppSearchMapper INSTANCE = new AppSearchMapper();

  private AppSearchMapper() {
  }

  @Override public final Object apply(Object o) {
    ListAppResponse response = (ListAppResponse) o;
    StoreApiClient.mapListApps(response);
    return response;
  }
}
