/*
 * Request naming one item by id together with its type.
 */
package app.order.request.param;

public interface TypedIdParams extends Request {
  long getId();

  int getType();
}
