/*
 * Mutable paging holder for category lists with public fields; it implements ReviewParams, not
 * CategoryParams, and uses long where CategoryParams uses int.
 */
package app.order.request;

import app.order.request.param.ReviewParams;

public class CategoryListRequest implements ReviewParams {
  public long lastCategoryId;
  public String sortKey;
  public long categoryPageSize;
  public boolean reloadData;
}
