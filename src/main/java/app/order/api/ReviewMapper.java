/*
 * RxJava mapping step: it casts its input to ReviewResponse, runs StoreApiClient.mapReview on it,
 * and emits the same object; other types throw ClassCastException.
 */
package app.order.api;

import com.melvotor.vthemestore.core.data.model.response.ReviewResponse;

public final class ReviewMapper implements io.reactivex.functions.Function {
  public static final ReviewMapper INSTANCE = new ReviewMapper();

  private ReviewMapper() {
  }

  @Override public final Object apply(Object o) {
    ReviewResponse response = (ReviewResponse) o;
    StoreApiClient.mapReview(response);
    return response;
  }
}
