package com.google.firebase.analytics;

import android.content.Context;

/**
 * Plain stand-in for Firebase Analytics: the served package is an empty shell over the Play
 * measurement libraries and Google services setup. The app only gets the instance.
 */
public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }
}
