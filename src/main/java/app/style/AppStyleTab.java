package app.style;

import app.list.TabListFragment;
import app.list.TabPagerAdapter;

/**
 * Tab screen whose pager pages are built by AppStyleTabItem.
 */
public class AppStyleTab extends TabListFragment {

    @Override
    public TabPagerAdapter createAdapter() {
        return new AppStyleTabItem(getChildFragmentManager(), getContext());
    }

    @Override
    public String getLogTag() {
        // The simple class name serves as the tag, so every instance shares it.
        return AppStyleTab.class.getSimpleName();
    }

    @Override
    public void initViews() {
        setupViewPager();
    }
}
