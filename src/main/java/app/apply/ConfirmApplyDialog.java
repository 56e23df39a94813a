/*
 * A confirmation dialog with positive and negative buttons that report the choice to its host. The
 * listener is taken from the context in onAttach, only when the context implements
 * ConfirmApplyListener. A positive click calls onConfirm, while a negative click or a cancel, such
 * as a back press, calls onDecline. show looks for an existing instance under the
 * "confirm_preview" tag before it creates one.
 */
package app.apply;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.melvotor.themestore.R;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class ConfirmApplyDialog extends DialogFragment {
    /**
     * Null when the host does not implement the interface; the buttons then only dismiss the
     * dialog.
     */
    public ConfirmApplyListener listener;

    /**
     * Reuses a dialog already registered under "confirm_preview" instead of creating a second
     * instance; one that is already added is left showing, as adding it again throws.
     */
    public static void show(FragmentManager fragmentManager) {
        ConfirmApplyDialog dialog = (ConfirmApplyDialog) fragmentManager.findFragmentByTag("confirm_preview");
        if(dialog == null) dialog = new ConfirmApplyDialog();
        if(dialog.isAdded()) return;
        dialog.show(fragmentManager, "confirm_preview");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.confirm_apply_dialog_title);
        builder.setMessage(R.string.confirm_apply_dialog_message);
        builder.setPositiveButton(R.string.confirm_apply_dialog_positive_button,
                (dialog, which) -> {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
        );
        builder.setNegativeButton(R.string.confirm_apply_dialog_negative_button,
                (dialog, which) -> {
                    if (listener != null) {
                        listener.onDecline();
                    }
                }
        );
        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Setting the listener in onAttach means it is set again when the fragment is recreated,
        // whereas a value assigned to the field from outside would be lost.
        if(context instanceof ConfirmApplyListener) listener = (ConfirmApplyListener) context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling counts as declining. A negative button click dismisses the dialog without
        // cancelling it, so onDecline is not called twice for one choice.
        if(listener != null) listener.onDecline();
    }

    public interface ConfirmApplyListener {
        void onConfirm();
        void onDecline();
    }
}
