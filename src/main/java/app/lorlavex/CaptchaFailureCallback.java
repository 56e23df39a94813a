/*
 * Handles a failed captcha token request for LorlaVexActivity by logging the reason and setting
 * the view model's resultState to 2.
 */
package app.lorlavex;

import android.util.Log;

import com.melvotor.vthemestore.module.lorlavex.LorlaVexActivity;

import e.z.z;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;

public class CaptchaFailureCallback implements OnFailureListener {
    public final LorlaVexActivity activity;

    /**
     * A failure is logged and ends the sending: resultState 2.
     */
    public CaptchaFailureCallback(LorlaVexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        // An ApiException carries a status code, which is logged by its readable name; any other
        // exception logs only its message.
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;

            Log.d("LorlaVexActivity", "Error: " + CommonStatusCodes.getStatusCodeString(apiException.getStatusCode()));

        } else {
            Log.d("LorlaVexActivity", "Error: " + e.getMessage());
        }
        activity.viewModel.resultState.setValue(2);
    }
}
