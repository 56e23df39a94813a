package app.recommend;

import android.content.Context;
import android.os.Bundle;

import e.n.d.q;

import app.list.TabPagerAdapter;

public class SearchQueryAdapter extends TabPagerAdapter {
    public String query;

    public SearchQueryAdapter(q fm, Context context, String query) {
        super(fm, context);
        this.query = query;
    }

    /**
     * Every page gets the query given at construction under query_data.
     */
    @Override
    public Bundle getPageArgs() {
        Bundle bundle = new Bundle();
        bundle.putString("query_data", this.query);
        return bundle;
    }
}
