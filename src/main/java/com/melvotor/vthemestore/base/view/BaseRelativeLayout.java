/*
 * Owns one ViewEventBus for its whole life, and attach only swaps the bus's callback. So a later
 * attach replaces the earlier activity, and events go to the newest one.
 */
package com.melvotor.vthemestore.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.base.ui.ActivityAwareView;
import app.base.ui.ActivityCallback;

/**
 * A screen's root view: BaseActivity attaches itself once the layout is set, and the view posts
 * its events to the activity through eventBus.
 */
public class BaseRelativeLayout extends RelativeLayout implements ActivityAwareView {

    public final ViewEventBus eventBus = new ViewEventBus();

    /**
     * Only the inflation constructor exists, so this view is built from XML.
     */
    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void attach(ActivityCallback callback) {
        eventBus.callback = callback;
    }
}
