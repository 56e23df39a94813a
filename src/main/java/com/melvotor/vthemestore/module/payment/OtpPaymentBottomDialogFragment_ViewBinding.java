/*
 * Fills the four view fields of OtpPaymentBottomDialogFragment from its inflated sheet layout;
 * ButterKnife.bind finds this class by name in onCreateView.
 */
package com.melvotor.vthemestore.module.payment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.base.view.OtpView;

public class OtpPaymentBottomDialogFragment_ViewBinding implements Unbinder {

    public OtpPaymentBottomDialogFragment_ViewBinding(OtpPaymentBottomDialogFragment fragment, View view) {
        // Each lookup is required. A missing id or a wrong view type throws, and the quoted field
        // name appears in the error message.
        fragment.otpView = Utils.findRequiredViewAsType(view, R.id.otpView, "field \'otpView\'", OtpView.class);
        fragment.mTvOtpTimeOut = Utils.findRequiredViewAsType(view, R.id.tv_otp_timeout, "field \'mTvOtpTimeOut\'", TextView.class);
        fragment.progressBar = Utils.findRequiredViewAsType(view, R.id.progress, "field \'progressBar\'", ProgressBar.class);
        fragment.mContentOtp = Utils.findRequiredViewAsType(view, R.id.tv_content_input_otp, "field \'mContentOtp\'", TextView.class);
    }

    /**
     * Does nothing, so the fragment keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
