/*
 * RxJava mapping step: it casts its input to ListAppCategoriesResponse, runs
 * StoreApiClient.mapAppCategories on it, and emits the same object; other types throw
 * ClassCastException.
 */
package app.order.api;

import com.melvotor.vthemestore.core.data.model.response.ListAppCategoriesResponse;

public final class CategoryMapper implements io.reactivex.functions.Function {
  public static final CategoryMapper INSTANCE = new CategoryMapper();

  private CategoryMapper() {
  }

  @Override public final Object apply(Object o) {
    ListAppCategoriesResponse response = (ListAppCategoriesResponse) o;
    StoreApiClient.mapAppCategories(response);
    return response;
  }
}
