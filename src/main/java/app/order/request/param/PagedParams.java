/*
 * Paging inputs for theme lists with page, size, style, type and local or reload flags.
 */
package app.order.request.param;

import java.util.Map;

public interface PagedParams extends Request {
  int getSize();

  int getStyle();

  int getPage();

  int getType();

  boolean isLocalData();

  boolean isReloadData();

  Map<String, String> toMapWithStyle();

  /**
   * An overload, not Object.equals, so hash maps and lists never call it.
   */
  boolean equals(PagedParams obj);
}
