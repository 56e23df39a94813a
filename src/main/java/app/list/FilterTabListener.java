/*
 * Turns a filter tab selection into a reload of the list: the fragment gets the tab title, the
 * refresh indicator starts, then the data reloads.
 */
package app.list;

import com.google.android.material.tabs.TabLayout;

public class FilterTabListener implements TabLayout.OnTabSelectedListener {
    public final BaseListFragment fragment;

    public FilterTabListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Need to implement nothing in this case
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Need to implement nothing in this case
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The title, not the position, is handed on, so onFilterChanged must match the tab texts.
        String selectedTitle = tab.getText().toString();
        fragment.onFilterChanged(selectedTitle);
        if (fragment.swipeRefresh != null) {
            fragment.swipeRefresh.setRefreshing(true);
        }
        fragment.reloadData();
    }

}
