package app.style;

import android.content.Context;
import android.os.Bundle;

import e.n.d.q;

import app.list.TabPagerAdapter;

/**
 * Pager adapter whose pages all get the same fixed arguments.
 */
public class AppStyleTabItem extends TabPagerAdapter {

    public AppStyleTabItem(q fm, Context context) {
        super(fm, context);
    }


    @Override
    public Bundle getPageArgs() {
        Bundle arg = new Bundle();
        arg.putInt("style_app", 1);
        return arg;
    }
}
