/*
 * Hosts the about content. It sets up a toolbar with a back arrow and title and places the about
 * fragment in its container on first creation. Back presses pop fragments until the stack is
 * empty, so pages such as company information, which are added with a back-stack entry, close one
 * at a time before the activity itself finishes.
 */
package com.melvotor.vthemestore.module.about;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.ralvomex.wallet.AppUtils;
import app.list.ThemeAwareActivity;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.module.account.MyAccountActivity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class AboutActivity extends ThemeAwareActivity {
    public static final String TAG = MyAccountActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = findViewById(R.id.about_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Drawable iconBack = getDrawable(R.drawable.ic_back);
            getSupportActionBar().setHomeAsUpIndicator(iconBack);
            getSupportActionBar().setTitle(R.string.menu_about);
        }

        // Runs only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding another here would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = AppUtils.createFragment("about", fm, null);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.about_container, fragment, "about");
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // With entries on the stack, the last one is popped, for example company information back
        // to about; with none, default back handling finishes the activity.
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackEntryCount == 0) {
            super.onBackPressed();
        } else {
            FragmentManager fm = getSupportFragmentManager();
            fm.popBackStack();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
