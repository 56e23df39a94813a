/*
 * A broadcast receiver that calls its fragment's reloadData on every broadcast it gets.
 * BaseAppListFragment registers it for locale changes.
 */
package app.list.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocaleChangeReceiver extends BroadcastReceiver {

    public final BaseAppListFragment fragment;

    public LocaleChangeReceiver(BaseAppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.reloadData();
    }
}
