/*
 * Shows image thumbnails in a RecyclerView and opens FullPreviewImageActivity when one is tapped.
 * Each ImageViewHolder reports its clicks to onItemClick. Binding shows the holder's spinner and
 * loads the URL's "?thumbnail=true" variant at the holder's fixed size. ImageLoadListener hides
 * the spinner when the load ends. The caller fills imageUrls and sets listener, which has to be a
 * DetailFragment.
 */
package app.detail.gallery;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.module.detail.DetailFragment;
import com.melvotor.vthemestore.module.detail.FullPreviewImageActivity;

import e.z.z;

import com.bumptech.glide.RequestBuilder;
import app.ralvomex.wallet.CustomRequestBuilder;
import app.list.ClickableViewHolder;
import app.list.ItemClickListener;

import java.util.ArrayList;

public class ImagePreviewAdapter extends RecyclerView.Adapter implements ItemClickListener {

    /**
     * Has no methods. onItemClick casts listener to DetailFragment, so only that fragment works as
     * the listener.
     */
    public interface ImageClickListener {

    }
    public ImageClickListener listener;
    public ArrayList<String> imageUrls = new ArrayList<>();

    public ImagePreviewAdapter(Context context) {
    }

    @Override
    public void onItemClick(int position) {
        if (this.listener != null) {
            ArrayList<String> urls = this.imageUrls;
            Fragment fragment = (DetailFragment) this.listener;
            // A missing or finishing activity skips the launch, so taps during teardown do
            // nothing.
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                Intent intent = new Intent(fragment.getContext(), FullPreviewImageActivity.class);
                // The whole list and the tapped index are passed on so the full preview can open
                // at the same image.
                intent.putStringArrayListExtra("extra_uris", urls);
                intent.putExtra("position_item", position);
                fragment.startActivity(intent);
            }
        }
    }

    @Override
    public void onItemLongClick(int position) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater;
        // Type 1, a single image, uses its own item layout. Both branches otherwise build the same
        // holder wired to this adapter.
        if(viewType == 1) {
            inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.image_view_one_item,
                    parent, false);
            ClickableViewHolder viewHolder = new ImageViewHolder(itemView);
            viewHolder.listener = this;
            return viewHolder;
        } else {
            inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.image_view_item,
                    parent, false);
            ClickableViewHolder viewHolder = new ImageViewHolder(itemView);
            viewHolder.listener = this;
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ClickableViewHolder vh = (ClickableViewHolder) holder;

        String uri = imageUrls.get(position);
        // Null entries are skipped, so a recycled holder keeps whatever it showed before.
        if (uri != null) {
            uri = imageUrls.get(position) + "?thumbnail=true";

            ((ImageViewHolder) vh).progressBar.setVisibility(View.VISIBLE);
            RequestBuilder request = z.G2(((ImageViewHolder) vh).imageView.getContext()).asDrawable();
            request.load(uri);
            // The cast requires the request to be a CustomRequestBuilder. override decodes at the
            // holder's computed width and height, and centerCrop fills that box.
            CustomRequestBuilder builder = ((CustomRequestBuilder) request)
                    .placeholder(R.drawable.bg_image_loading_placeholder)
                    .error(R.drawable.bg_image_loading_placeholder)
                    .centerCrop()
                    .override(((ImageViewHolder) vh).imageWidth, ((ImageViewHolder) vh).imageHeight);

            builder.addListener(new ImageLoadListener((ImageViewHolder) vh));
            builder.into(((ImageViewHolder) vh).imageView);

            ((ImageViewHolder) vh).imageView.setTransitionName(uri + "_" + position);
        }
    }

    @Override
    public int getItemCount() {
        // The count tolerates a null list, but getItemViewType and onBindViewHolder read imageUrls
        // without that check.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    public int getItemViewType(int position) {
        // With exactly one URL the row uses type 1. Any other list size gives type 2.
        if (imageUrls.size() == 1) {
            return 1;
        }
        return 2;
    }
}
