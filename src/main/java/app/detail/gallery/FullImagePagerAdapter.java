/*
 * Pages through full-size images for the preview screen. Each page inflates an image layout and
 * loads the URL, with its "?thumbnail=true" variant as a quick first image, and labels itself with
 * a "page/total" counter. Tapping an image flips the fullscreen flag of the
 * FullPreviewImageActivity held in listener. Each page object is its root view, which destroyItem
 * removes and isViewFromObject compares by identity.
 */
package app.detail.gallery;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.module.detail.FullPreviewImageActivity;

import e.z.z;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import app.ralvomex.wallet.CustomRequestBuilder;

import java.util.ArrayList;

public class FullImagePagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Has no methods. onClick casts listener to FullPreviewImageActivity, so only that activity
     * works as the listener.
     */
    public interface PageClickListener {

    }

    public PageClickListener listener;
    /**
     * Positions index this list directly, and its size is both the page count and the total shown
     * in each counter.
     */
    public ArrayList<String> imageUrls;

    public FullImagePagerAdapter(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        @SuppressLint("InflateParams") View root = LayoutInflater.from(container.getContext())
                .inflate(R.layout.layout_image_viewpager, null);

        ImageView imageView = root.findViewById(R.id.image_preview);
        final ProgressBar pbLoading = root.findViewById(R.id.progress_load_image);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The transition name joins URL and position, for example "a.jpg_2", so repeated URLs
        // still get distinct names.
        root.setTransitionName(imageUrls.get(position) + "_" + position);

        imageView.setOnClickListener(this);

        // The thumbnail request appends "?thumbnail=true" and caches with DiskCacheStrategy.ALL.
        // It is passed to builder.thumbnail so it can be displayed while the full image loads.
        CustomRequestBuilder<Drawable> thumbRequest = z.G2(container.getContext())
                .load(imageUrls.get(position) + "?thumbnail=true")
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        CustomRequestBuilder builder = z.G2(container.getContext())
                .load(imageUrls.get(position))
                .placeholder(R.drawable.bg_image_loading_placeholder);

        builder.thumbnail(thumbRequest);

        builder.error(R.drawable.bg_image_loading_placeholder)
                .apply(new RequestOptions().centerInside())
                .addListener(new RequestListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        Drawable drawable = (Drawable) resource;
                        pbLoading.setVisibility(View.GONE);

                        // Returning false lets Glide still put the resource into the image view.
                        // The listener only handles the spinner.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {

                        // On failure the spinner is made visible rather than hidden, while Glide
                        // sets the error drawable.
                        pbLoading.setVisibility(View.VISIBLE);

                        return false;
                    }

                })
                .into(imageView);

        TextView tvPage = root.findViewById(R.id.tv_count_page);
        int textShadowColor = container.getContext().getColor(R.color.detail_image_preview_text_shadow_color);
        float shadowRadius = container.getContext().getResources().getDimension(R.dimen.shadow_blur_text_view);
        tvPage.setShadowLayer(shadowRadius,0, 0, textShadowColor);

        // Positions are zero-based, so page index 2 of 10 images reads "3/10".
        tvPage.setText(((position + 1) + "/" + imageUrls.size()));
        container.addView(root);

        return root;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);

    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            FullPreviewImageActivity activity = (FullPreviewImageActivity) this.listener;
            // fullscreen ^= true inverts the flag and yields the new value, so successive taps
            // alternate between entering and leaving fullscreen.
            activity.applyFullscreen(activity.fullscreen ^= true);
        }
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
