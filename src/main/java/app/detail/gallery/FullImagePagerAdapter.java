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

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.module.detail.FullPreviewImageActivity;

import e.z.z;

import g.b.a.q.v.k_2;
import g.b.a.q.v.r;
import g.b.a.u.e_2;
import g.b.a.u.f_2;
import g.b.a.u.j.h_2;
import app.ralvomex.wallet.CustomRequestBuilder;

import java.util.ArrayList;

/**
 * A pager with one page per URL. Each page view is built in e() and removed in a().
 */
public class FullImagePagerAdapter extends e.c0.a.a implements View.OnClickListener {

    public interface PageClickListener {

    }

    public PageClickListener listener;
    public ArrayList<String> imageUrls;

    public FullImagePagerAdapter(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public Object e(@NonNull ViewGroup container, int position) {
        // Inflated without a parent and added to container below. f() then matches pages by
        // identity against this returned root.
        @SuppressLint("InflateParams") View root = LayoutInflater.from(container.getContext())
                .inflate(R.layout.layout_image_viewpager, null);

        ImageView imageView = root.findViewById(R.id.image_preview);
        final ProgressBar pbLoading = root.findViewById(R.id.progress_load_image);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.setTransitionName(imageUrls.get(position) + "_" + position);

        imageView.setOnClickListener(this);

        // The same "?thumbnail=true" URL the grid loads is used here alongside the full-size URL.
        CustomRequestBuilder<Drawable> thumbRequest = z.G2(container.getContext())
                .w(imageUrls.get(position) + "?thumbnail=true")
                .Y(k_2.a_4);

        CustomRequestBuilder builder = z.G2(container.getContext())
                .w(imageUrls.get(position))
                .c0(R.drawable.bg_image_loading_placeholder);

        builder.K = thumbRequest;

        builder.Z(R.drawable.bg_image_loading_placeholder)
                .V(new f_2().d())
                .U(new e_2() {
                    @SuppressLint("CheckResult")
                    @Override
                    public boolean e(Object resource, Object model, h_2 target, g.b.a.q.a dataSource, boolean isFirstResource) {
                        Drawable drawable = (Drawable) resource;
                        pbLoading.setVisibility(View.GONE);

                        return false;
                    }

                    @Override
                    public boolean m(r e, Object model, h_2 target, boolean isFirstResource) {

                        // Unlike the grid, a failed load leaves the progress bar visible.
                        pbLoading.setVisibility(View.VISIBLE);

                        return false;
                    }

                })
                .N(imageView);

        TextView tvPage = root.findViewById(R.id.tv_count_page);
        int textShadowColor = container.getContext().getColor(R.color.detail_image_preview_text_shadow_color);
        float shadowRadius = container.getContext().getResources().getDimension(R.dimen.shadow_blur_text_view);
        // A zero offset puts the shadow all around the page count so it stays readable over any
        // image.
        tvPage.setShadowLayer(shadowRadius,0, 0, textShadowColor);

        // One-based, e.g. position 0 of 5 images shows "1/5".
        tvPage.setText(((position + 1) + "/" + imageUrls.size()));
        container.addView(root);

        return root;
    }

    @Override
    public void a(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);

    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            FullPreviewImageActivity activity = (FullPreviewImageActivity) this.listener;
            // ^= flips fullScreen and passes the new value. listener must be a
            // FullPreviewImageActivity, or the cast throws.
            activity.setFullScreen(activity.fullScreen ^= true);
        }
    }

    @Override
    public int c() {
        return imageUrls.size();
    }

    @Override
    public boolean f(View view, Object object) {
        return view == object;
    }

}
