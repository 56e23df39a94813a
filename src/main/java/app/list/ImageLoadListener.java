/*
 * Glide request listener that hides the holder's progress bar when an image request ends, whether
 * it succeeded or failed.
 */
package app.list;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadListener implements RequestListener {

    public final AppItemViewHolder holder;

    public ImageLoadListener(AppItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(Object resourceObject, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resourceObject;
        holder.setProgressVisible(false);
        // Returning false lets Glide go on to set the drawable on its target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object model, Target target, boolean isFirstResource) {
        holder.setProgressVisible(false);
        // Returning false lets Glide handle the failure itself, such as showing an error drawable
        // if one is set.
        return false;
    }
}
