/*
 * Base pager adapter with a fixed four pages and empty titles; subclasses supply each page
 * fragment and the arguments the pages share.
 */
package app.list;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class TabPagerAdapter extends FragmentStatePagerAdapter {
    public FragmentManager fragmentManager;

    public TabPagerAdapter(FragmentManager FragmentManager, Context context) {
        super(FragmentManager);
        this.fragmentManager = FragmentManager;
    }

    public abstract Bundle getPageArgs();

    @Override
    public CharSequence getPageTitle(int position) {
        // Empty titles leave the linked tabs without text, so they show only their icons.
        return "";
    }

    @Override
    public int getCount() {
        // Must match the four entries in TabListFragment.tabTitleIds.
        return 4;
    }
}
