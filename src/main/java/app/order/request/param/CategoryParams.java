/*
 * Paging inputs for category lists: the last id seen, page size, reload flag, type, and a toMap
 * for query parameters.
 */
package app.order.request.param;

import java.util.Map;

public interface CategoryParams extends Request {
  int getLastCategoryId();

  int getCategoryPageSize();

  boolean isReloadData();

  Map<String, String> toMap();

  int getType();
}
