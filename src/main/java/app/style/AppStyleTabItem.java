/*
 * Pager adapter that builds each tab's fragment through AppUtils.createTabFragment for its
 * position, passing a bundle with style_app set to 1, the same key AppListFragment.initData reads
 * into style.
 */
package app.style;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.list.TabPagerAdapter;
import app.ralvomex.wallet.AppUtils;

public class AppStyleTabItem extends TabPagerAdapter {

    public AppStyleTabItem(FragmentManager fm, Context context) {
        super(fm, context);
    }

    @Override
    public Fragment getItem(int position) {
        return AppUtils.createTabFragment(position, getPageArgs());
    }

    @Override
    public Bundle getPageArgs() {
        // A new Bundle is made on each call, so pages never share one argument object.
        Bundle arg = new Bundle();
        arg.putInt("style_app", 1);
        return arg;
    }
}
