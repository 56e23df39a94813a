/*
 * On a click, moves the OtpView's cursor to the end of its text. It then forwards the click to the
 * view's own clickListener, if one is set.
 */
package app.base.ui.otp;

import android.view.View;

import com.melvotor.vthemestore.base.view.OtpView;

public class OtpViewClickListener implements View.OnClickListener {

    public final OtpView otpView;

    public OtpViewClickListener(OtpView otpView) {
        this.otpView = otpView;
    }

    @Override
    public void onClick(View view) {
        otpView.setSelection(otpView.getText().length());
        View.OnClickListener onClickListener = otpView.clickListener;
        if(onClickListener != null)
            onClickListener.onClick(view);
    }
}
