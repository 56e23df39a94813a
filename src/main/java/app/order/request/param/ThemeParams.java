/*
 * Request naming one theme by id plus extra query parameters from toMap.
 */
package app.order.request.param;

import java.util.Map;

public interface ThemeParams extends Request {
  long getThemeID();

  Map<String, String> toMap();
}
