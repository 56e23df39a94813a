package app.apply;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.melvotor.vthemestore.module.apply.ApplyActivity;

import g.b.a.q.DataSource;
import g.b.a.q.v.GlideException;
import g.b.a.u.RequestListener;
import g.b.a.u.j.Target;

public class ApplyImageListener implements RequestListener {
    public final ApplyActivity activity;

    public ApplyImageListener(ApplyActivity activity) {
        this.activity = activity;
    }

    /**
     * Both callbacks return false, so the image request still delivers or fails through its usual
     * handling. This listener only shows or hides the error view.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        activity.errorContainer.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        activity.errorContainer.setVisibility(View.GONE);
        return false;
    }
}
