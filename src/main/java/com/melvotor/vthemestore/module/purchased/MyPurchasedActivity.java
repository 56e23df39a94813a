/*
 * Hosts the purchased-items screen. It sets up the toolbar with an up arrow and the
 * menu_my_purchased title, puts the fragment AppUtils.createFragment builds for the "my_purchased"
 * type into its container, and closes itself once the account is removed.
 */
package com.melvotor.vthemestore.module.purchased;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.melvotor.themestore.R;

import app.ralvomex.wallet.AppUtils;
import app.list.AccountAwareActivity;

import androidx.fragment.app.FragmentTransaction;

public class MyPurchasedActivity extends AccountAwareActivity {

  public static final String TAG = MyPurchasedActivity.class.getSimpleName();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_purchased);

    Toolbar toolbar = findViewById(R.id.my_purchased_act_toolbar);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setTitle(R.string.menu_my_purchased);
    }

    // Only on a fresh start; after recreation the fragment manager restores the existing fragment,
    // and replacing it again would discard the restored instance and its state.
    if (savedInstanceState == null) {
      showFragment("my_purchased");
    }
  }

  private void showFragment(String type) {
    Log.d(TAG, "showFragment - typeFragment: " + type);
    Fragment fragment = AppUtils.createFragment(type, getSupportFragmentManager(), null);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // The type string doubles as the fragment tag, so the fragment can later be found with
    // findFragmentByTag("my_purchased").
    transaction.replace(R.id.my_purchased_act_container, fragment, type);
    transaction.commit();
  }

  @Override
  public void onAccountAvailable() {

  }

  @Override
  public void onAccountRemoved() {
    finish();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow acts like back, but the call still falls through, and the superclass result is
    // returned.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
}
