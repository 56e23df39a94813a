/*
 * Shows a list fragment chosen by the intent's app_type and passes it the intent's category id.
 * The toolbar title comes from app_title, and the options menu's login item follows the login
 * state. When the fragment is a BaseListFragment, this activity becomes its host and exposes the
 * app bar to it. The search item passes the fragment's list type to the search screen. The menu is
 * rebuilt when the "login" preference changes or when the account appears or is removed. The
 * preference listener is registered in onCreate and unregistered in onDestroy.
 */
package com.melvotor.vthemestore.module.fulllist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.melvotor.themestore.R;
import com.melvotor.vthemestore.module.account.MyAccountActivity;
import com.melvotor.vthemestore.module.search.SearchActivity;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ralvomex.wallet.AccountHelper;
import app.ralvomex.wallet.AppUtils;
import app.list.AccountAwareActivity;
import app.list.BaseListFragment;

public class FullListActivity extends AccountAwareActivity implements BaseListFragment.ListHost {
    public static final String TAG = FullListActivity.class.getSimpleName();

    public BaseListFragment contentFragment;

    public AppBarLayout appBarLayout;
    // The app bar and the list fragment under the names BaseListFragment reads them by.
    public AppBarLayout appBar;
    public BaseListFragment listFragment;
    /**
     * 999 is the category id kept when the intent has no id_category extra.
     */
    public int categoryId = 999;

    public SharedPreferences prefs;
    /**
     * SharedPreferences holds its listeners weakly, so this field is what keeps the lambda
     * registered.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (sharedPreferences, key) -> {
        if (key.equals("login")) {
            invalidateOptionsMenu();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        e.z.z.G1(TAG, "onCreate");
        setContentView(R.layout.activity_full_list);
        this.appBarLayout = (AppBarLayout) findViewById(R.id.full_list_appbar);
        this.appBar = this.appBarLayout;
        // The "my_theme" default holds only when there is no intent; an intent's app_type value
        // replaces it outright.
        String typeFragment = "my_theme";
        Intent intent = getIntent();
        if (intent != null) {
            typeFragment = intent.getStringExtra("app_type");
            this.categoryId = intent.getIntExtra("id_category", this.categoryId);
        }

        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.prefs.registerOnSharedPreferenceChangeListener(this.preferenceListener);

        Toolbar toolbar = this.findViewById(R.id.full_list_toolbar);
        this.setSupportActionBar(toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setHomeAsUpIndicator(this.getDrawable(R.drawable.ic_back));
            Intent intent1 = this.getIntent();
            if (intent1 != null) {
                // Without an app_title extra the action bar keeps its default title.
                String str = intent1.getStringExtra("app_title");
                if (str != null) {
                    this.getSupportActionBar().setTitle(str);
                }
            }
        }

        // The category id reaches the fragment through its arguments bundle, under the same key
        // the intent used.
        Bundle bundle = new Bundle();
        bundle.putInt("id_category", this.categoryId);
        final Fragment fragment = AppUtils.createFragment(typeFragment, getSupportFragmentManager(), bundle);
        // Only a BaseListFragment gets this activity as host and supplies a list type for search;
        // any other fragment is just shown.
        if (fragment instanceof BaseListFragment) {
            this.contentFragment = (BaseListFragment) fragment;
            this.listFragment = this.contentFragment;
            this.contentFragment.host = this;
        }

        // There is no saved-state check here, so after a recreation the restored fragment is
        // replaced by a freshly built one.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, typeFragment);
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        // The login item is hidden while logged in and shown otherwise.
        if (AccountHelper.isLoggedIn(this)) {
            menu.findItem(R.id.menu_login)
                    .setVisible(false);
        } else {
            menu.findItem(R.id.menu_login)
                    .setVisible(true);
        }
        // MenuBuilder is the support library's menu class; this call makes icons show in the
        // overflow menu as well.
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up finishes this activity directly instead of going through back handling.
                finish();
                break;
            case R.id.menu_login:
                AccountHelper.startLogin(this);
                break;
            case R.id.menu_account:
                intent = new Intent(this, MyAccountActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_search:
                intent = new Intent(this, SearchActivity.class);
                if (contentFragment != null) {
                    // The search screen gets the list type only when the fragment is a
                    // BaseListFragment.
                    intent.putExtra("type_app_search", contentFragment.getListType());
                }
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAccountAvailable() {
        // Invalidating the menu reruns onCreateOptionsMenu, which updates the login item's
        // visibility.
        this.invalidateOptionsMenu();

    }

    @Override
    public void onAccountRemoved() {
        this.invalidateOptionsMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate.
        if (this.prefs != null) {
            this.prefs.unregisterOnSharedPreferenceChangeListener(this.preferenceListener);
        }
    }

}
