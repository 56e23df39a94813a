/*
 * Shared click listener that dismisses the dialog whichever button was pressed; callers use the
 * single instance because the constructor is private.
 */
package app.ralvomex.wallet;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public static final DismissClickListener instance = new DismissClickListener();

    private DismissClickListener() {}

    @Override public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
