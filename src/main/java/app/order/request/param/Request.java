package app.order.request.param;

/**
 * Marker interface for all request models.
 */
public interface Request {
}
