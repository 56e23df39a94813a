/*
 * Shows whether a wallet is linked and lets the user start linking or unlinking. WalletViewModel
 * LiveData drives the screen. The boolean loading holds the link state, selectedIndex shows or
 * hides the loader, linkWallet carries the link to open, and linked carries unlink results.
 * Linking leaves the app: openWalletApp sets viewModel.ready, and while it stays true each
 * onResume re-queries the wallet information. updateLinkState keeps the stored wallet info in step
 * with the displayed state.
 */
package com.melvotor.vthemestore.module.payment;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.core.data.model.common.LinkWallet;
import com.melvotor.vthemestore.core.data.model.common.WalletInformation;

import android.content.ServiceConnection;
import android.os.IBinder;

import com.melvotor.vthemestore.core.data.model.response.WalletInformationResponse;

import app.order.request.IdRequest;
import app.list.presenter.AppRepositoryImpl;
import app.ralvomex.wallet.WalletPreferences;
import app.list.BaseViewModelFragment;
import app.store.viewmodel.WalletViewModel;

import java.util.concurrent.TimeUnit;

public class PaymentWalletFragment extends BaseViewModelFragment<WalletViewModel> {

    @BindView
    (R.id.tv_payment_information_wallet)
    public TextView mTvPhoneNumber;

    @BindView
    (R.id.ic_payment_verified)
    public ImageView mImVerified;

    @BindView
    (R.id.tv_payment_notice)
    public TextView tvPaymentNotice;

    @BindView
    (R.id.btn_unlink_ralvomex)
    public Button btnUnlinkRalvomex;

    @BindView
    (R.id.layout_payment_information)
    public View viewPaymentInformation;

    @BindView
    (R.id.btn_link_ralvomex)
    public Button btnLinkRalvoMex;

    /**
     * Connecting does nothing; a disconnect clears viewModel.pending, so onDestroy will not try to
     * unbind.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            o.a.a.d.b("onServiceDisconnected", new Object[0]);
            PaymentWalletFragment.this.viewModel.pending = false;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_payment_wallet;
    }

    @Override
    public String getLogTag() {
        return this.toString();
    }

    @Override
    public Class<WalletViewModel> getViewModelClass() {
        return WalletViewModel.class;
    }

    @Override
    public void initViews(View v) {
        ButterKnife.bind(this, v);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Non-empty stored wallet info means linked. The value is set before observing, so the
        // first delivery to updateLinkState already matches what is stored.
        if (WalletPreferences.getInstance(getContext()).getWalletInfo().equalsIgnoreCase(""))
            viewModel.loading.setValue(false);
        else
            viewModel.loading.setValue(true);
        viewModel.loading.observe(this, this::updateLinkState);
        viewModel.selectedIndex.observe(this, this::onLoadStateChanged);
        viewModel.linkWallet.observe(this, this::openWalletApp);
        viewModel.linked.observe(this, this::onUnlinkResult);
    }

    /**
     * 0 shows the loader, 1 and 2 hide it, and any other value is ignored.
     */
    public final void onLoadStateChanged(int loadState) {
        switch (loadState) {
            case 0:
                this.showLoading();
                break;
            case 1:
            case 2:
                this.hideLoading();
        }
    }

    /**
     * When linked, the stored wallet info is written from viewModel.walletId only if it is empty,
     * so an already stored value wins and is what gets shown. Clearing ready here stops onResume
     * from re-querying. When unlinked, the stored info is emptied, so the next onActivityCreated
     * seeds loading as false.
     */
    public final void updateLinkState(boolean isLinked) {
        if (isLinked) {
            btnLinkRalvoMex.setVisibility(View.GONE);
            btnUnlinkRalvomex.setVisibility(View.VISIBLE);
            viewPaymentInformation.setVisibility(View.VISIBLE);

            mImVerified.setVisibility(View.VISIBLE);
            tvPaymentNotice.setText(R.string.payment_method_verified_text);
            final String wallet = WalletPreferences.getInstance(this.getContext()).getWalletInfo();
            if (wallet.equals("")) {
                WalletPreferences.getInstance(this.getContext()).setWalletInfo(viewModel.walletId);
            }
            mTvPhoneNumber.setText(WalletPreferences.getInstance(this.getContext()).getWalletInfo());
            if (viewModel.ready) {
                viewModel.ready = false;
            }
        } else {
            mImVerified.setVisibility(View.VISIBLE);
            btnLinkRalvoMex.setVisibility(View.VISIBLE);
            btnUnlinkRalvomex.setVisibility(View.GONE);
            viewPaymentInformation.setVisibility(View.GONE);

            mImVerified.setVisibility(View.GONE);

            final String wallet = WalletPreferences.getInstance(this.getContext()).getWalletInfo();
            if (!wallet.equals("")) {
                WalletPreferences.getInstance(this.getContext()).setWalletInfo("");
            }
            tvPaymentNotice.setText(R.string.payment_method_unverified_text);
        }
    }

