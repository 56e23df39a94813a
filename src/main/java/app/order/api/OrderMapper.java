/*
 * RxJava mapping step: it casts its input to OrderResponse, runs StoreApiClient.mapOrder on it,
 * and emits the same object; other types throw ClassCastException.
 */
package app.order.api;

import com.melvotor.vthemestore.core.data.model.response.OrderResponse;

public final class OrderMapper implements io.reactivex.functions.Function {
  public static final OrderMapper INSTANCE = new OrderMapper();

  private OrderMapper() {
  }

  @Override public final Object apply(Object o) {
    OrderResponse response = (OrderResponse) o;
    StoreApiClient.mapOrder(response);
    return response;
  }
}
