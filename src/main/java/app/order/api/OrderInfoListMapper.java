/*
 * RxJava mapping step: it casts its input to OrderInformationResponse, runs
 * StoreApiClient.mapOrderInfoFirst on it, and emits the same object; other types throw
 * ClassCastException.
 */
package app.order.api;

import com.melvotor.vthemestore.core.data.model.response.OrderInformationResponse;

public final class OrderInfoListMapper implements io.reactivex.functions.Function {
  public static final OrderInfoListMapper INSTANCE = new OrderInfoListMapper();

  private OrderInfoListMapper() {
  }

  @Override public final Object apply(Object o) {
    OrderInformationResponse response = (OrderInformationResponse) o;
    StoreApiClient.mapOrderInfoFirst(response);
    return response;
  }
}
