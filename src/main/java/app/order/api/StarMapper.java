/*
 * RxJava mapping step: it casts its input to StarResponse, runs StoreApiClient.mapStar on it, and
 * emits that same object downstream unchanged in identity.
 */
package app.order.api;

import com.melvotor.vthemestore.core.data.model.response.StarResponse;

public final class StarMapper implements io.reactivex.functions.Function {
  public static final StarMapper INSTANCE = new StarMapper();

  private StarMapper() {
  }

  @Override public final Object apply(Object o) {
    StarResponse response = (StarResponse) o;
    StoreApiClient.mapStar(response);
    return response;
  }
}
