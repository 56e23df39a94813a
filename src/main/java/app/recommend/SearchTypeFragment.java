/*
 * Hosts the search result tabs and rebuilds the pager whenever the activity-scoped SearchViewModel
 * publishes a new query. createAdapter passes the current query to SearchQueryAdapter, and
 * getInitialTabIndex maps SearchViewModel.state to the tab that opens first.
 */
package app.recommend;

import androidx.lifecycle.ViewModelProviders;

import app.list.TabListFragment;
import app.list.TabPagerAdapter;

public class SearchTypeFragment extends TabListFragment {
    public String query = "";
    public SearchViewModel viewModel;

    // Maps the search state to the tab that opens first
    @Override
    public int getInitialTabIndex() {
        // Before initViews has found the view model, the first tab is used.
        if (viewModel == null) {
            return 0;
        }
        // State 1 gives tab 1, state 2 gives tab 3, state 3 gives tab 2, and any other state, such
        // as 0, gives tab 0.
        switch (viewModel.state) {
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public String getLogTag() {
        return SearchTypeFragment.class.getSimpleName();
    }

    @Override
    public void initViews() {
        if (getActivity() == null) {
            return;
        }
        viewModel = ViewModelProviders.of(getActivity()).get(SearchViewModel.class);
        viewModel.queryLive.observe(this, this::onQueryChanged);
    }

    @Override
    public TabPagerAdapter createAdapter() {
        getLogTag();
        return new SearchQueryAdapter(getChildFragmentManager(), getContext(), query);
    }

    public void onQueryChanged(String query) {
        // A null or empty query is ignored, so the tabs built for the previous query stay.
        if (query == null || query.isEmpty()) {
            return;
        }
        getLogTag();
        // Stored before setupViewPager so that createAdapter builds with the new query.
        this.query = query;
        setupViewPager();
    }
}
