/*
 * Keeps one callback reference and forwards each event synchronously on the caller's thread, with
 * no queue. Setting callback back to null stops delivery again.
 */
package com.melvotor.vthemestore.base.view;

import app.base.ui.ActivityCallback;
import app.base.ui.ViewEvent;

/**
 * A view's event bus: post hands each event to the host activity that BaseActivity attached; an
 * event posted before that is dropped.
 */
public class ViewEventBus {

    public ActivityCallback callback;

    public void post(ViewEvent event) {
        if (callback != null) {
            callback.onEvent(event);
        }
    }

    /**
     * The name the share-wallpaper actions post under.
     */
    public void h(ViewEvent event) {
        post(event);
    }
}
