/*
 * Stand-in for the device's "overlay" system service (OverlayManagerService), which Robolectric
 * doesn't provide: it keeps the overlay packages it is told to enable and answers each change with
 * true. A test puts it in OverlayManagerImpl.instance, where the app finds the service.
 */
package com.android.server.om;

import java.util.LinkedHashSet;
import java.util.Set;

import app.job.OverlayManagerImpl;

public class OverlayService extends OverlayManagerImpl {

    /** The overlay packages now enabled. */
    public final Set<String> enabled = new LinkedHashSet<>();

    @Override
    public synchronized boolean setOverlayEnabled(String packageName, boolean enable, int userId) {
        if (enable) {
            enabled.add(packageName);
        } else {
            enabled.remove(packageName);
        }
        return true;
    }
}
