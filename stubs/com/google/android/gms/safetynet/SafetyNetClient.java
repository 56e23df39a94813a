package com.google.android.gms.safetynet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for the SafetyNet client: reCAPTCHA passes at once and answers with a new token through
 * a completed Task. For tests: while failing is set, every check fails with a network error.
 */
public class SafetyNetClient {

    public static volatile boolean failing;

    SafetyNetClient() {
    }

    /**
     * The site key goes unchecked and no challenge is shown, unlike Play services.
     */
    public Task<SafetyNetApi.RecaptchaTokenResponse> verifyWithRecaptcha(String siteKey) {
        if (failing) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR)));
        }
        return Tasks.forResult(new SafetyNetApi.RecaptchaTokenResponse("recaptcha-" + UUID.randomUUID()));
    }
}
