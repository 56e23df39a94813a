/*
 * A Robolectric shadow of retrofit2.Platform that sends every callback Retrofit hands to its
 * default executor onto the main looper.
 */
package com.melvotor.vthemestore;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

/**
 * Retrofit takes the JVM that Robolectric runs on for a plain Java host and calls Call.enqueue's
 * callbacks on OkHttp's thread; on a device they come on the main thread. With this shadow (and
 * instrumentedPackages = "retrofit2") they do here too.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        Handler main = new Handler(Looper.getMainLooper());
        // Each Runnable is posted, not run at once, so a test sees a Retrofit callback only after
        // it lets the main looper work through its queue.
        return main::post;
    }
}
