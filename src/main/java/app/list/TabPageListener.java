/*
 * Page-change listener that sets the owning TabListFragment's title to the selected page's name
 * from tabTitleIds; scroll callbacks are ignored.
 */
package app.list;

import androidx.viewpager.widget.ViewPager;

public class TabPageListener implements ViewPager.OnPageChangeListener {
    public final TabListFragment fragment;

    public TabPageListener(TabListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    // Shows the title of the tab at the given position
    @Override
    public void onPageSelected(int position) {
        // position has to be 0 to 3, the range of tabTitleIds and of TabPagerAdapter.getCount.
        fragment.titleView.setText(fragment.getText(TabListFragment.tabTitleIds[position]));
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
