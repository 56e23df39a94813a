/*
 * Sets up a toolbar with a back arrow and places AccountFragment in the container once. It then
 * reacts to account changes reported by AccountAwareActivity: it does nothing when an account
 * becomes available and closes the screen when the account is removed.
 */
package com.melvotor.vthemestore.module.account;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.melvotor.themestore.R;

import app.account.AccountFragment;
import app.list.AccountAwareActivity;

/**
 * Hosts the account screen (AccountFragment, which sets the title and opens favourites, purchases,
 * the wallet and about). It closes as soon as the account is removed.
 */
public class MyAccountActivity extends AccountAwareActivity {

    public static final String TAG = MyAccountActivity.class.getSimpleName();
    private static final String FRAG_ACCOUNT = "account";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        Toolbar toolbar = findViewById(R.id.my_account_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the up arrow and its icon are set only when a
        // bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(getDrawable(R.drawable.ic_back));
        }
        // After recreation the manager restores the fragment, so it is added on first creation only.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.my_account_container, new AccountFragment(), FRAG_ACCOUNT)
                    .commit();
        }
    }

    /**
     * Does nothing; only removal of the account changes this screen.
     */
    @Override
    public void onAccountAvailable() {
    }

    @Override
    public void onAccountRemoved() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and is handled like the back key;
        // every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
