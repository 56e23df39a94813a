/*
 * Base RecyclerView holder that forwards taps and long presses to an ItemClickListener with the
 * item's adapter position. The listener field is read at click time, so it can be set or replaced
 * after construction; while it is null, clicks are ignored.
 */
package app.list;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melvotor.themestore.R;

public class ClickableViewHolder extends RecyclerView.ViewHolder {
    public View itemView;
    public ItemClickListener listener;

    public ClickableViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;

        // When the layout has a layout_image_preview card, only that card reacts to clicks;
        // otherwise the whole item view does.
        CardView previewContainer = itemView.findViewById(R.id.layout_image_preview);
        if (previewContainer != null) {
            previewContainer.setOnClickListener(v -> {
                if (listener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) if the item was removed before
                    // the click is handled.
                    listener.onItemClick(getAdapterPosition());
                }
            });
            previewContainer.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onItemLongClick(getAdapterPosition());
                }
                // Returning true consumes the long press even with no listener, so no ordinary
                // click follows it.
                return true;
            });
        } else {
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(getAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onItemLongClick(getAdapterPosition());
                }
                return true;
            });
        }
    }
}
