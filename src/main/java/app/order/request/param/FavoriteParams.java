/*
 * Marker type for the favourite-marking request; it adds nothing to Request.
 */
package app.order.request.param;

public interface FavoriteParams extends Request {
}
