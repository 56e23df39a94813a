/*
 * Selects or resets the launcher's icon pack by inserting a package_pack value into a launcher
 * settings content provider. The schedule methods run that insert on an RxJava scheduler through
 * SetIconPackTask or ResetIconPackTask and return at once without reporting the outcome.
 * setIconPack and resetIconPack do the insert on the calling thread.
 */
package app.job;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import h.c.c0.a;

import io.reactivex.Completable;

public class IconPackStore {

    public static final Uri iconPackUri = Uri.parse("content://com.android.launcher3.settings/package_icon_pack");

    public static void scheduleSetIconPack(final Context context, String packName) {

        Completable.fromCallable(new SetIconPackTask(packName, context))
                .subscribeOn(a.c)
                .subscribe();
    }

    public static void scheduleResetIconPack(final Context context) {

        Completable.fromCallable(new ResetIconPackTask(context))
                .subscribeOn(a.c)
                .subscribe();
    }

    /**
     * ThemeApplier's name for scheduleResetIconPack.
     */
    public static void reset(final Context context) {
        scheduleResetIconPack(context);
    }

    public static Object setIconPack(final String iconPackPackage, final Context context) {

        ContentValues cv = new ContentValues();
        cv.put("package_pack", iconPackPackage);
        context.getContentResolver().insert(iconPackUri, cv);

        return null;
    }


    public static Object resetIconPack(final Context context) {

        ContentValues cv = new ContentValues();
        // Resetting inserts the literal pack name Default instead of removing the stored value.
        cv.put("package_pack", "Default");
        context.getContentResolver().insert(iconPackUri, cv);

        return null;
    }
}
