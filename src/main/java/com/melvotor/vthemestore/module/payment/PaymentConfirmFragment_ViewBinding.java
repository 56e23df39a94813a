/*
 * Connects PaymentConfirmFragment to its layout by filling the fragment's view fields and
 * attaching debounced click handlers to the confirm and back buttons. Confirm either re-queries an
 * existing, unexpired order, whose reply reaches the view model through setOrderInfo, or asks the
 * view model to create a new order for the theme. Back returns the last transaction status to the
 * calling activity and finishes it.
 */
package com.melvotor.vthemestore.module.payment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Unbinder;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.core.data.model.common.base.OrderInformation;
import com.melvotor.vthemestore.core.data.model.response.OrderInformationResponse;

import e.z.z;

import butterknife.internal.DebouncingOnClickListener;
import f.b.c_2;

import app.order.request.OrderInformationRequest;
import app.order.request.OrderQuery;
import app.list.presenter.AppRepositoryImpl;
import app.store.viewmodel.PaymentViewModel;

import h.c.a0.b.a;

import java.util.concurrent.TimeUnit;

public class PaymentConfirmFragment_ViewBinding implements Unbinder {
    public PaymentConfirmFragment_ViewBinding(PaymentConfirmFragment target, View view) {
        target.imvTransacionStatus = c_2.c(view, R.id.imv_transaction_status, "field 'imvTransacionStatus'", ImageView.class);
        target.tvTransactionStaus = c_2.c(view, R.id.tv_transaction_status, "field 'tvTransactionStaus'", TextView.class);
        target.tvPaymentInformationWallet = c_2.c(view, R.id.tv_payment_information_wallet, "field 'tvPaymentInformationWallet'", TextView.class);
        target.tvName = c_2.c(view, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPublisher = c_2.c(view, R.id.tv_publisher_content, "field 'tvPublisher'", TextView.class);
        target.tvSize = c_2.c(view, R.id.tv_size, "field 'tvSize'", TextView.class);
        target.tvTotalFeeValue = c_2.c(view, R.id.tv_total_fee_value, "field 'tvTotalFeeValue'", TextView.class);
        View viewPaymentConfirm = c_2.b(view, R.id.btn_payment_confirm, "field 'btnPaymentConfirm' and method 'onClickBtnPaymentConfirm'");
        target.btnPaymentConfirm = c_2.a(viewPaymentConfirm, R.id.btn_payment_confirm, "field 'btnPaymentConfirm'", Button.class);
        viewPaymentConfirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                // When z.P1 returns false for the context, only the notify_check_network toast
                // appears and no request is sent.
                if (!z.P1(target.getContext())) {
                    Toast.makeText(target.getContext(), target.getContext().getString(R.string.notify_check_network), Toast.LENGTH_SHORT).show();
                } else {
                    target.showLoading();
                    OrderInformationRequest request;
                    // Expiry values are in seconds, hence the factor 1000 before comparing with
                    // the millisecond clock; an expiry of 90 becomes 90000. && binds tighter than
                    // ||, so the detail's expiry is checked while no order is loaded, and the
                    // loaded order's expiry afterwards.
                    if (target.viewModel.orderId.getValue() != null) {
                        // reuse the existing order while it has not expired yet
                        if (target.viewModel.order.getValue() == null
                                && target.viewModel.getDetails().getOrderExpired() * 1000L > System.currentTimeMillis()
                                || target.viewModel.order.getValue() != null
                                && target.viewModel.order.getValue().getOrderExpiredAt() * 1000L > System.currentTimeMillis()) {
                            // The query looks the order up by its code, times out after 20
                            // seconds, and passes the reply to setOrderInfo and any error to
                            // onError. The return skips creating a second order.
                            OrderQuery query = new OrderQuery();
                            query.code = target.viewModel.orderId.getValue();
                            PaymentViewModel viewModel = target.viewModel;
                            viewModel.disposables.add(((AppRepositoryImpl) viewModel.repository).<OrderInformationResponse>refactoredRequest(query).timeout(20L, TimeUnit.SECONDS).subscribeOn(h.c.c0.a.c).flatMap(PaymentViewModel::toOrderSingle).observeOn(h.c.c0.a.c)
                                    .subscribe(response -> viewModel.setOrderInfo((OrderInformation) response), throwable -> viewModel.onError((Throwable) throwable), a.b));
                            return;
                        }
                        // An expired order and a missing order id both lead to a fresh request, so
                        // createOrder is called with only the theme id set.
                        request = new OrderInformationRequest();
                    } else {
                        request = new OrderInformationRequest();
                    }
                    request.themeId = target.viewModel.getDetails().getId();
                    target.viewModel.createOrder(request);
                }
            }
        });
        View viewPaymentBack = c_2.b(view, R.id.btn_payment_back, "field 'btnPaymentBack' and method 'onClickBackButton'");
        target.btnPaymentBack = c_2.a(viewPaymentBack, R.id.btn_payment_back, "field 'btnPaymentBack'", Button.class);
        viewPaymentBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                Intent data = new Intent();
                // The result carries the current errorCode under "key_transaction_status", so the
                // caller receives the final status, for example "SUCCESS" after a completed
                // payment.
                data.putExtra("key_transaction_status", target.viewModel.errorCode.getValue());
                target.getActivity().setResult(Activity.RESULT_OK, data);
                target.getActivity().finish();
            }
        });
        target.tvNoticeRead = c_2.c(view, R.id.tv_notice_read, "field 'tvNoticeRead'", TextView.class);
        target.checkBoxReadNotice = c_2.c(view, R.id.checkBox_read_notice, "field 'checkBoxReadNotice'", CheckBox.class);
        target.viewCheckReadNoticePayment = c_2.b(view, R.id.view_check_read_notice_payment, "field 'viewCheckReadNoticePayment'");
    }

    @Override
    public void unbind() {
    }
}
