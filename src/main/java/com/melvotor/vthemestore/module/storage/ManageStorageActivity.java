/*
 * Uses an activity only as a frame for a clear-storage confirmation dialog. OK starts
 * ApplyActivity's clear-storage intent, Cancel just dismisses, and every dismissal finishes the
 * activity.
 */
package com.melvotor.vthemestore.module.storage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.module.apply.ApplyActivity;

import app.list.ThemeAwareActivity;

public class ManageStorageActivity extends ThemeAwareActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This activity is just to wrap a confirmation dialog box.
        // Remove the app title that otherwise would be shown on top of the dialog.
        setTitle("");

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
                .setTitle(R.string.clear_storage_dialog_title)
                .setMessage(R.string.clear_storage_dialog_message)
                .setPositiveButton(android.R.string.ok, this::onClearConfirmed)
                .setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> dialogInterface.dismiss());
        // Fires for both buttons and for back or outside-touch dismissals, so the activity never
        // lingers without its dialog.
        alertDialogBuilder.setOnDismissListener(dialog -> finish());

        alertDialogBuilder.create().show();
    }

    public void onClearConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();

        // The dismiss above leads through the dismiss listener to finish(), so this activity
        // closes while ApplyActivity starts.
        startActivity(ApplyActivity.createClearStorageIntent(this));
    }
}
