/*
 * Reaches the system overlay service, looked up by name through ServiceManager, through a lazily
 * created singleton so callers can enable or disable an overlay package for a user. It also sends
 * an app-defined broadcast that asks listeners to apply theme overlays.
 */
package app.job;

import android.content.Context;
import android.content.Intent;
import android.content.om.IOverlayManager;
import android.os.RemoteException;
import android.os.ServiceManager;

import o.a.a;

public class OverlayManagerImpl implements OverlayControl {

    public static OverlayControl instance;
    public IOverlayManager overlayService;

    public OverlayManagerImpl() {

        overlayService = IOverlayManager.Stub.asInterface(
                ServiceManager.getService("overlay"));
    }

    public static void sendApplyBroadcast(Context context) {
        a.d.d("sendBroadcast", new Object[0]);

        Intent intent = new Intent();
        intent.setAction("com.melvotor.themestore.APPLY_THEME_OVERLAY");
        context.sendBroadcast(intent);
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized OverlayControl getInstance() {
        if (instance == null) {
            instance = new OverlayManagerImpl();
        }
        return instance;
    }

    public boolean setOverlayEnabled(String packageName, boolean enabled, int userId) {
        try {
            // A RemoteException from the service is logged and reported as false.
            return overlayService.setEnabled(packageName, enabled, userId);
        } catch (RemoteException e) {
            e.printStackTrace();

            return false;
        }
    }
}
