/*
 * Shows the confirmation step of buying a theme with a linked wallet, using a PaymentViewModel
 * whose details supply the name, designer, size and price shown. The notice text gets a tappable
 * policy link, and the confirm button is enabled only while the notice checkbox is ticked. Two
 * LiveData observers drive the flow. Each order delivered to order sets errorCode from that
 * order's transaction status and may open an OTP bottom sheet. Each errorCode value redraws the
 * status icon and text and picks which of the confirm and back buttons is shown.
 */
package com.melvotor.vthemestore.module.payment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.format.Formatter;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.core.data.model.common.base.OrderInformation;
import com.melvotor.vthemestore.module.about.AboutFragment;

import androidx.core.content.ContextCompat;
import e.z.z;

import app.order.model.OrderDetail;
import app.ralvomex.wallet.AppUtils;
import app.ralvomex.wallet.WalletPreferences;
import app.list.BaseViewModelFragment;
import app.store.viewmodel.PaymentViewModel;

import java.util.stream.Stream;

/**
 * Passes itself as the listener of the OTP bottom sheet that showOtpDialogIfRequired opens.
 */
public class PaymentConfirmFragment extends BaseViewModelFragment<PaymentViewModel> implements OtpPaymentBottomDialogFragment.Listener {

    /**
     * These view fields stay null until initViews binds the fragment to its root view, so nothing
     * that touches them may run before that.
     */
    @BindView
    (R.id.tv_payment_information_wallet)
    public TextView tvPaymentInformationWallet;

    @BindView
    (R.id.tv_name)
    public TextView tvName;

    @BindView
    (R.id.tv_publisher_content)
    public TextView tvPublisher;

    @BindView
    (R.id.tv_size)
    public TextView tvSize;

    @BindView
    (R.id.tv_total_fee_value)
    public TextView tvTotalFeeValue;

    @BindView
    (R.id.btn_payment_confirm)
    public Button btnPaymentConfirm;

    @BindView
    (R.id.btn_payment_back)
    public Button btnPaymentBack;

    @BindView
    (R.id.imv_transaction_status)
    public ImageView imvTransacionStatus;

    @BindView
    (R.id.tv_transaction_status)
    public TextView tvTransactionStaus;

    @BindView
    (R.id.checkBox_read_notice)
    public CheckBox checkBoxReadNotice;

    @BindView
    (R.id.tv_notice_read)
    public TextView tvNoticeRead;

