package app.style2;

import android.content.Context;
import android.os.Bundle;

import e.n.d.q;

import app.list.TabPagerAdapter;

public class AppStylePagerAdapter extends TabPagerAdapter {
    public AppStylePagerAdapter(q fm, Context context) {
        super(fm, context);
    }

    /**
     * Each call returns a new bundle with style_app set to 2.
     */
    @Override
    public Bundle getPageArgs() {
        Bundle bundle = new Bundle();
        bundle.putInt("style_app", 2);
        return bundle;
    }
}
