/*
 * Holds one thumbnail cell and fixes its image size when it is created. The width comes from
 * AppUtils.getPreviewWidth and the height is 1.7 times the width, so a width of 300 gives a height
 * of 510.
 */
package app.detail.gallery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melvotor.themestore.R;

import app.ralvomex.wallet.AppUtils;
import app.list.ClickableViewHolder;

public class ImageViewHolder extends ClickableViewHolder {

    public ProgressBar progressBar;
    public ImageView imageView;
    public int imageHeight;
    public int imageWidth;

    public ImageViewHolder(View itemView) {
        super(itemView);

        this.progressBar = itemView.findViewById(R.id.image_view_itm_progress_bar);
        this.imageView = itemView.findViewById(R.id.image_preview);
        this.imageHeight = (int)((AppUtils.getPreviewWidth(itemView.getContext()) * 3.4F) / 2.0F);
        this.imageWidth = AppUtils.getPreviewWidth(itemView.getContext());
        // The cast requires the image's parent to be a FrameLayout. The existing params object is
        // changed in place rather than replaced.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.imageView.getLayoutParams();
        params.height = this.imageHeight;
        params.width = this.imageWidth;
    }
}
