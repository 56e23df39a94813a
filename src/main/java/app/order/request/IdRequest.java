/*
 * Request holding a single numeric type value, used by the wallet methods.
 */
package app.order.request;

import app.order.request.param.Request;

public class IdRequest implements Request {
  public int type;
}
