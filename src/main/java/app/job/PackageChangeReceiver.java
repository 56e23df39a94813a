/*
 * Listens for package-added and package-removed broadcasts and updates ThemeApplier's state. An
 * added package that is in overlayPackageNames joins enabledOverlays. An added package equal to
 * iconsPackPackage is recorded as the icon pack. Removal broadcasts are read but change nothing.
 * The extras it reads match those ApkInstaller puts on its result intents.
 */
package app.job;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import o.a.a;

public class PackageChangeReceiver extends BroadcastReceiver {

    public final ThemeApplier manager;

    public PackageChangeReceiver(ThemeApplier manager) {

        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        a.d.d("onReceive: %s", new Object[]{intent != null ? intent.getAction() : "intent null"});

        if (intent != null) {
            ThemeApplier manager = this.manager;
            if (manager == null) {
                throw null;
            }

            String action = intent.getAction();
            String packageName;
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                if (intent.hasExtra("android.content.pm.extra.PACKAGE_NAME")) {
                    // package added!
                    packageName = intent.getStringExtra("android.content.pm.extra.PACKAGE_NAME");
                    long job = intent.getLongExtra("job", -1);

                    // Overlay membership is checked first, so a package that is both an overlay
                    // and the icon pack is only added to enabledOverlays.
                    if (manager.overlayPackageNames.contains(packageName)) {
                        manager.enabledOverlays.add(packageName);
                    } else if (!TextUtils.isEmpty(manager.iconsPackPackage) && manager.iconsPackPackage
                            .equals(packageName)) {
                        manager.recordIconsPack(manager.iconsPackPackage);
                    }
                }
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                if (intent.hasExtra("android.content.pm.extra.PACKAGE_NAME")) {
                    // package removed!
                    packageName = intent.getStringExtra("android.content.pm.extra.PACKAGE_NAME");
                    long job = intent.getLongExtra("job", -1);
                }
            }
        }
    }
}
