/*
 * Shows a dialog asking the user to update the app. The positive button opens the publisher's
 * store search, and any cancel records the current time in the wallet preferences. show looks the
 * fragment up by tag first and only calls show when it is not already added, so repeated calls do
 * not stack a second dialog.
 */
package app.store.category;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.melvotor.themestore.R;

import app.ralvomex.wallet.WalletPreferences;

import java.util.Objects;

public class UpdateAppDialogFragment extends DialogFragment {

    /**
     * Runs on back press, on an outside touch and on the negative button alike, since that button
     * calls dialog.cancel. It needs an attached activity, or requireNonNull throws.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        WalletPreferences prefs = WalletPreferences.getInstance(Objects.requireNonNull(getActivity()));
        long time = System.currentTimeMillis();
        prefs.preferences.edit().putLong("update_dialog_time", time).apply();
    }

    /**
     * The name the main screen uses for show.
     */
    public static void showDialog(FragmentManager parent) {
        show(parent);
    }

    public static void show(FragmentManager parent) {
        DialogFragment fragment = (DialogFragment) parent.findFragmentByTag("update_fragment");
        if (fragment == null) {
            fragment = new UpdateAppDialogFragment();
        }
        if (!fragment.isAdded()) {
            fragment.show(parent, "update_fragment");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.update_app_dialog_title)
                .setMessage(R.string.update_app_dialog_message)
                .setPositiveButton(R.string.update_dialog_pos_button, (dialog, id) -> openStore())
                .setNegativeButton(R.string.update_dialog_neg_button, (dialog, id) -> dialog.cancel());

        return builder.create();
    }

    /**
     * Tries the store app's market URI first. Only when no app handles it does it fall back to the
     * same publisher search as a web URL.
     */
    public final void openStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher")));
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            // No market app installed: open the store in the browser instead
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:ExamplePublisher")));
        }
    }

}
