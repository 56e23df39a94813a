/*
 * Hosts the wallet payment screen. It sets up the toolbar with a back arrow and a title, and on
 * first creation places the fragment that AppUtils.createFragment returns for "payment_wallet"
 * into the container under that same tag. The toolbar arrow behaves like the back button, and the
 * activity closes itself once the account is removed.
 */
package com.melvotor.vthemestore.module.payment;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.melvotor.themestore.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ralvomex.wallet.AppUtils;
import app.list.AccountAwareActivity;

public class PaymentWalletActivity extends AccountAwareActivity {
    public static final String TAG = PaymentWalletActivity.class.getSimpleName();

    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_wallet);
        toolbar = (Toolbar) findViewById(R.id.payment_wallet_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(getDrawable(R.drawable.ic_back));
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(R.string.payment_method_toolbar_text);
        }
        // On recreation the fragment manager restores the existing fragment, so adding one only
        // when there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            final String actionString = "payment_wallet";
            Fragment fragment = AppUtils.createFragment(actionString, getSupportFragmentManager(), null);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();
            trans.replace(R.id.payment_wallet_container, fragment, actionString);
            trans.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow arrives as android.R.id.home and is treated as a back press.
            case android.R.id.home:
                this.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAccountRemoved() {
        finish();
    }

    @Override
    public void onAccountAvailable() {

    }
}
