/*
 * Lists user reviews in a RecyclerView, where a null entry in reviews stands for a loading row at
 * that position. getItemViewType picks the loading layout for null and the comment layout
 * otherwise. onBindViewHolder fills in the name, text, star count and a US-format date, and does
 * so only for non-null entries.
 */
package app.detail.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.core.data.model.common.UserReview;

import app.list.ClickableViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    private static final int ITEM_MILESTONE = 1;
    private static final int ITEM_LOADING = 2;
    /**
     * A null element is the loading marker. getItemViewType and onBindViewHolder read the list
     * without checking it for null, although getItemCount does check.
     */
    public List<UserReview> reviews;

    public ReviewAdapter(Context context) {
        reviews = new ArrayList<>();
        this.context = context;
    }

    public int getItemCount() {
        return reviews != null ? reviews.size() : 0;
    }

    public int getItemViewType(int position) {
        if (this.reviews.get(position) == null) {
            return  ITEM_LOADING;
        } else {
            return ITEM_MILESTONE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView = null;
        // Both types get a plain ClickableViewHolder. Review rows look up their child views again
        // on every bind.
        switch (viewType) {
            case ITEM_MILESTONE:
                itemView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.layout_comment_item, parent, false);
                holder = new ClickableViewHolder(itemView);
                break;
            case ITEM_LOADING:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_loading_vertical, parent, false);
                holder = new ClickableViewHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ClickableViewHolder vh = (ClickableViewHolder) holder;

        UserReview comment = reviews.get(position);
        // Loading rows have nothing to bind.
        if (comment == null) {
            return;
        }
        TextView tvUserCmt = vh.itemView.findViewById(R.id.tv_person_comment);
        TextView tvDetailCmt = vh.itemView.findViewById(R.id.tv_detail_comment);
        ImageView imvStar1 = vh.itemView.findViewById(R.id.imv_star_1);
        ImageView imvStar2 = vh.itemView.findViewById(R.id.imv_star_2);
        ImageView imvStar3 = vh.itemView.findViewById(R.id.imv_star_3);
        ImageView imvStar4 = vh.itemView.findViewById(R.id.imv_star_4);
        ImageView imvStar5 = vh.itemView.findViewById(R.id.imv_star_5);

        float rating = comment.getRate();
        // All stars are reset to visible first because a recycled row may have hidden some of
        // them.
        imvStar1.setVisibility(View.VISIBLE);
        imvStar2.setVisibility(View.VISIBLE);
        imvStar3.setVisibility(View.VISIBLE);
        imvStar4.setVisibility(View.VISIBLE);
        imvStar5.setVisibility(View.VISIBLE);
        // Only exact ratings of 1.0 to 4.0 hide stars. A rating of 5.0, or any other value such as
        // 0 or 2.5, shows all five. A rating of 3.0 keeps stars 1 to 3.
        if (rating == 1.0) {
            imvStar2.setVisibility(View.GONE);
            imvStar3.setVisibility(View.GONE);
            imvStar4.setVisibility(View.GONE);
            imvStar5.setVisibility(View.GONE);

        } else if (rating == 2.0) {
            imvStar3.setVisibility(View.GONE);
            imvStar4.setVisibility(View.GONE);
            imvStar5.setVisibility(View.GONE);

        } else if (rating == 3.0) {
            imvStar4.setVisibility(View.GONE);
            imvStar5.setVisibility(View.GONE);

        } else if (rating == 4.0) {
            imvStar5.setVisibility(View.GONE);
        }

        TextView tvDate = vh.itemView.findViewById(R.id.tv_date_comment);

        tvUserCmt.setText(comment.getUserName());
        tvDetailCmt.setText(comment.getComment());

        // With the "MM/dd/yyyy" pattern and Locale.US, dates keep the same digits and order
        // whatever the device language. A new formatter is created on every bind.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        // Date(long) reads getRateDate as milliseconds since the epoch. The day shown depends on
        // the device's time zone.
        String date = dateFormat.format(new Date(comment.getRateDate()));

        tvDate.setText(date);
    }

}
