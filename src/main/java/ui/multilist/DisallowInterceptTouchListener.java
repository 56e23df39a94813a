/*
 * Shared, stateless touch listener that, on every touch, asks the touched view's parent not to
 * intercept the gesture, and returns false so the view still handles it.
 */
package ui.multilist;

import android.view.MotionEvent;
import android.view.View;

public final class DisallowInterceptTouchListener implements View.OnTouchListener {
    public static final DisallowInterceptTouchListener INSTANCE = new DisallowInterceptTouchListener();
    private DisallowInterceptTouchListener() {}
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        MultiListViewHolder.disallowParentIntercept(view, motionEvent);
        return false;
    }
}
