/*
 * Receives ViewEvents that views send to their host.
 */
package app.base.ui;

public interface ActivityCallback {
    void onEvent(ViewEvent event);
}
