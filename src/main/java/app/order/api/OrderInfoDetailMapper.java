/*
 * RxJava mapping step: it casts its input to OrderInformationResponse, runs
 * StoreApiClient.mapOrderInfoSecond on it, and emits the same object; other types throw
 * ClassCastException.
 */
package app.order.api;

import com.melvotor.vthemestore.core.data.model.response.OrderInformationResponse;

public final class OrderInfoDetailMapper implements io.reactivex.functions.Function {
  public static final OrderInfoDetailMapper INSTANCE = new OrderInfoDetailMapper();

  private OrderInfoDetailMapper() {
  }

  @Override public final Object apply(Object o) {
    OrderInformationResponse response = (OrderInformationResponse) o;
    StoreApiClient.mapOrderInfoSecond(response);
    return response;
  }
}
