/*
 * A Glide request listener that shows the apply activity's error container when an image load
 * fails and hides it once a resource arrives. Both callbacks return false, so Glide still goes on
 * with its normal handling, such as setting the image or the error placeholder on the target.
 */
package app.apply;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.melvotor.vthemestore.module.apply.ApplyActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ApplyImageListener implements RequestListener {
    public final ApplyActivity activity;

    public ApplyImageListener(ApplyActivity activity) {
        this.activity = activity;
    }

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
