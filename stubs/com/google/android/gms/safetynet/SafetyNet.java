package com.google.android.gms.safetynet;

import android.app.Activity;

/**
 * Plain stand-in for Play services' SafetyNet (play-services-safetynet): the served package talks
 * to Google Play services on the device, which Robolectric doesn't have, so its tasks never end.
 * It hands out the client whose reCAPTCHA check answers at once.
 */
public final class SafetyNet {

    private SafetyNet() {
    }

    /**
     * The activity is ignored here, while the Play services client is built on it.
     */
    public static SafetyNetClient getClient(Activity activity) {
        return new SafetyNetClient();
    }
}
