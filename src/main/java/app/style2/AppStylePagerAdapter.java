/*
 * Pager whose tab fragments come from AppUtils.createTabFragment, each given a new Bundle with
 * "style_app" set to 2. Every position gets identical arguments, so tabs differ only by position.
 */
package app.style2;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.list.TabPagerAdapter;
import app.ralvomex.wallet.AppUtils;

public class AppStylePagerAdapter extends TabPagerAdapter {
    public AppStylePagerAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }

    @Override
    public Fragment getItem(int position) {
        return AppUtils.createTabFragment(position, getPageArgs());
    }

    @Override
    public Bundle getPageArgs() {
        Bundle bundle = new Bundle();
        bundle.putInt("style_app", 2);
        return bundle;
    }
}
