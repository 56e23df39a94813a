/*
 * Glide callback for thumbnail requests that hides the card's progress bar on either outcome and
 * leaves showing the image to Glide.
 */
package app.list;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ThumbnailLoadListener implements RequestListener {

    public final AppItemViewHolder holder;

    public ThumbnailLoadListener(AppItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(Object resourceObject, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resourceObject;
        // The bar is hidden before Glide sets the image, because returning false passes the
        // resource on to the target.
        holder.setProgressVisible(false);
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object model, Target target, boolean isFirstResource) {
        // The bar is hidden on failure as well, so the spinner does not keep running after a
        // failed load.
        holder.setProgressVisible(false);
        return false;
    }
}
