package app.list;

import com.google.android.material.tabs.TabLayout;

public class FilterTabListener implements TabLayout.c_2 {
    public final BaseListFragment fragment;

    public FilterTabListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(TabLayout.Tab tab) {
        // Need to implement nothing in this case
    }

    @Override
    public void b(TabLayout.Tab tab) {
        // Need to implement nothing in this case
    }

    /**
     * The new title reaches the fragment before reloadData, so the reload runs with the selected
     * filter.
     */
    @Override
    public void c(TabLayout.Tab tab) {
        String selectedTitle = tab.b.toString();
        fragment.onFilterChanged(selectedTitle);
        if (fragment.swipeRefresh != null) {
            fragment.swipeRefresh.setRefreshing(true);
        }
        fragment.reloadData();
    }

}
