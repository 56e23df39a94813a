/*
 * Holds the views of one app list card and fills in its rating and price. The constructor looks up
 * every child view and sizes the preview from the item width given by AppUtils. bindItem is then
 * called for each item to set rating visibility, price strike-through and price text. The Glide
 * listeners call setProgressVisible to hide the spinner once an image finishes loading.
 */
package app.list;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melvotor.themestore.R;

import app.ralvomex.wallet.AppUtils;

public class AppItemViewHolder extends ClickableViewHolder {

    public TextView nameView;
    public ImageView previewImage;
    public CardView downloadCard;
    public FrameLayout defaultAppContainer;
    public FrameLayout defaultWallpaperContainer;
    public TextView priceView;
    public LinearLayout priceContainer;
    public TextView starView;
    public ImageView betaImage;
    public ProgressBar progressBar;
    public View descriptionView;
    public CardView previewContainer;
    public ImageView starIcon;
    public View updateView;
    public int previewHeight;
    public int previewWidth;
    public RelativeLayout horizontalContainer;
    public final Context context;

    public final void bindItem(String content, float rating, String price, String status) {
        // A rating below 1.0, including 0, hides the star icon, description view and rating text
        // together; otherwise the raw float is shown, so 4.5 shows "4.5".
        if (rating >= 1.0f) {
            starIcon.setVisibility(View.VISIBLE);
            descriptionView.setVisibility(View.VISIBLE);
            starView.setVisibility(View.VISIBLE);
            starView.setText(String.valueOf(rating));
        } else {
            starIcon.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
            starView.setVisibility(View.GONE);
        }
        // Status "SUCCESS" adds the strike-through bit with OR; any other status or null removes
        // only that bit with AND NOT, leaving the other paint flags as they were.
        if (status!=null&&status.equals("SUCCESS")) {
            priceView.setPaintFlags(priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            priceView.setPaintFlags(priceView.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
        }
        // Content is compared as text: null, empty or exactly "0.00" counts as free, while "0" or
        // "0.0" goes to the priced branch and is passed with price to e.z.z.u1.
        if (TextUtils.isEmpty(content) || "0.00".equals(content)) {
            priceView.setText(context.getResources().getString(R.string.detail_price_free));
            priceView.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
        } else {
            priceView.setText(e.z.z.u1(content, price));
            priceView.setTextColor(context.getResources().getColor(R.color.colorAccent));
        }

    }

    public AppItemViewHolder(View view) {
        super(view);
        this.context = view.getContext();
        nameView = view.findViewById(R.id.name_app);
        previewImage = view.findViewById(R.id.image_preview_item_app);
        downloadCard = view.findViewById(R.id.card_down_load);
        ImageView defaultImage = view.findViewById(R.id.image_default);
        defaultAppContainer = view.findViewById(R.id.container_default_app);
        defaultWallpaperContainer = view.findViewById(R.id.container_default_wallpaper);
        priceView = view.findViewById(R.id.price_app);
        priceContainer = view.findViewById(R.id.container_price_item_app);
        starView = view.findViewById(R.id.star_app);
        betaImage = view.findViewById(R.id.image_beta);
        progressBar = view.findViewById(R.id.progress_load_image);
        descriptionView = view.findViewById(R.id.view_description);
        previewContainer = view.findViewById(R.id.container_preview_item_app);
        starIcon = view.findViewById(R.id.star_icon_item);
        updateView = view.findViewById(R.id.tv_update);
        horizontalContainer = view.findViewById(R.id.container_item_horizontal);
        // Height is width × 3.4 / 2, truncated to int; for an item width of 300 px this gives 510
        // px.
        previewHeight = (int) (AppUtils.getItemWidth(previewContainer.getContext()) * 3.4f / 2);
        previewWidth = AppUtils.getItemWidth(previewContainer.getContext());
        if (previewContainer != null) {
            // The casts require the preview container's parent to be a RelativeLayout and the
            // horizontal container to sit directly in a RecyclerView.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewContainer.getLayoutParams();
            layoutParams.height = previewHeight;
            layoutParams.width = previewWidth;
            if (horizontalContainer != null) {
                RecyclerView.LayoutParams layoutParams1 =
                        (RecyclerView.LayoutParams) horizontalContainer.getLayoutParams();
                // Only the width is changed, so a horizontal row item is as wide as its preview.
                layoutParams1.width = previewWidth;
            }
        }
    }

    /**
     * INVISIBLE keeps the bar's space in the layout, unlike GONE; layouts with no progress bar are
     * left alone.
     */
    public final void setProgressVisible(boolean visible) {
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
