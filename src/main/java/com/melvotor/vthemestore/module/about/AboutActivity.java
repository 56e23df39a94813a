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

import e.n.d.BackStackRecord;
import e.n.d.FragmentManager;
import e.n.d.FragmentTransaction;

import java.util.ArrayList;

public class AboutActivity extends ThemeAwareActivity {
    public static final String TAG = MyAccountActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = findViewById(R.id.about_toolbar);
        y(toolbar);

        if (u() != null) {
            u().o(true);
            Drawable iconBack = getDrawable(R.drawable.ic_back);
            u().q(iconBack);
            u().s(R.string.menu_about);
        }

        // Added only on first creation. After recreation the fragment manager restores the
        // fragment, and adding it again would give a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fm = p();
            Fragment fragment = AppUtils.createFragment("about", fm, null);
            FragmentTransaction transaction = new BackStackRecord(fm);
            // The "about" fragment fills about_container. AboutFragment later places company
            // information in the same container.
            transaction.h(R.id.about_container, fragment, "about");
            transaction.d();
        }
    }

    @Override
    public void onBackPressed() {
        ArrayList<BackStackRecord> backStackEntries = p().d_4;
        // A null list counts as an empty back stack.
        int backStackEntryCount = backStackEntries != null ? backStackEntries.size() : 0;
        // With no back-stack entries the press goes to h_4. Otherwise it goes to the fragment
        // manager, which covers the entry added by AboutFragment.onClickCompanyInformation.
        if (backStackEntryCount == 0) {
            h_4.a();
        } else {
            FragmentManager fm = p();
            fm.z(fm.new f_2(null, -1, 0), false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow takes the same path as the back key. The super result is still
        // returned.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
