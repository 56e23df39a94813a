package app.list;

import android.content.Context;
import android.os.Bundle;

import e.n.d.FragmentManager;

public abstract class TabPagerAdapter extends e.n.d.x {
    public FragmentManager fragmentManager;

    public TabPagerAdapter(FragmentManager FragmentManager, Context context) {
        super(FragmentManager);
        this.fragmentManager = FragmentManager;
    }

    public abstract Bundle getPageArgs();

    @Override
    public CharSequence d(int position) {
        return "";
    }

    @Override
    public int c() {
        // Fixed at four to match tabTitleIds and the four icons set in TabListFragment.
        return 4;
    }
}
