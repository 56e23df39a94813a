/*
 * Marker type for the rating request; it adds nothing to Request.
 */
package app.order.request.param;

public interface MarkerParams extends Request {
}
