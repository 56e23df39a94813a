package app.base.ui;

/**
 * An event of a root view (LorlaVexView's), posted to its activity like any ViewEvent.
 */
public interface Event extends ViewEvent {
}
