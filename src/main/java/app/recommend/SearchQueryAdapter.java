/*
 * Tab pager for search results: each tab fragment from AppUtils.createTabFragment gets a new
 * Bundle holding the query under "query_data". The query is fixed when the adapter is constructed.
 */
package app.recommend;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.list.TabPagerAdapter;
import app.ralvomex.wallet.AppUtils;

public class SearchQueryAdapter extends TabPagerAdapter {
    public String query;

    public SearchQueryAdapter(FragmentManager fm, Context context, String query) {
        super(fm, context);
        this.query = query;
    }

    @Override
    public Fragment getItem(int position) {
        return AppUtils.createTabFragment(position, getPageArgs());
    }

    @Override
    public Bundle getPageArgs() {
        Bundle bundle = new Bundle();
        bundle.putString("query_data", this.query);
        return bundle;
    }
}
