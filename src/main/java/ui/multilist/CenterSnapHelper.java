/*
 * Snaps a RecyclerView so that the chosen item's start edge lines up with the list's padded start.
 * findSnapView picks the first visible item when at least half of it still shows, otherwise the
 * next one, and declines to snap once the last item is fully visible. calculateDistanceToFinalSnap
 * measures the gap to that item, and the scroller from createSnapScroller covers the gap with
 * deceleration. Orientation helpers are cached in fields and shared by all three paths.
 */
package ui.multilist;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;


import androidx.recyclerview.widget.OrientationHelper;

public class CenterSnapHelper extends LinearSnapHelper {
    /**
     * Each helper is created from the first layout manager seen on its axis and reused after that.
     */
    public OrientationHelper verticalHelper;
    public OrientationHelper horizontalHelper;
    /**
     * Used to build the smooth scroller in createSnapScroller.
     */
    public Context context;

    // Distance from the target view's start edge to the layout's start edge
    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // Aligns the target's decorated start with the start after padding: a view starting at 130
        // with 16 padding needs a scroll of 114. An axis that cannot scroll gets 0.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            if (this.horizontalHelper == null) {
                this.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
            }
            out[0] = this.horizontalHelper.getDecoratedStart(targetView) - this.horizontalHelper.getStartAfterPadding();
        }
        else {
            out[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            if (this.verticalHelper == null) {
                this.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
            }
            out[1] = this.verticalHelper.getDecoratedStart(targetView) - this.verticalHelper.getStartAfterPadding();
        }
        else {
            out[1] = 0;
        }
        return out;
    }

    // Snap view lookup
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        OrientationHelper x2;
        // Picks the helper for the scroll axis; a layout manager that cannot scroll horizontally
        // is treated as vertical.
        if (layoutManager instanceof LinearLayoutManager) {
            if (layoutManager.canScrollHorizontally()) {
                if (this.horizontalHelper == null) {
                    this.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                }
                x2 = this.horizontalHelper;
            }
            else {
                if (this.verticalHelper == null) {
                    this.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
                }
                OrientationHelper x4 = this.verticalHelper;
                x2 = x4;
            }

            View snapView = this.findCenterView(layoutManager, x2);
            return snapView;
        }
        // Other layout managers keep the default center-based choice.
        return super.findSnapView(layoutManager);
    }

    public final View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            int firstChild = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
            boolean lastItem = ((LinearLayoutManager)layoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
            // No visible item, or the last item fully visible, gives null, so no snap happens and
            // the list can rest at its end.
            if (firstChild == -1 || lastItem) {
                return null;
            }
            View child = layoutManager.findViewByPosition(firstChild);
            // Snaps back to the first visible item while at least half of it is on screen: with a
            // size of 200, an end at 120 keeps it, while an end at 80 moves on to the next item.
            if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2 && helper.getDecoratedEnd(child) > 0) {
                return child;
            }
            if (((LinearLayoutManager)layoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                return null;
            }
            return layoutManager.findViewByPosition(firstChild + 1);
        }
        // Non-linear managers fall back to the default lookup.
        return super.findSnapView(layoutManager);
    }

    // Attaches to the given RecyclerView
    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
    }

    // Smooth scroller used for snapping
    @Override
    public LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        // Without a scroll vector the helper offers no smooth scroller.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(this.context){

            @Override
            public void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
                int[] snapDistances = CenterSnapHelper.this.calculateDistanceToFinalSnap(layoutManager, targetView);
                int dx = snapDistances[0];
                int dy = snapDistances[1];
                // Time comes from the larger of the two axis distances; a time of zero leaves the
                // action unchanged.
                int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    DecelerateInterpolator interpolator = this.mDecelerateInterpolator;
                    action.update(dx, dy, time, interpolator);
                }
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Works out to 60 ms per inch of travel; at 480 dpi, for example, each pixel takes
                // 0.125 ms.
                return 60.0f / displayMetrics.densityDpi;
            }
        };
    }

    public CenterSnapHelper(Context context) {
        super();
        this.context = context;
    }
}
