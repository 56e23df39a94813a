/*
 * Bottom sheet that collects a six-digit OTP for an order, submits it, and reacts to the returned
 * transaction status. onCreate loads the order from the arguments into OrderViewModel.orderInfo
 * and starts an OrderCountDownTimer toward the order's expiry. onActivityCreated then observes
 * orderInfo and remainingTime. The keyboard "next" action checks the isLoading flag, which
 * updateCountdown sets once time runs out, and then the OTP length. Only after both checks does it
 * send a ConfirmOtpRequest whose response goes to setOrder. Final statuses dismiss the sheet and
 * copy the order into the PaymentViewModel of the listener, which must be a
 * PaymentConfirmFragment.
 */
package com.melvotor.vthemestore.module.payment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melvotor.themestore.R;
import com.melvotor.vthemestore.base.view.OtpView;
import com.melvotor.vthemestore.core.data.model.common.base.OrderInformation;
import com.melvotor.vthemestore.core.data.model.response.OrderInformationResponse;

import app.order.request.ConfirmOtpRequest;
import app.list.presenter.AppRepositoryImpl;
import app.store.viewmodel.OrderCountDownTimer;
import app.store.viewmodel.OrderViewModel;
import app.store.viewmodel.PaymentViewModel;

import java.util.concurrent.TimeUnit;

public class OtpPaymentBottomDialogFragment extends BottomSheetDialogFragment implements View.OnFocusChangeListener {
    @BindView(R.id.otpView)
    public OtpView otpView;

    @BindView(R.id.tv_otp_timeout)
    public TextView mTvOtpTimeOut;

    @BindView(R.id.progress)
    public ProgressBar progressBar;

    @BindView(R.id.tv_content_input_otp)
    public TextView mContentOtp;

