/*
 * Request body carrying the theme to order, serialized by Gson as themeId.
 */
package app.order.request;

import app.order.request.param.Request;

public class OrderInformationRequest implements Request {
  @com.google.gson.annotations.SerializedName("themeId")
  public long themeId;

  /**
   * The numeric id is wrapped in quotes, for example themeId 42 prints themeId='42'.
   */
  @Override public String toString() {
    return "OrderInformationRequest{"
        + "themeId='"
        + themeId
        + '\''
        + '}';
  }
}
