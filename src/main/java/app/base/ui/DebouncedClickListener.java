/*
 * Passes a click on to onDebouncedClick only if more than 1000 ms have passed since the previous
 * click. Every click resets the timer, including ignored ones.
 */
package app.base.ui;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    public long lastClickTime;

    @Override
    public void onClick(View view) {
        long currentClickTime = SystemClock.elapsedRealtime();
        long elapsedTime = currentClickTime - lastClickTime;
        lastClickTime = currentClickTime;
        if (elapsedTime > 1000) {
            onDebouncedClick();
        }
    }

    public abstract void onDebouncedClick();

}
