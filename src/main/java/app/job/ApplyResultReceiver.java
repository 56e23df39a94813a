/*
 * Receives progress and completion codes from an apply operation and drives the hosting
 * ApplyActivity. Code 1000 updates the activity's status LiveData, 1112 and 1113 show a toast
 * built by getResultMessage, and 1112, 1113 and 1114 finish the activity. The host field must be
 * set before results arrive, because every result is dropped while it is null. Results are
 * delivered through the Handler given to the constructor.
 */
package app.job;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.widget.Toast;

import com.melvotor.vthemestore.module.apply.ApplyActivity;

import o.a.a;

public class ApplyResultReceiver extends ResultReceiver {

    /**
     * Must be an ApplyActivity, because onReceiveResult casts it without checking.
     */
    public ApplyHost host;

    public ApplyResultReceiver(Handler handler) {

        super(handler);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);

        ApplyHost host = this.host;
        if (host == null) {
            return;
        }

        // A host that is not an ApplyActivity throws ClassCastException here.
        ApplyActivity applyActivity = (ApplyActivity) host;
        if (applyActivity == null) {
            throw null;
        }

        // Any code other than 1000, 1112, 1113 and 1114 matches no case and is ignored.
        switch (resultCode) {
            case 1000:
                if (resultData != null) {
                    int progress = resultData.getInt("apply_progress");
                    applyActivity.viewModel.statusLiveData.setValue(progress);
                }

                break;

            case 1112:

                a.d.d("resultCode: %d", new Object[]{resultCode});

                if (resultData != null) {
                    // The second argument is true here and false for 1113; an empty message means
                    // no toast is shown.
                    String message = applyActivity.getResultMessage(resultData.getString("result_action"), true);
                    if (!TextUtils.isEmpty(message)) {
                        Toast.makeText(applyActivity, message, Toast.LENGTH_SHORT).show();
                    }
                }

                final String action = resultData.getString("result_action");
                final boolean moveTaskToBack;
                // When stopped is set or no action string is present, the home screen is not
                // launched.
                if (applyActivity.stopped || action == null) {
                    moveTaskToBack = false;
                } else {
                    switch (action) {
                        case "com.melvotor.apply_preview":
                        case "apply_theme":
                        case "apply_wallpaper":
                        case "apply_live_wallpaper":
                        case "apply_sticker":
                        case "reset_default_theme":
                        case "reset_default_wallpaper":
                        case "apply_icons_pack":
                        case "reset_icons_pack":
                            moveTaskToBack = true;
                            break;

                        default:
                            moveTaskToBack = false;
                            break;
                    }
                }

                // Starting the home-category intent brings the launcher to the front after any of
                // the listed apply or reset actions.
                if (moveTaskToBack) {
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    applyActivity.startActivity(startMain);
                }

            // Case 1112 has no break, so it falls through to here and also finishes the activity.
            case 1114:
                applyActivity.finish();
                break;

            case 1113:

                a.d.d("resultCode: %d", new Object[]{resultCode});

                // Unlike 1112, this case shows the toast even when the message is empty.
                if (resultData != null) {
                    Toast.makeText(applyActivity,
                            applyActivity.getResultMessage(resultData.getString("result_action"), false),
                            Toast.LENGTH_SHORT).show();
                }

                applyActivity.finish();
                break;
        }
    }

    /**
     * A marker interface with no methods; the receiver relies on the host being an ApplyActivity.
     */
    public interface ApplyHost {
    }
}
