/*
 * Hosts RateFragment for the item whose id arrives in the "app_id" long extra, passing that id and
 * the unpaid flag on as fragment arguments. It finishes at once if the intent is null or carries
 * no usable id. On back, it reports RESULT_OK to its caller only if the fragment's isDataChanged
 * is set, which RateFragment does after a successful feedback submit.
 */
package com.melvotor.vthemestore.module.rate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.melvotor.themestore.R;

import app.list.ThemeAwareActivity;

import androidx.fragment.app.FragmentTransaction;

public class RateActivity extends ThemeAwareActivity {

  /**
   * Argument key read by FeedBackDialog for the id of the item being rated.
   */
  public static final String KEY_FEEDBACK_APP_ID = "key_feedback_app_id";
  public static final String TAG = RateActivity.class.getSimpleName();
  private static final String FRAG_NAME_RATE = "Rate";

  @Override
  public void onBackPressed() {
    // The result must be set before super.onBackPressed finishes the activity, or the caller would
    // not receive it.
    RateFragment rate = (RateFragment) getSupportFragmentManager().findFragmentByTag(FRAG_NAME_RATE);
    if (rate != null && rate.isDataChanged) {
      setResult(Activity.RESULT_OK);
    }
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_rate);

    Toolbar toolbar = findViewById(R.id.rating_toolbar);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setTitle(R.string.rate_title);
    }

    Intent intent = getIntent();
    if (intent == null) {
      finish();
      return;
    }

    long appId = intent.getLongExtra("app_id", -1);
    boolean isUnpaid = intent.getBooleanExtra(RateFragment.EXTRA_THEME_IS_UNPAID, false);
    // A missing extra yields the default -1, so it is treated the same as an explicit -1 and the
    // screen closes.
    if (appId == -1) {
      finish();
      return;
    }

    // After recreation the tagged fragment already exists; it is reused and given fresh arguments
    // instead of being created anew.
    Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAG_NAME_RATE);

    if (fragment == null) {
      fragment = new RateFragment();
    }

    Bundle bundle = new Bundle();
    bundle.putLong("app_id", appId);
    bundle.putBoolean(RateFragment.EXTRA_THEME_IS_UNPAID, isUnpaid);
    fragment.setArguments(bundle);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // The FRAG_NAME_RATE tag is what onBackPressed uses to find the fragment again.
    transaction.replace(R.id.fragment_container, fragment, FRAG_NAME_RATE);
    transaction.commit();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
}
