/*
 * Wires a PaymentWalletFragment's views from its root view and attaches click handlers for linking
 * and unlinking a wallet. The constructor looks up each view by id, stores it in the target's
 * public fields, and sets listeners on the two buttons. The link handler builds an IdRequest and
 * runs it through the view model's repository as an RxJava chain whose disposable is kept in the
 * view model's disposables. The unlink handler only opens a confirmation dialog and leaves the
 * work to the fragment's onConfirmUnlink. Both handlers first call z.P1 with the fragment's
 * context and show the notify_check_network toast instead when it returns false.
 */
package com.melvotor.vthemestore.module.payment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.Unbinder;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.core.data.model.common.LinkWallet;
import com.melvotor.vthemestore.core.data.model.response.LinkWalletResponse;

import app.order.request.IdRequest;
import app.list.presenter.AppRepositoryImpl;
import app.store.viewmodel.WalletViewModel;

import e.z.z;

import butterknife.internal.DebouncingOnClickListener;
import f.b.c_2;

import h.c.a0.b.a;

import java.util.concurrent.TimeUnit;

public class PaymentWalletFragment_ViewBinding implements Unbinder {

  public PaymentWalletFragment_ViewBinding(final PaymentWalletFragment target, final View source) {
    View view;
    // The button view is fetched once and reused for both the typed field and the click listener;
    // the description string names the field and the method it serves.
    view = c_2.b(source, R.id.btn_link_ralvomex, "field 'btnLinkRalvoMex' and method 'onClickLinkRalvoMex'");
    target.btnLinkRalvoMex = c_2.a(view, R.id.btn_link_ralvomex, "field 'btnLinkRalvoMex'", Button.class);
    // DebouncingOnClickListener forwards clicks to doClick and drops taps repeated in quick
    // succession.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            PaymentWalletFragment fragment = target;
            if (!z.P1(fragment.getContext())) {
              Toast.makeText(fragment.getContext(), fragment.getContext().getString(R.string.notify_check_network), Toast.LENGTH_SHORT)
                  .show();
            } else {
              IdRequest request = new IdRequest();
              // The request carries type 1, and the repository call is typed to answer with a
              // LinkWalletResponse.
              request.type = 1;
              WalletViewModel viewModel = fragment.viewModel;
              // State 0 is set before the chain is subscribed, so observers see it before any
              // result or error arrives.
              viewModel.setState(0, false);
              // A response is turned into a LinkWallet by toLinkWalletSingle before onLinkSuccess
              // receives it. No response within 20 seconds raises a timeout error, which reaches
              // onLinkWalletError like any other failure.
              viewModel.disposables.add(((AppRepositoryImpl) viewModel.repository).<LinkWalletResponse>refactoredRequest(request)
                  .timeout(20L, TimeUnit.SECONDS).subscribeOn(h.c.c0.a.c)
                  .flatMap(response -> viewModel.toLinkWalletSingle((LinkWalletResponse) response)).observeOn(h.c.c0.a.c)
                  .subscribe(linkWallet -> viewModel.onLinkSuccess((LinkWallet) linkWallet),
                      throwable -> viewModel.onLinkWalletError(throwable), a.b));
            }
          }
        });

    view = c_2.b(source, R.id.btn_unlink_ralvomex, "field 'btnUnlinkRalvomex' and method 'onClickUnlinkRalvomex'");
    target.btnUnlinkRalvomex = c_2.a(view, R.id.btn_unlink_ralvomex, "field 'btnUnlinkRalvomex'", Button.class);
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            PaymentWalletFragment fragment = target;
            if (!z.P1(fragment.getContext())) {
              Toast.makeText(fragment.getContext(), fragment.getContext().getString(R.string.notify_check_network), Toast.LENGTH_SHORT)
                  .show();
            } else {
              AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
              builder.setTitle(R.string.title_dialog_unlink_wallet);
              builder.setMessage(R.string.des_dialog_unlink_wallet);
              // Cancel only reaches the static onDismissDialog; only the positive button calls
              // onConfirmUnlink, passing the dialog and the button code on.
              builder.setNegativeButton(R.string.cancel, PaymentWalletFragment::onDismissDialog);
              builder.setPositiveButton(R.string.button_unlink_wallet_dialog,
                  (dialog, which) -> fragment.onConfirmUnlink(dialog, which));
              builder.create().show();
            }
          }
        });

    // The remaining views get no listeners and are bound straight from source with their expected
    // types.
    target.viewPaymentInformation = c_2.b(source, R.id.layout_payment_information, "field 'viewPaymentInformation'");
    target.mTvPhoneNumber = c_2.c(source, R.id.tv_payment_information_wallet, "field 'mTvPhoneNumber'", TextView.class);
    target.mImVerified = c_2.c(source, R.id.ic_payment_verified, "field 'mImVerified'", ImageView.class);
    target.tvPaymentNotice = c_2.c(source, R.id.tv_payment_notice, "field 'tvPaymentNotice'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
