/*
 * A loading DialogFragment that the user cannot cancel. It has a transparent window and inflates
 * dialog_loading. Its cancel path closes it and passes a back press to the host.
 */
package app.base.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvotor.themestore.R;

import androidx.fragment.app.DialogFragment;

public class LoadingDialog extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These dialog settings are applied in onCreateView, before the layout is returned.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCancelable(false);
        return inflater.inflate(R.layout.dialog_loading, container, false);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dismiss();
        // After the fragment detaches, getActivity is null and the back press is skipped.
        if(getActivity() != null)
            getActivity().onBackPressed();
    }

}
