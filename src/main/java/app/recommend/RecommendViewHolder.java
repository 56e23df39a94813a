/*
 * Row holder for one recommended search string, keeping the text view found once by id.
 */
package app.recommend;

import android.view.View;
import android.widget.TextView;

import com.melvotor.themestore.R;

import app.list.ClickableViewHolder;

public class RecommendViewHolder extends ClickableViewHolder {
    public TextView recommendText;

    public RecommendViewHolder(View itemView) {
        super(itemView);
        recommendText = itemView.findViewById(R.id.text_recommend);
    }
}
