/*
 * RxJava mapping step: it casts its input to AppResponse, hands it to StoreApiClient.mapApp, and
 * emits that same object downstream.
 */
package app.order.api;

import com.melvotor.vthemestore.core.data.model.response.AppResponse;

public final class AppDetailMapper implements io.reactivex.functions.Function {
  public static final AppDetailMapper INSTANCE = new AppDetailMapper();

  private AppDetailMapper() {
  }

  @Override public final Object apply(Object o) {
    AppResponse response = (AppResponse) o;
    StoreApiClient.mapApp(response);
    return response;
  }
}
