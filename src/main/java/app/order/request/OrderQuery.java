/*
 * Request holding a single code string, used to query orders.
 */
package app.order.request;

import app.order.request.param.Request;

public class OrderQuery implements Request {
  public String code;
}
