package app.detail.gallery;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;

import g.b.a.q.v.r;
import g.b.a.u.e_2;
import g.b.a.u.j.h_2;

/**
 * Hides the holder's progress bar when a load ends, whether it succeeded or failed.
 */
public class ImageLoadListener implements e_2 {

    public final ImageViewHolder holder;

    public ImageLoadListener(ImageViewHolder holder) {
        this.holder = holder;
    }

    @SuppressLint("CheckResult")
    @Override
    public boolean e(Object resource, Object model, h_2 target, g.b.a.q.a dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        // INVISIBLE rather than GONE, so the item keeps its space and the layout does not shift.
        holder.progressBar.setVisibility(View.INVISIBLE);

        return false;
    }

    @Override
    public boolean m(r e, Object model, h_2 target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.INVISIBLE);

        return false;
    }

}
