/*
 * Shows the account screen: the account name, the authenticator icon of the first account of one
 * type, a payment verification status, and links to the favorite, purchased, about and wallet
 * screens. onActivityCreated starts a wallet lookup through the view model, which reports progress
 * as 0, 1 or 2 in selectedIndex. onPaymentStateChanged toggles the loading and account containers
 * and passes the verified flag to updatePaymentStatus. updatePaymentStatus keeps the wallet info
 * stored in WalletPreferences in step with the result. A default shared preferences listener,
 * registered in onCreate and removed in onDestroy, runs it again when "pref_wallet_information"
 * changes.
 */
package app.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.order.request.IdRequest;
import app.list.presenter.AppRepositoryImpl;
import app.ralvomex.wallet.AccountHelper;
import app.ralvomex.wallet.WalletPreferences;
import app.list.BaseViewModelFragment;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.core.data.model.common.WalletInformation;
import com.melvotor.vthemestore.module.about.AboutActivity;
import com.melvotor.vthemestore.module.favorite.FavoriteActivity;
import com.melvotor.vthemestore.module.payment.PaymentWalletActivity;
import com.melvotor.vthemestore.module.purchased.MyPurchasedActivity;

import androidx.appcompat.app.AppCompatActivity;
import e.z.z;

import h.c.a0.b.a;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AccountFragment extends BaseViewModelFragment<AccountViewModel> {
    public static final String TAG = AccountFragment.class.getSimpleName();
    public View loadingContainer;
    public View accountContainer;
    public View ralvoMexBanner;
    public ImageView verifiedIcon;
    public TextView paymentStatusText;
    public TextView unverifiedStatusText;
    public View paymentLayout;
    /**
     * Runs for every key change in the default shared preferences, but only
     * "pref_wallet_information" is handled. Any non-empty stored wallet info counts as verified.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (sharedPreferences, key) -> {
        if(key.equalsIgnoreCase("pref_wallet_information")) {
            updatePaymentStatus(!WalletPreferences.getInstance(getContext()).getWalletInfo().equalsIgnoreCase(""));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so preference changes reach this fragment only
        // between those two calls.
        PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext())
                .registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        z.G1(TAG, "onActivityCreated");
        // The observer is attached before the request starts, so the state 0 set just below
        // reaches the UI and shows the loading container.
        viewModel.selectedIndex.observe(this, this::onPaymentStateChanged);
        // load the wallet information; progress is reported through selectedIndex
        IdRequest request = new IdRequest();
        request.type = 3;
        AccountViewModel model = viewModel;
        // State 0 keeps the loading view up until onWalletLoaded moves the state to 1 or
        // onWalletError moves it to 2.
        model.setSelectedIndex(0, false);
        // The subscription is held in the view model's disposables. A response with no data is
        // turned into a BlankException by mapWalletResponse, and that error, a 20 second timeout
        // and any other failure all end in onWalletError.
        model.disposables.add(
                ((AppRepositoryImpl) model.repository).getWalletInformation(request)
                .timeout(20L, TimeUnit.SECONDS)
                .subscribeOn(h.c.c0.a.c)
                .flatMap(AccountViewModel::mapWalletResponse)
                .observeOn(h.c.c0.a.c)
                .subscribe(walletInformation -> model.onWalletLoaded((WalletInformation) walletInformation),
                        error -> model.onWalletError(error),
                        a.b)
        );
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.layout_favorite).setOnClickListener(this::openFavorite);
        accountContainer = view.findViewById(R.id.view_account_container);
        loadingContainer = view.findViewById(R.id.loading_container);
        ralvoMexBanner = view.findViewById(R.id.layout_banner_ralvomex);
        paymentStatusText = view.findViewById(R.id.tv_payment_status);
        verifiedIcon = view.findViewById(R.id.ic_purchase_veriflied);
        unverifiedStatusText = view.findViewById(R.id.tv_payment_status_unverified);
        TextView userName = view.findViewById(R.id.user_name);
        userName.setText(AccountHelper.getAccountName(getContext()));

        ImageView imageView = view.findViewById(R.id.imv_icon_account);
        // use the icon of the authenticator that owns the first RalvoMex account
        Context context = getContext();
        AccountManager manager = AccountManager.get(context);
        // The drawable stays null, which clears the image view, when there is no account manager,
        // no account of the type, or no matching authenticator.
        Drawable drawable = null;
        if (manager != null) {
            Account[] accounts = manager.getAccountsByType("com.vingroup.ralvomex");
            if (accounts.length != 0) {
                AuthenticatorDescription[] authenticatorTypes = manager.getAuthenticatorTypes();
                PackageManager packageManager = context.getPackageManager();
                for (AuthenticatorDescription description : authenticatorTypes) {
                    // Only the first account's type is compared, and the loop stops at the first
                    // authenticator that matches it.
                    if (description.type.equals(accounts[0].type)) {
                        drawable = packageManager.getDrawable(description.packageName, description.iconId, null);
                        break;
                    }
                }
            }
        }
        imageView.setImageDrawable(drawable);

        // The banner and the payment layout both open the wallet screen through openWallet.
        ralvoMexBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWallet(AccountFragment.this);
            }
        });
        paymentLayout = view.findViewById(R.id.layout_payment);
        paymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWallet(AccountFragment.this);
            }
        });
        view.findViewById(R.id.layout_about_container).setOnClickListener(this::openAbout);
        view.findViewById(R.id.layout_purchased).setOnClickListener(this::openPurchased);

        // The title is set only when the host is an AppCompatActivity that has a support action
        // bar.
        if (getActivity() != null && getActivity() instanceof AppCompatActivity) {
            AppCompatActivity toolbarActivity = (AppCompatActivity) getActivity();
            if (toolbarActivity.getSupportActionBar() != null) {
                toolbarActivity.getSupportActionBar().setTitle(R.string.menu_my_account);
            }
        }
    }

    /**
     * Maps the view model's selectedIndex to the containers. Any value outside -1 to 2 leaves the
     * views as they are.
     */
    public final void onPaymentStateChanged(int state) {
        switch (state) {
            // request not finished yet
            case -1:
            case 0:
                loadingContainer.setVisibility(View.VISIBLE);
                accountContainer.setVisibility(View.GONE);
                break;
            // request finished, successfully or not
            case 1:
            case 2:
                loadingContainer.setVisibility(View.GONE);
                accountContainer.setVisibility(View.VISIBLE);
                // A null verified value is treated as unverified. Example: onWalletLoaded posts
                // true and then state 1, so the verified branch runs; a BlankException posts false
                // and then state 2.
                updatePaymentStatus(viewModel.verifiedLiveData.getValue() != null
                        ? viewModel.verifiedLiveData.getValue()
                        : Boolean.FALSE);
                break;
        }
    }

    /**
     * Besides toggling views, this writes WalletPreferences. When verified, it stores the loaded
     * wallet's id if nothing is stored yet; when unverified, it clears any stored value. The
     * preference listener also calls this method, so a write can lead back here, and the equality
     * checks stop the same value from being written again.
     */
    public final void updatePaymentStatus(boolean isVerified) {
        if (isVerified) {
            paymentStatusText.setText(getText(R.string.payment_verified_text));
            verifiedIcon.setVisibility(View.VISIBLE);
            paymentStatusText.setTextColor(getContext().getColor(R.color.text_color_verified));
            ralvoMexBanner.setVisibility(View.GONE);
            unverifiedStatusText.setVisibility(View.GONE);
            if (WalletPreferences.getInstance(getContext()).getWalletInfo().equals("")) {
                // This runs only when nothing is stored yet, and it reads the wallet posted by
                // onWalletLoaded, so walletLiveData must already hold a value.
                WalletPreferences.getInstance(getContext()).setWalletInfo(viewModel.walletLiveData.getValue().id);
            }
        } else {
            paymentStatusText.setText(getText(R.string.payment_unverified_text));
            verifiedIcon.setVisibility(View.GONE);
            paymentStatusText.setTextColor(getContext().getColor(R.color.text_color_unverified));
            // For a Vietnamese default locale, the separate unverified text view is shown in place
            // of the payment status text.
            if ("vi".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                paymentStatusText.setVisibility(View.GONE);
                unverifiedStatusText.setVisibility(View.VISIBLE);
            } else {
                paymentStatusText.setVisibility(View.VISIBLE);
                unverifiedStatusText.setVisibility(View.GONE);
            }
            if (! WalletPreferences.getInstance(getContext()).getWalletInfo().equals("")) {
                WalletPreferences.getInstance(getContext()).setWalletInfo("");
            }
            ralvoMexBanner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // flag the lifecycle call as handled
        super.onResume();
    }

    @Override
    public String getLogTag() {
        return toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    public void openFavorite(View view) {
        startActivity(new Intent(getContext(), FavoriteActivity.class));
    }

    public void openAbout(View view) {
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }

    public void openPurchased(View view) {
        startActivity(new Intent(getActivity(), MyPurchasedActivity.class));
    }

    /**
     * A static helper that takes the fragment, so the two anonymous click listeners in initViews
     * can share it.
     */
    public static void openWallet(AccountFragment fragment) {
        fragment.startActivity(new Intent(fragment.getActivity(), PaymentWalletActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext())
                .unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public Class<AccountViewModel> getViewModelClass() {
        return AccountViewModel.class;
    }
}
