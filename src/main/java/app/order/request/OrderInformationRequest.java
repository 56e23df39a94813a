package app.order.request;

import app.order.request.param.Request;

public class OrderInformationRequest implements Request {
  @g.c.e.b0.b("themeId")
  public long themeId;

  /**
   * The number is wrapped in quotes, e.g. themeId='42'.
   */
  @Override public String toString() {
    return "OrderInformationRequest{"
        + "themeId='"
        + themeId
        + '\''
        + '}';
  }
}
