/*
 * Shows the recommended-search list and toggles its container from the RecommendViewModel's
 * selectedIndex. onActivityCreated fetches the activity-scoped SearchViewModel, builds the
 * adapter, sets itself as the adapter's listener so clicks reach viewModel2, then observes the
 * list and the state. initViews must run before onActivityCreated, since recyclerView is used
 * there.
 */
package app.recommend;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvotor.themestore.R;

import androidx.lifecycle.ViewModelProviders;

import app.list.BaseViewModelFragment;

import java.util.List;

public class RecommendSearchFragment extends BaseViewModelFragment<RecommendViewModel> implements RecommendAdapter.OnRecommendClickListener {
    public RecommendAdapter adapter;
    public RecyclerView recyclerView;
    public View recommendView;
    public SearchViewModel viewModel2;

    @Override
    public Class<RecommendViewModel> getViewModelClass() {
        return RecommendViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend_search;
    }

    @Override
    public String getLogTag() {
        return RecommendSearchFragment.class.getSimpleName();
    }

    @Override
    public void initViews(View view) {
        this.recyclerView = view.findViewById(R.id.list_recommend);
        this.recommendView = view.findViewById(R.id.view_recommend);
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // Activity scope yields the same instance that SearchTypeFragment observes, so a
            // clicked recommendation reaches the result tabs.
            viewModel2 = ViewModelProviders.of(getActivity()).get(SearchViewModel.class);
        }

        adapter = new RecommendAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // RecommendAdapter.onItemClick casts this listener back to this class to read viewModel2.
        adapter.listener = this;
        viewModel.recommendsLive.observe(this, this::onItemsLoaded);
        viewModel.selectedIndex.observe(this, this::onStateChanged);
    }

    public void onItemsLoaded(List<String> list) {
        // A null or empty list keeps the previous rows, e.g. after onLoadError posts null the old
        // items stay in the adapter.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (adapter != null && !list.isEmpty()) {
            if (adapter.items != null) {
                // items is created non-null in RecommendAdapter, so the old rows are cleared and
                // replaced, then the whole list is redrawn.
                adapter.items.clear();
            }
            adapter.items.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    public final void onStateChanged(Integer state) {
        // State 1 (non-empty results) shows the container; 0 loading, 2 error and 3 empty hide it.
        switch (state) {
            case -1:
            case 0:
            case 2:
            case 3:
                recommendView.setVisibility(View.GONE);
                return;
            case 1:
                recommendView.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
