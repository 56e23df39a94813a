/*
 * Shows recommended search strings as text rows and turns a row click into a new query on the
 * SearchViewModel reached through its listener. onItemClick reads the string at the clicked
 * position and passes it to that view model's setQuery.
 */
package app.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melvotor.themestore.R;

import app.list.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemClickListener {
    public Context context;
    public List<String> items = new ArrayList<>();
    public OnRecommendClickListener listener;

    public interface OnRecommendClickListener {
    }

    public RecommendAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_text_recommend, parent, false);
        RecommendViewHolder holder = new RecommendViewHolder(view);
        // Each holder gets this adapter as its listener, the ItemClickListener whose onItemClick
        // handles the row's query.
        holder.listener = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String model = items.get(position);
        // A null entry leaves the row showing whatever text it had before.
        if (model == null) {
            return;
        }
        RecommendViewHolder recommendHolder = (RecommendViewHolder) holder;
        recommendHolder.recommendText.setText(model);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onItemClick(int position) {
        String query = items.get(position);
        if (query != null && !query.isEmpty()) {
            if (listener != null) {
                // The cast requires the listener to be a RecommendSearchFragment; any other
                // OnRecommendClickListener would throw ClassCastException.
                SearchViewModel viewModel2 = ((RecommendSearchFragment) listener).viewModel2;
                if (viewModel2 != null) {
                    // setQuery ignores a query equal to the current one, so clicking the same row
                    // twice changes nothing.
                    viewModel2.setQuery(query);
                }
            }
        }
    }

    @Override
    public void onItemLongClick(int position) {
    }
}
