package app.base.ui;

/**
 * An event a view sends to its activity through ActivityCallback.
 */
public interface ViewEvent {
}
