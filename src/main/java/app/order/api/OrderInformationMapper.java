/*
 * RxJava mapping step: it casts its input to OrderInformationResponse, runs
 * StoreApiClient.mapOrderInfo on it, and emits the same object; other input types throw
 * ClassCastException.
 */
package app.order.api;

import com.melvotor.vthemestore.core.data.model.response.OrderInformationResponse;

public final class OrderInformationMapper implements io.reactivex.functions.Function {
  public static final OrderInformationMapper INSTANCE = new OrderInformationMapper();

  private OrderInformationMapper() {
  }

  @Override public final Object apply(Object o) {
    OrderInformationResponse response = (OrderInformationResponse) o;
    StoreApiClient.mapOrderInfo(response);
    return response;
  }
}
