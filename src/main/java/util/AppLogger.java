package util;

import okhttp3.OkHttpClient;

/**
 * The app's shared helpers for networking, notifications and files.
 */
public final class AppLogger {

    public static OkHttpClient.Builder newClientBuilder() {
        return new OkHttpClient.Builder();
    }
}