    @BindView
    (R.id.view_check_read_notice_payment)
    public View viewCheckReadNoticePayment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_payment_confirm;
    }

    @Override
    public String getLogTag() {
        return this.toString();
    }

    @Override
    public Class<PaymentViewModel> getViewModelClass() {
        return PaymentViewModel.class;
    }

    @Override
    public void initViews(View v) {
        ButterKnife.bind(this, v);

        tvPaymentInformationWallet.setText(WalletPreferences.getInstance(getContext()).getWalletInfo());
        tvName.setText(viewModel.getDetails().getName());
        tvPublisher.setText(viewModel.getDetails().getDesignerName());
        tvSize.setText(Formatter.formatFileSize(getContext(), viewModel.getDetails().getFileSize()));
        tvTotalFeeValue.setText(z.u1(viewModel.getDetails().getPrice(), viewModel.getDetails().getCurrency()));

        CharSequence text = tvNoticeRead.getText();
        String notice = getContext().getString(R.string.about_secure_payment_policy);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Collapses the selection to offset 0 and redraws, so the tapped link is not left
                // highlighted. The cast holds because the text is stored as spannable below.
                Selection.setSelection(((Spannable) ((TextView) widget).getText()), 0);
                widget.invalidate();
                String securityPolicyUrl = AboutFragment.securityPolicyUrl;
                final Uri uri = Uri.parse("https://console.example/#/security_policy");
                // ACTION_VIEW lets whichever installed app handles the web address open the policy
                // page.
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                PaymentConfirmFragment.this.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super applies the default link look, including the underline, and only the
                // colour is then replaced with the accent colour.
                ds.setColor(ContextCompat.getColor(PaymentConfirmFragment.this.getContext(), R.color.colorAccent));
            }
        };
        SpannableString spannableString = new SpannableString(text);
        int position = text.toString().indexOf(notice);
        spannableString.setSpan(clickableSpan, position, position + notice.length(), 33);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        tvNoticeRead.setMovementMethod(LinkMovementMethod.getInstance());
        tvNoticeRead.setText(spannableString, TextView.BufferType.SPANNABLE);

        // Applies the checkbox's current state once, because the listener only reacts to later
        // changes.
        updateConfirmButton(checkBoxReadNotice.isChecked());
        checkBoxReadNotice.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * When enabled the button is fully opaque; when disabled it drops to 20% opacity so it looks
     * inactive.
     */
    public final void updateConfirmButton(boolean isChecked) {
        if (isChecked) {
            btnPaymentConfirm.setAlpha(1.0f);
            btnPaymentConfirm.setEnabled(true);
        } else {
            btnPaymentConfirm.setAlpha(0.2f);
            btnPaymentConfirm.setEnabled(false);
        }
    }

    CompoundButton.OnCheckedChangeListener checkedChangeListener = (compoundButton, activated) -> updateConfirmButton(activated);

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // LiveData hands its latest value to an observer once it becomes active, so the errorCode
        // seeded in onCreate still reaches updateTransactionStatus.
        viewModel.errorCode.observe(this, this::updateTransactionStatus);
        viewModel.order.observe(this, this::showOtpDialogIfRequired);
    }

    /**
     * A null order only hides the loader. Otherwise errorCode takes the order's status, which runs
     * updateTransactionStatus. The OTP sheet then opens only when the verification method is
     * exactly "OTP" and the status matches none of the three final codes, ignoring case: "PENDING"
     * opens it, "success" does not.
     */
    public final void showOtpDialogIfRequired(OrderInformation response) {
        hideLoading();
        if (response != null) {
            viewModel.errorCode.setValue(response.getTransactionStatus());

            if (response.getVerificationMethods() != null && response.getVerificationMethods().equals("OTP") && !Stream.of("FAIL_CONFIRM_3", "SUCCESS", "FAIL").anyMatch(response.getTransactionStatus()::equalsIgnoreCase)) {
                OtpPaymentBottomDialogFragment differentFragment = new OtpPaymentBottomDialogFragment();
                Bundle arguments = new Bundle();
                // The sheet receives the order held in viewModel.order, the same one this observer
                // was just given.
                arguments.putParcelable("key_order_information_dialog", viewModel.order.getValue());
                differentFragment.setArguments(arguments);
                differentFragment.listener = PaymentConfirmFragment.this;
                differentFragment.show(getParentFragmentManager(), "OtpPaymentBottomDialogFragment");
            }
        }
    }

    /**
     * Each call starts from the same base: status icon and text hidden and the notice row shown.
     * Codes not listed below keep that base and leave the buttons as they were.
     */
    public final void updateTransactionStatus(String errorCode) {

        imvTransacionStatus.setVisibility(View.GONE);
        tvTransactionStaus.setVisibility(View.GONE);
        viewCheckReadNoticePayment.setVisibility(View.VISIBLE);
        switch (errorCode) {
            case "FAIL_INIT":
                // Every FAIL_INIT path ends with the confirm button visible and the back button
                // hidden. The message only decides whether AppUtils.resetWallet is called and
                // which toast, if any, appears.
                hideLoading();
                if (viewModel.message.getValue() != null) {
                    switch (viewModel.message.getValue()) {
                        case "PAYMENT_WALLET_NOT_EXISTING":
                            AppUtils.resetWallet(getContext());

                            btnPaymentBack.setVisibility(View.GONE);
                            btnPaymentConfirm.setVisibility(View.VISIBLE);
                            return;
                        case "PAYMENT_WALLET_TRANS_RALVOMEX_AMOUNT_EXCEED_BY_MONTH":
                            Toast.makeText(getContext(), getString(R.string.text_warning_payment_not_enough_balance), Toast.LENGTH_LONG).show();

                            btnPaymentBack.setVisibility(View.GONE);
                            btnPaymentConfirm.setVisibility(View.VISIBLE);
                            return;
                        default:
                            btnPaymentBack.setVisibility(View.GONE);
                            btnPaymentConfirm.setVisibility(View.VISIBLE);
                            return;
                    }
                } else {
                    // Goi tao Order API Tra loi ve message null
                    Toast.makeText(getContext(), getContext().getText(R.string.payment_create_order_fail), Toast.LENGTH_SHORT).show();

                    btnPaymentBack.setVisibility(View.GONE);
                    btnPaymentConfirm.setVisibility(View.VISIBLE);
                }
                return;
            case "NOT_INIT":
                btnPaymentBack.setVisibility(View.GONE);
                btnPaymentConfirm.setVisibility(View.VISIBLE);
                return;
            // SUCCESS, FAIL and FAIL_CONFIRM_3 show the result and the back button, and hide both
            // the confirm button and the notice row.
            case "SUCCESS":
                imvTransacionStatus.setVisibility(View.VISIBLE);
                imvTransacionStatus.setImageDrawable(getContext().getDrawable(R.drawable.ic_payment_success));
                tvTransactionStaus.setVisibility(View.VISIBLE);
                tvTransactionStaus.setText(getString(R.string.payment_transaction_status));

                btnPaymentBack.setVisibility(View.VISIBLE);
                btnPaymentConfirm.setVisibility(View.GONE);
                viewCheckReadNoticePayment.setVisibility(View.GONE);
                return;
            case "FAIL":
            case "FAIL_CONFIRM_3":
                imvTransacionStatus.setVisibility(View.VISIBLE);
                imvTransacionStatus.setImageDrawable(getContext().getDrawable(R.drawable.ic_payment_fail));
                tvTransactionStaus.setVisibility(View.VISIBLE);
                tvTransactionStaus.setText(getString(R.string.payment_transaction_payment_failed));

                btnPaymentBack.setVisibility(View.VISIBLE);
                btnPaymentConfirm.setVisibility(View.GONE);
                viewCheckReadNoticePayment.setVisibility(View.GONE);
                return;
            // These codes only show a toast on top of the base layout, leaving the buttons
            // untouched.
            case "BALANCE_NOT_ENOUGH":
            case "AMOUNT_EXCEED_BY_MONTH":
                Toast.makeText(getContext(), getString(R.string.text_warning_payment_not_enough_balance), Toast.LENGTH_LONG).show();
                return;
            case "INVALID_WALLET_LEVEL":
                Toast.makeText(getContext(), getString(R.string.text_warning_payment_not_link), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an "app" argument nothing is seeded. With one, result and errorCode come from
        // the OrderDetail, and orderId is set only for a non-empty id. A null or empty id leaves
        // orderId unset, so a later confirm tap creates a new order instead of re-querying one.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("app")) {
            OrderDetail orderDetail = (OrderDetail) bundle.getSerializable("app");
            if (orderDetail != null) {
                viewModel.result.setValue(orderDetail);
                viewModel.errorCode.setValue(viewModel.result.getValue().getWalletTransStatus());
                String orderId;
                if (orderDetail.getOrderId() != null && !orderDetail.getOrderId().equals(""))
                    orderId = orderDetail.getOrderId();
                else
                    return;
                viewModel.orderId.setValue(orderId);
            }
        }
    }
}
