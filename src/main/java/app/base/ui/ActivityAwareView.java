/*
 * Lets a content view receive the activity callback it reports to.
 */
package app.base.ui;

public interface ActivityAwareView {

    void attach(ActivityCallback callback);

}
