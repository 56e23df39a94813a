/*
 * Tab screen whose pager adapter is an AppStyleTabItem built on the child fragment manager;
 * initViews sets up the view pager, and the log tag is the class's simple name.
 */
package app.style;

import app.list.TabListFragment;
import app.list.TabPagerAdapter;

public class AppStyleTab extends TabListFragment {

    @Override
    public TabPagerAdapter createAdapter() {
        return new AppStyleTabItem(getChildFragmentManager(), getContext());
    }

    public String getFragmentTag() {
        return AppStyleTab.class.getSimpleName();
    }

    public void setupViews() {
        setupViewPager();
    }

    @Override
    public String getLogTag() {
        return getFragmentTag();
    }

    @Override
    public void initViews() {
        setupViews();
    }
}
