/*
 * RxJava mapping step: it casts its input to RatingResponse, runs StoreApiClient.mapRating on it,
 * and emits the same object; other types throw ClassCastException.
 */
package app.order.api;

import com.melvotor.vthemestore.core.data.model.response.RatingResponse;

public final class RatingMapper implements io.reactivex.functions.Function {
  public static final RatingMapper INSTANCE = new RatingMapper();

  private RatingMapper() {
  }

  @Override public final Object apply(Object o) {
    RatingResponse response = (RatingResponse) o;
    StoreApiClient.mapRating(response);
    return response;
  }
}
