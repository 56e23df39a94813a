/*
 * Hosts the payment confirmation fragment and gives it the order passed in the "app" extra. On
 * back or up, it returns to the caller the fragment view model's error code. It also returns
 * whether the order's expiry is now later than in the original order detail. Removing the account
 * closes the screen.
 */
package com.melvotor.vthemestore.module.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.melvotor.themestore.R;

import e.z.z;

import app.order.model.OrderDetail;
import app.ralvomex.wallet.AppUtils;
import app.list.AccountAwareActivity;
import app.store.viewmodel.PaymentViewModel;

public class PaymentConfirmActivity extends AccountAwareActivity {
    public static final String TAG = PaymentConfirmActivity.class.getSimpleName();
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        z.G1(TAG, "onCreate");
        setContentView(R.layout.activity_payment_confirm);

        toolbar = findViewById(R.id.payment_confirm_toolbar);
        setSupportActionBar(toolbar);

        // The up arrow, back icon and title are set only when the toolbar actually became the
        // action bar.
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(getDrawable(R.drawable.ic_back));
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(R.string.payment_confirm_title_bar);
        }

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        OrderDetail order = null;

        try {
            // If the cast or lookup throws, order stays null, and null is still passed to the
            // fragment.
            order = (OrderDetail) intent.getSerializableExtra("app");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("app", order);

        // Only the first creation adds the fragment. After recreation, the fragment manager
        // restores it under the same tag that onBackPressed looks up.
        if (savedInstanceState == null) {
            Fragment fragment = AppUtils.createFragment("payment_confirm", getSupportFragmentManager(), bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.payment_confirm_container, fragment, "payment_confirm")
                    .commit();
        }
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
        if (item.getItemId() == android.R.id.home) {
            // Sends the up arrow through onBackPressed, so it sets the same result as the back
            // key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        PaymentConfirmFragment paymentConfirmFragment = (PaymentConfirmFragment) getSupportFragmentManager()
                .findFragmentByTag("payment_confirm");

        if (paymentConfirmFragment != null) {
            Intent returnIntent = new Intent();
            // May be null when the view model has recorded no error; the value is returned as is.
            String error =  ((PaymentViewModel) paymentConfirmFragment.viewModel).errorCode.getValue();

            returnIntent.putExtra("key_transaction_status", error);

            // True only when an order exists and its expiry is greater than the detail's, for
            // example 500 against 400.
            boolean refresh = ((PaymentViewModel) paymentConfirmFragment.viewModel).order.getValue() != null &&
                    ((PaymentViewModel) paymentConfirmFragment.viewModel).order.getValue().getOrderExpiredAt()
                            > ((PaymentViewModel) paymentConfirmFragment.viewModel).getOrderDetail().getOrderExpired();

            returnIntent.putExtra("key_need_refresh_detail", refresh);
            // RESULT_OK is set even when an error code is present. If the fragment is absent, no
            // result is set.
            setResult(Activity.RESULT_OK, returnIntent);
        }
        super.onBackPressed();
    }
}
