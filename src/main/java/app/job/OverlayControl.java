/*
 * A marker type with no methods; OverlayManagerImpl implements it, and callers cast back to that
 * class to use it.
 */
package app.job;

public interface OverlayControl {
}
