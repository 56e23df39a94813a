/*
 * RxJava mapping step: it casts its input to OrderResponse, runs StoreApiClient.mapOrderCompat on
 * it, and emits the same object; other types throw ClassCastException.
 */
package app.order.api;

import com.melvotor.vthemestore.core.data.model.response.OrderResponse;

public final class OrderDetailMapper implements io.reactivex.functions.Function {
  public static final OrderDetailMapper INSTANCE = new OrderDetailMapper();

  private OrderDetailMapper() {
  }

  @Override public final Object apply(Object o) {
    OrderResponse response = (OrderResponse) o;
    StoreApiClient.mapOrderCompat(response);
    return response;
  }
}
