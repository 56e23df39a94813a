package app.base.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvotor.themestore.R;

import e.n.d.c_2;

/**
 * Loading dialog with a transparent window background that neither touch outside nor the back key
 * cancels.
 */
public class LoadingDialog extends c_2 {
    @Override
    public View X(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        i0.setCanceledOnTouchOutside(false);
        i0.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        i0.setCancelable(false);
        return inflater.inflate(R.layout.dialog_loading, container, false);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // When a cancel does arrive, the activity also gets a back press; p() is checked for null
        // before use.
        M0(false, false);
        if(p() != null)
            p().onBackPressed();
    }

}