    /**
     * A null link is ignored. A missing package leaves isInstalled false. When the app is
     * installed the intent is pinned to its package, falling back to an unpinned ACTION_VIEW if
     * that package has no matching activity. Otherwise the link goes straight to whichever app
     * handles it.
     */
    public final void openWalletApp(LinkWallet linkWallet) {
        if (linkWallet != null) {
            viewModel.ready = true;
            Context context = this.getContext();
            boolean isInstalled = false;
            PackageManager pm = context.getPackageManager();

            try {

                ApplicationInfo info = pm.getApplicationInfo("com.vingroup.ralvomex", 0);
                // counts as installed only while the app is enabled
                isInstalled = info.enabled;

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (isInstalled) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkWallet.appLink));
                    intent.setPackage("com.vingroup.ralvomex");
                    startActivity(intent);
                } catch (ActivityNotFoundException e2) {
                    e2.printStackTrace();
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(linkWallet.appLink));
                    startActivity(intent2);
                }
            } else {
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(linkWallet.appLink));
                startActivity(intent2);
            }
        }
    }

    /**
     * Success shows a toast and the unlinked state. A failure with message
     * PAYMENT_WALLET_NOT_EXISTING also shows the unlinked state, but without a toast. Any other
     * failure keeps the linked state and shows the failure toast.
     */
    public void onUnlinkResult(Boolean isSuccess) {
        if (isSuccess) {
            Toast.makeText(getActivity(), getActivity().getText(R.string.notice_unlink_success_text), Toast.LENGTH_SHORT).show();
            updateLinkState(!isSuccess);
        } else {
            if (viewModel.message.equalsIgnoreCase("PAYMENT_WALLET_NOT_EXISTING")) {
                updateLinkState(false);
                return;
            }
            updateLinkState(!isSuccess);
            Toast.makeText(getActivity(), getActivity().getText(R.string.notice_unlink_fail_text), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only while pending, and drops the reference in every case.
        if (viewModel.pending && this.serviceConnection != null) {
            this.getActivity().unbindService(this.serviceConnection);
        }
        this.serviceConnection = null;
    }

    public static void onDismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * Sends an IdRequest of type 2 through unlinkWallet.
     */
    public void onLinkConfirmed(DialogInterface dialog, int id) {
        IdRequest request = new IdRequest();
        request.type = 2;
        viewModel.unlinkWallet(request);
    }

    /**
     * Delegates, so both dialog handlers send the same type 2 request.
     */
    public void onConfirmUnlink(DialogInterface dialog, int id) {
        onLinkConfirmed(dialog, id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // ready is set by openWalletApp and cleared by updateLinkState(true), so this query runs
        // on returning from the wallet app. It sends type 3, times out after 20 seconds, and
        // passes the reply to onWalletInfo and any error to onUnlinkError.
        if (viewModel.ready) {
            IdRequest request = new IdRequest();
            request.type = 3;
            WalletViewModel walletViewModel = viewModel;
            walletViewModel.setLoadState(0, false);
            walletViewModel.disposables.add(((AppRepositoryImpl) walletViewModel.repository).<WalletInformationResponse>refactoredRequest(request).timeout(20L, TimeUnit.SECONDS).subscribeOn(h.c.c0.a.c).flatMap(WalletViewModel::toWalletInfoSingle).observeOn(h.c.c0.a.c)
                    .subscribe(response -> walletViewModel.onWalletInfo((WalletInformation) response), throwable -> walletViewModel.onUnlinkError((Throwable) throwable), h.c.a0.b.a.b));
        }
    }
}
