/*
 * Marker type for the watch-ads request; it adds nothing to Request.
 */
package app.order.request.param;

public interface ReviewParams extends Request {
}
