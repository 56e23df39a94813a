/*
 * RxJava mapping step: it casts its input to RecommendSearchResponse, runs
 * StoreApiClient.mapRecommendSearch on it, and emits the same object; other input types throw
 * ClassCastException.
 */
package app.order.api;

import com.melvotor.vthemestore.core.data.model.response.RecommendSearchResponse;

public final class RecommendMapper implements io.reactivex.functions.Function {
  public static final RecommendMapper INSTANCE = new RecommendMapper();

  private RecommendMapper() {
  }

  @Override public final Object apply(Object o) {
    RecommendSearchResponse response = (RecommendSearchResponse) o;
    StoreApiClient.mapRecommendSearch(response);
    return response;
  }
}