    /**
     * Scoped to this fragment, so the order, countdown timer and request disposables live as long
     * as the sheet does.
     */
    public OrderViewModel viewModel;
    public Context context;
    /**
     * Cast to PaymentConfirmFragment when a final status arrives, so it must be set to one before
     * then or the cast throws.
     */
    public Listener listener;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers are tied to the fragment's lifecycle, so the order already set in onCreate is
        // delivered once the sheet starts.
        viewModel.orderInfo.observe(this,  this::handlePaymentStatus);
        viewModel.remainingTime.observe(this, this::updateCountdown);
    }

    /**
     * Zero or negative counts leave the prompt text and color unchanged.
     */
    public void showWrongOtpCount(int times) {
        if (times > 0) {
            mContentOtp.setText(requireContext().getString(R.string.text_otp_wrong_count, times));
            mContentOtp.setTextColor(requireContext().getColor(R.color.pd_red));
        }
    }

    /**
     * Formats minutes and seconds from milliseconds, for example 125000 ms becomes 125 s and shows
     * "02:05". At zero or below, the text turns red and reads as expired.
     */
    public void updateCountdown(long millisUntilFinish) {
        if (millisUntilFinish > 0) {
            mTvOtpTimeOut.setText(requireContext().
                    getString(R.string.text_otp_expried_count_down, String.format("%02d:%02d",
                            millisUntilFinish / 1000/ 60,
                            (millisUntilFinish / 1000) % 60)));
        } else {
            mTvOtpTimeOut.setTextColor(requireContext().getColor(R.color.pd_red));
            mTvOtpTimeOut.setText(R.string.text_otp_expried);
            // Setting isLoading to true is what makes a later submit attempt show the expired
            // toast and dismiss.
            viewModel.isLoading.setValue(true);
        }
    }

    /**
     * Progress is hidden on every emission, including the initial order set in onCreate.
     */
    public void handlePaymentStatus(OrderInformation orderInformation) {
        progressBar.setVisibility(View.GONE);
        switch (orderInformation.getTransactionStatus()) {
            // The first two failures clear the input and show the failure count. Unlisted statuses
            // only hide the progress bar.
            case "FAIL_CONFIRM_1":
                otpView.setText("");
                showWrongOtpCount(1);
                break;
            case "FAIL_CONFIRM_2":
                otpView.setText("");
                showWrongOtpCount(2);
                break;
            case "FAIL_CONFIRM_3":
            case "FAIL":
            // The third failure, a plain failure and success all end the flow. The sheet closes
            // and the latest order is handed to the listener's PaymentViewModel.
            case "SUCCESS":
                dismiss();
                ((PaymentViewModel) ((PaymentConfirmFragment) listener).viewModel).order.setValue(viewModel.orderInfo.getValue());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the app's bottom-sheet dialog theme; this must run before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDiaglog);

        Bundle extras = getArguments();

        viewModel = ViewModelProviders.of(this)
                .get(OrderViewModel.class);

        // Without this argument, orderInfo stays empty and no countdown starts.
        if (extras != null && extras.containsKey("key_order_information_dialog")) {
            OrderInformation orderInformation = extras.getParcelable("key_order_information_dialog");
            viewModel.orderInfo.setValue(orderInformation);
            // Restart the expiry countdown from the order's expiry time (seconds) relative to now
            CountDownTimer countDownTimer = viewModel.countDownTimer;
            // Cancels any earlier timer so two timers never drive remainingTime at once.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Expiry is in seconds, so the gap to now is converted to milliseconds. For example,
            // an expiry 90 s ahead gives 90000 ms.
            long remaining = (viewModel.orderInfo.getValue().getOrderExpiredAt() - System.currentTimeMillis() / 1000L) * 1000L;
            // An already-passed expiry gives a negative gap, which is clamped to 0 so the timer
            // finishes at once and the sheet shows as expired. It ticks every second.
            CountDownTimer timer = new OrderCountDownTimer(viewModel, remaining > 0L ? remaining : 0L, 1000L);
            viewModel.countDownTimer = timer;
            timer.start();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.otp_bottom_sheet_dialog, container, false);
        context = getActivity();
        ButterKnife.bind(this, view);
        // The focus listener is attached before requestFocus, so the initial focus brings up the
        // keyboard.
        otpView.setOnFocusChangeListener(this);
        otpView.requestFocus();
        otpView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT){
                    // A null isLoading counts as not expired.
                    if (viewModel.isLoading.getValue() != null ? viewModel.isLoading.getValue() : false) {
                        Toast.makeText(getActivity(), R.string.text_otp_expried, Toast.LENGTH_SHORT).show();
                        dismiss();
                    } else if (otpView.length() < 6) {
                        Toast.makeText(getActivity(), R.string.text_otp_length_not_enough, Toast.LENGTH_SHORT).show();
                    } else {
                        // Stays visible until handlePaymentStatus hides it on the next orderInfo
                        // emission.
                        progressBar.setVisibility(View.VISIBLE);
                        otpView.getText().toString();
                        ConfirmOtpRequest request = new ConfirmOtpRequest();
                        request.orderId = viewModel.orderInfo.getValue().getOrderId();
                        request.otp = otpView.getText().toString();
                        OrderViewModel orderViewModel = viewModel;
                        // Fails after 20 seconds without a response and maps the reply to an
                        // order. The subscription is added to the view model's disposables so the
                        // view model can dispose it. The result goes to setOrder and any error
                        // goes to onConfirmError.
                        orderViewModel.disposables.add(((AppRepositoryImpl) orderViewModel.repository).<OrderInformationResponse>refactoredRequest(request)
                                .timeout(20L, TimeUnit.SECONDS).subscribeOn(h.c.c0.a.c).flatMap(OrderViewModel::toOrderSingle)
                                .observeOn(h.c.c0.a.c)
                                .subscribe(response -> orderViewModel.setOrder((OrderInformation) response),
                                        error -> orderViewModel.onConfirmError(error), h.c.a0.b.a.b));
                    }
                }
                // Returning false leaves the action unconsumed, so default editor handling still
                // runs.
                return false;
            }
        });
        return view;
    }



    @Override
    public void onDismiss(DialogInterface dialog) {
        // Focus is cleared before the listener is removed, so onFocusChange still runs and hides
        // the keyboard.
        otpView.clearFocus();
        otpView.setOnFocusChangeListener(null);
        super.onDismiss(dialog);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // toggleSoftInput flips the keyboard state, forcing it shown on focus and hiding it only
        // if it was shown implicitly.
        if (hasFocus) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } else {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        }
    }

    /**
     * Has no methods. The listener field is used only by casting it to PaymentConfirmFragment.
     */
    public interface Listener {
    }
}
