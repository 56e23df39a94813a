/*
 * Hosts the favorites list fragment under a toolbar with a back arrow. On first creation it builds
 * the "favorite" fragment through AppUtils and puts it in the container; after a recreation the
 * FragmentManager restores it. The activity finishes when the account is removed, and the up arrow
 * acts as back.
 */
package com.melvotor.vthemestore.module.favorite;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.melvotor.themestore.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ralvomex.wallet.AppUtils;
import app.list.AccountAwareActivity;

public class FavoriteActivity extends AccountAwareActivity {
    public static final String TAG = FavoriteActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        Toolbar toolbar = findViewById(R.id.favorite_act_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.my_favorites);
            getSupportActionBar().setHomeAsUpIndicator(getDrawable(R.drawable.ic_back));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Building the fragment only when there is no saved state keeps a second copy from being
        // stacked over the restored one after rotation.
        if (savedInstanceState == null) {
            Log.d(TAG, "showFragment - typeFragment: " + "favorite");
            final Fragment fragment = AppUtils.createFragment("favorite", getSupportFragmentManager(), null);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The "favorite" tag lets the fragment be found again by tag in the FragmentManager.
            transaction.replace(R.id.favorite_act_container, fragment, "favorite");
            transaction.commit();
        }
    }

    @Override
    public void onAccountAvailable() {

    }

    @Override
    public void onAccountRemoved() {
        // The screen closes because it has nothing to show without an account.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
