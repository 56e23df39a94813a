/*
 * Tab screen whose pager is built as soon as its views are initialised, using AppStylePagerAdapter
 * with this fragment's child fragment manager.
 */
package app.style2;

import app.list.TabListFragment;
import app.list.TabPagerAdapter;

public class AppStyleFragment extends TabListFragment {
    @Override
    public String getLogTag() {
        return AppStyleFragment.class.getSimpleName();
    }

    @Override
    public void initViews() {
        setupViewPager();
    }

    @Override
    public TabPagerAdapter createAdapter() {
        return new AppStylePagerAdapter(getChildFragmentManager(), getContext());
    }
}
