/*
 * Request that supplies its own query parameters through toMap.
 */
package app.order.request.param;

import java.util.Map;

public interface MapParams extends Request {

  Map<String, String> toMap();
}
