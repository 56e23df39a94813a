/*
 * A Glide listener that hides an ImageViewHolder's progress bar whether the image load succeeds or
 * fails.
 */
package app.detail.gallery;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadListener implements RequestListener {

    public final ImageViewHolder holder;

    public ImageLoadListener(ImageViewHolder holder) {
        this.holder = holder;
    }

    @SuppressLint("CheckResult")
    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        // INVISIBLE keeps the bar's layout space, so the cell does not change size.
        holder.progressBar.setVisibility(View.INVISIBLE);

        // Returning false in both callbacks lets Glide set the image or the error drawable itself.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.INVISIBLE);

        return false;
    }

}
