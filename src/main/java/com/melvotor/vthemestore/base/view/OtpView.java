/*
 * Installs its own click listener once at construction and diverts later setOnClickListener calls
 * into a field, so outside code cannot replace the cursor handling.
 */
package com.melvotor.vthemestore.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.base.ui.otp.OtpViewClickListener;

/**
 * The OTP code field. A tap always moves the cursor to the end of the code (OtpViewClickListener);
 * a click listener set from outside is kept in clickListener and called after that.
 */
public class OtpView extends AppCompatEditText {

    public View.OnClickListener clickListener;

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        // Passes the AppCompat edit text style attribute so the field inflates with normal
        // EditText styling.
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public OtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This must call super, because the override below only stores the listener; calling it
        // here would leave the view with no listener.
        super.setOnClickListener(new OtpViewClickListener(this));
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Setting null clears only the outer listener; the internal one stays.
        clickListener = listener;
    }
}
