package ui.multilist;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import e.u.c.r;
import e.u.c.s;
import e.u.c.v;
import e.u.c.w;
import e.u.c.x;

/**
 * Snaps the child list so the chosen item's start edge meets the layout's start edge. No snap
 * happens once the final item is reached.
 */
public class CenterSnapHelper extends s {
    public x verticalHelper;
    public x horizontalHelper;
    public Context context;

    // Distance from the target view's start edge to the layout's start edge
    @Override
    public int[] b(RecyclerView.m_2 layoutManager2, View targetView) {
        int[] out = new int[2];
        // Each axis helper is created on first use and cached, and d() reuses it. An axis that is
        // not computed stays 0.
        if (layoutManager2.p()) {
            if (this.horizontalHelper == null) {
                this.horizontalHelper = new v(layoutManager2);
            }
            x x2 = this.horizontalHelper;
            out[0] = x2.e(targetView) - x2.k();
        }
        else {
            out[0] = 0;
        }
        if (layoutManager2.q()) {
            if (this.verticalHelper == null) {
                this.verticalHelper = new w(layoutManager2);
            }
            x x3 = this.verticalHelper;
            out[1] = x3.e(targetView) - x3.k();
        }
        else {
            out[1] = 0;
        }
        return out;
    }

    // Snap view lookup
    @Override
    public View d(RecyclerView.m_2 layoutManager) {
        x x2;
        if (layoutManager instanceof LinearLayoutManager) {
            if (layoutManager.p()) {
                if (this.horizontalHelper == null) {
                    this.horizontalHelper = new v(layoutManager);
                }
                x2 = this.horizontalHelper;
            }
            else {
                if (this.verticalHelper == null) {
                    this.verticalHelper = new w(layoutManager);
                }
                x x4 = this.verticalHelper;
                x2 = x4;
            }

            View snapView = this.findCenterView(layoutManager, x2);
            return snapView;
        }
        return super.d(layoutManager);
    }

    public final View findCenterView(RecyclerView.m_2 layoutManager, x helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            int firstChild = ((LinearLayoutManager)layoutManager).t1();
            boolean lastItem = ((LinearLayoutManager)layoutManager).u1() == layoutManager.V() - 1;
            // Returning null leaves the list where it stopped, so it can rest at its end instead
            // of being pulled back.
            if (firstChild == -1 || lastItem) {
                return null;
            }
            View child = layoutManager.E(firstChild);
            // If this test fails, the following position, firstChild + 1, becomes the target.
            if (helper.b(child) >= helper.c(child) / 2 && helper.b(child) > 0) {
                return child;
            }
            if (((LinearLayoutManager)layoutManager).u1() == layoutManager.V() - 1) {
                return null;
            }
            return layoutManager.E(firstChild + 1);
        }
        return super.d(layoutManager);
    }

    // Attaches to the given RecyclerView
    @Override
    public void a(RecyclerView recyclerView) {
        super.a(recyclerView);
    }

    // Smooth scroller used for snapping
    @Override
    public r c(RecyclerView.m_2 layoutManager) {
        // Other layout managers get no smooth scroller.
        if (!(layoutManager instanceof RecyclerView.v.b)) {
            return null;
        }
        return new r(this.context){

            @Override
            public void d(View targetView, RecyclerView.w state, RecyclerView.v.a action) {
                int[] snapDistances = CenterSnapHelper.this.b(layoutManager, targetView);
                int dx = snapDistances[0];
                int dy = snapDistances[1];
                // Duration scales with the larger of the two distances. Dividing by 0.3356
                // multiplies it by about 2.98.
                int time = (int) Math.ceil((int) Math.ceil(Math.abs(Math.max(Math.abs(dx), Math.abs(dy))) * l) / 0.3356);
                // A zero distance gives time 0, and then the action is left untouched.
                if (time > 0) {
                    DecelerateInterpolator interpolator = this.j;
                    action.a = dx;
                    action.b = dy;
                    action.c = time;
                    action.e = interpolator;
                    action.f = true;
                }
            }

            @Override
            public float f(DisplayMetrics displayMetrics) {
                // At 480 dpi this gives 0.125, and at 160 dpi 0.375; higher density gives a
                // smaller value.
                return 60.0f / displayMetrics.densityDpi;
            }
        };
    }

    /**
     * The context is kept for the smooth scroller built in c().
     */
    public CenterSnapHelper(Context context) {
        super();
        this.context = context;
    }
}
