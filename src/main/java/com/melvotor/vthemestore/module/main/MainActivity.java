/*
 * Main bottom-navigation screen that keeps the options menu's login and account items in step with
 * the login state. It also logs the installed launcher and keyboard version codes and may show an
 * update dialog. A preference listener on the "login" key and the two account callbacks all call
 * invalidateOptionsMenu, which makes onCreateOptionsMenu rebuild the menu. The listener is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.melvotor.vthemestore.module.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import com.bumptech.glide.Glide;
import com.melvotor.themestore.R;
import com.melvotor.vthemestore.module.account.MyAccountActivity;
import com.melvotor.vthemestore.module.search.SearchActivity;

import e.z.z;

import app.ralvomex.wallet.AccountHelper;
import app.ralvomex.wallet.AppUtils;
import app.ralvomex.wallet.WalletPreferences;
import app.list.BottomNavActivity;
import app.store.category.UpdateAppDialogFragment;

public class MainActivity extends BottomNavActivity {

    public SharedPreferences prefs;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, so an
     * inline lambda could be collected and stop firing.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener prefsListener = (sharedPref, key) -> {
        if (key.equals("login")) {
            invalidateOptionsMenu();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);

        logVersionCode("com.melvotor.launcher", "launcher");
        logVersionCode("com.melvotor.vboard", "keyboard");

        // A missing value defaults to 0, so the elapsed time is huge and the 24-hour condition
        // holds on first run.
        long lastUpdateTime = WalletPreferences.getInstance(this).preferences.getLong("update_dialog_time", 0L);
        // showUpdateDialog need condition: over 24hour and launcher/keyboard version code under conditions
        boolean needShowUpdateDialog = System.currentTimeMillis() - lastUpdateTime > 86400000L;
        // The dialog appears only when the 24-hour window has passed and at least one app is below
        // its minimum, for example launcher 10028 with keyboard 10109.
        boolean needUpdateVersionLauncher = AppUtils.getVersionCode(this, "com.melvotor.launcher") < 10029L;
        boolean needUpdateVersionKeyboard = AppUtils.getVersionCode(this, "com.melvotor.vboard") < 10109L;

        if (needShowUpdateDialog && (needUpdateVersionLauncher || needUpdateVersionKeyboard)) {
            UpdateAppDialogFragment.showDialog(getSupportFragmentManager());
        }
    }

    /**
     * Logs the version code that AppUtils reports for the given package, prefixed by the readable
     * tag.
     */
    private void logVersionCode(String launcherPackage, String launcherTag) {
        long launcher = AppUtils.getVersionCode(this, launcherPackage);
        o.a.a.d.a(launcherTag + " version code: " + launcher, new Object[0]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Exactly one of the login and account items is visible at a time, so the menu always
        // offers whichever action fits the current state.
        if (AccountHelper.isLoggedIn(this)) {
            menu.findItem(R.id.menu_login).setVisible(false);
            menu.findItem(R.id.menu_account).setVisible(true);
        } else {
            menu.findItem(R.id.menu_login).setVisible(true);
            menu.findItem(R.id.menu_account).setVisible(false);

        }

        // Lets overflow items show their icons, which the support MenuBuilder hides by default.
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The null check makes a second call harmless, because the fields are cleared after the
        // first unregistration.
        if (prefs != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
            prefs = null;
            prefsListener = null;
        }
        // Drops Glide's in-memory image cache when this screen goes away.
        Glide.get(this).clearMemory();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.menu_login:
                AccountHelper.login(this);
                break;
            case R.id.menu_account:
                intent = new Intent(this, MyAccountActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_search:
                intent = new Intent(this, SearchActivity.class);
                // Passes the selected bottom tab index, so the search screen knows which kind of
                // item the user was browsing.
                intent.putExtra("type_app_search", currentTabIndex);
                startActivity(intent);
                break;
        }

        // Every item, handled or not, still reaches the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAccountAvailable() {
        invalidateOptionsMenu();
    }

    @Override
    public void onAccountRemoved() {
        invalidateOptionsMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        z.o(this);
    }
}
