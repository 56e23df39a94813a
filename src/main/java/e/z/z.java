/*
 * Collects static helpers used across the app: log wrappers over Timber, a network check, price
 * formatting, wallpaper and live wallpaper setters, file copies, and factories for the Job records
 * that JobHandler runs. Setting a live wallpaper first writes its target and time into the
 * live_wallpaper preferences, which util.AppLogger's getters read back. The file and wallpaper
 * helpers catch their failures, log them and return false instead of throwing. Several methods
 * only forward: f0 and e0 to g0, g to f, and l2, m2 and n2 to clearWallpaper.
 */
package e.z;

import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.service.wallpaper.WallpaperService;
import android.widget.Toast;

import app.data.typetoken.StringListTypeToken;
import app.download.job.Job;
import app.ralvomex.wallet.CustomRequestManager;
import app.ralvomex.wallet.WalletPreferences;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;
import com.melvotor.themestore.R;
import com.melvotor.vthemestore.core.manager.model.OverlayPackage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

import timber.log.Timber;

import util.AppLogger;

/**
 * The app's own static helpers, under the name the shrinker merged them into.
 */
public final class z {

    /**
     * Room type converter of the imagesUrl column: its JSON text back to the list of URLs.
     */
    public static List<String> b1(String json) {
        // A new Gson per call. The type token carries List<String>, so elements come back as
        // strings; Gson returns null for null or empty input.
        return new Gson().fromJson(json, new StringListTypeToken().getType());
    }

    /**
     * Debug log under a tag.
     */
    public static void G1(String tag, String message) {
        Timber.tag(tag).d(message);
    }

    /**
     * Error log under a tag.
     */
    public static void y2(String tag, String message) {
        Timber.tag(tag).e(message);
    }

    /**
     * Info log under a tag.
     */
    public static void q0(String tag, String message) {
        Timber.tag(tag).i(message);
    }

    /**
     * Whether the device has a connected network.
     */
    public static boolean P1(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and no active network both count as offline; the network must be
        // connected, not merely connecting.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A price with its currency, grouped by thousands: "15000", "VND" gives "15,000 VND".
     */
    public static String u1(String price, String currency) {
        String amount;
        try {
            // Locale.US fixes the comma grouping whatever the device locale: "15000" gives
            // "15,000" and "1234.5" gives "1,234.5".
            amount = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(price));
        } catch (NumberFormatException | NullPointerException e) {
            // An unparsable price is shown as given, so "free" with "VND" gives "free VND". A null
            // price becomes a null amount.
            amount = price;
        }
        // An empty or null currency returns the bare amount with no trailing space.
        return currency == null || currency.isEmpty() ? amount : amount + " " + currency;
    }

    /**
     * The drawable of the system's default wallpaper, shown for the Default item.
     */
    public static int g1() {
        // getIdentifier returns 0 when the framework has no such drawable, and then the app's
        // placeholder is used.
        int id = Resources.getSystem().getIdentifier("default_wallpaper", "drawable", "android");
        return id != 0 ? id : R.drawable.bg_image_loading_placeholder;
    }

    /**
     * Clears the stored "theme service running" flag when the service is no longer running, so
     * the buttons it disables come back after the service died.
     */
    public static void o(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; the match is on the exact fully
        // qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.melvotor.vthemestore.core.manager.ThemeService".equals(service.service.getClassName())) {
                // A match leaves the flag as it is; this method only ever clears it, never sets
                // it.
                return;
            }
        }
        WalletPreferences.getInstance(context).setServiceRunning(false);
    }

    /**
     * Tells the user that only an item they can get (free, bought or paid for) can be rated.
     */
    public static void t2(Context context) {
        Toast.makeText(context, R.string.notify_rate_item_not_owned, Toast.LENGTH_SHORT).show();
    }

    /**
     * The app's Glide request manager for a context (the typed API of CustomRequestManager; the
     * Glide module makes every manager one).
     */
    public static CustomRequestManager G2(Context context) {
        return (CustomRequestManager) Glide.with(context);
    }

    /**
     * A new ExoPlayer instance for the context.
     */
    public static SimpleExoPlayer Z1(Context context) {
        // Each call builds a new player, which the caller owns and has to release.
        return new SimpleExoPlayer.Builder(context).build();
    }

    // ---- Jobs for JobHandler, one factory per job type; each starts with status 0 ----

    /**
     * Job type 0: sets the image at path as the static wallpaper; which holds WallpaperManager
     * flags (1 home, 2 lock, -1 both).
     */
    public static Job x1(long index, String path, int which) {
        Job job = newJob(index, 0);
        job.filePath = path;
        job.which = which;
        return job;
    }

    /**
     * Job type 1: copies the sticker folder at path to STICKER_DIR/packageName.
     */
    public static Job c1(long index, String packageName, String path) {
        Job job = newJob(index, 1);
        job.packageName = packageName;
        job.filePath = path;
        return job;
    }

    /**
     * Job type 3: installs the APK at path, whose package is packageName.
     */
    public static Job m1(long index, String packageName, String path) {
        Job job = newJob(index, 3);
        job.packageName = packageName;
        job.filePath = path;
        return job;
    }

    /**
     * Job type 4: enables an installed overlay package.
     */
    public static Job l1(long index, String packageName) {
        Job job = newJob(index, 4);
        job.packageName = packageName;
        return job;
    }

    /**
     * Job type 5: resets home and lock wallpaper to the system default.
     */
    public static Job w1(long index) {
        // Type 5 needs no path or package.
        return newJob(index, 5);
    }

    /**
     * Job type 6: deletes path and everything under it.
     */
    public static Job v1(long index, String packageName, String path) {
        Job job = newJob(index, 6);
        job.packageName = packageName;
        job.filePath = path;
        return job;
    }

    /**
     * Job type 8: uninstalls packageName.
     */
    public static Job E1(long index, String packageName) {
        Job job = newJob(index, 8);
        job.packageName = packageName;
        return job;
    }

    /**
     * Job type 9: disables the theme's overlay package.
     */
    public static Job h1(long index, OverlayPackage overlay) {
        Job job = newJob(index, 9);
        // Only the overlay's package name goes into the job; nothing else from OverlayPackage is
        // stored.
        job.packageName = overlay.getOverlayPackage();
        return job;
    }

    /**
     * Every factory goes through here, so a job's id is always the caller's index and its status
     * always starts at 0. Fields the type does not use are left unset by these factories.
     */
    private static Job newJob(long index, int type) {
        Job job = new Job();
        job.id = index;
        job.type = type;
        job.status = 0;
        return job;
    }

    // ---- Files ----

    /**
     * Copies srcDir/srcName to dstDir/dstName, creating dstDir when missing. False when the copy
     * fails.
     */
    public static boolean g0(String srcDir, String srcName, String dstDir, String dstName) {
        File dir = new File(dstDir);
        // dstDir is created with any missing parents. A failure returns before the source is
        // opened, so nothing is written.
        if (!dir.exists() && !dir.mkdirs()) {
            Timber.e("Can't mkdirs: %s", dstDir);
            return false;
        }
        // try-with-resources closes both streams on every path. A missing source throws
        // FileNotFoundException, an IOException, so it is logged and gives false. A destination
        // written partway is not removed.
        try (InputStream in = new FileInputStream(new File(srcDir, srcName));
             OutputStream out = new FileOutputStream(new File(dir, dstName))) {
            byte[] buffer = new byte[65536];
            int length;
            // The loop ends when read returns -1. write uses length because the last chunk is
            // usually shorter than the buffer.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            Timber.e(e, "copy %s/%s failed", srcDir, srcName);
            return false;
        }
    }

    /**
     * The same copy as g0.
     */
    public static boolean f0(Context context, String srcDir, String srcName, String dstDir, String dstName) {
        return g0(srcDir, srcName, dstDir, dstName);
    }

    /**
     * Copies srcDir/name to dstDir under the same name.
     */
    public static boolean e0(Context context, String srcDir, String dstDir, String name) {
        return g0(srcDir, name, dstDir, name);
    }

    // ---- Wallpapers ----

    /**
     * Sets the image file at path as the static wallpaper. which is a WallpaperManager flag:
     * FLAG_SYSTEM (home), FLAG_LOCK, or -1 for both. False when the image can't be set.
     */
    public static boolean q2(Context context, String path, int which) {
        // -1 becomes two calls, home first and then lock. && skips the lock call after a failed
        // home set, leaving the lock screen unchanged; true needs both to succeed.
        if (which == -1) {
            return q2(context, path, WallpaperManager.FLAG_SYSTEM)
                    && q2(context, path, WallpaperManager.FLAG_LOCK);
        }
        // Each call opens the file afresh because setStream consumes the stream. The null crop
        // hint uses the whole image, and true allows backup. setStream returns the new wallpaper's
        // id, 0 on failure, hence the != 0 test.
        try (InputStream in = new FileInputStream(path)) {
            return WallpaperManager.getInstance(context).setStream(in, null, true, which) != 0;
        } catch (Exception e) {
            Timber.e(e, "setWallpaper %s failed", path);
            return false;
        }
    }

    /**
     * Home and lock wallpaper back to the system default.
     */
    public static boolean l2(Context context) {
        // A single clear call with both flags combined resets both screens.
        return clearWallpaper(context, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
    }

    /**
     * Home wallpaper back to the system default.
     */
    public static boolean m2(Context context) {
        return clearWallpaper(context, WallpaperManager.FLAG_SYSTEM);
    }

    /**
     * Lock wallpaper back to the system default.
     */
    public static boolean n2(Context context) {
        return clearWallpaper(context, WallpaperManager.FLAG_LOCK);
    }

    private static boolean clearWallpaper(Context context, int which) {
        try {
            // Any failure, checked or not, is logged and turned into false.
            WallpaperManager.getInstance(context).clear(which);
            return true;
        } catch (Exception e) {
            Timber.e(e, "clear wallpaper %d failed", which);
            return false;
        }
    }

    /**
     * Makes one of the app's own live wallpaper services the wallpaper. target is where it shows:
     * 0 home only (the lock screen gets its own image), otherwise home and lock. The target and
     * the time are stored for the wallpaper engines (AppLogger.getWallpaperTarget and
     * getLastUpdateTime), so a running engine reloads the new file.
     */
    public static void f(Context context, Class<? extends WallpaperService> service, int target) {
        // Stored before the system call, so the prefs are written even if setWallpaperComponent
        // then throws; apply saves in the background.
        context.getSharedPreferences(LIVE_WALLPAPER_PREFS, Context.MODE_PRIVATE).edit()
                .putInt(KEY_WALLPAPER_TARGET, target)
                .putLong(KEY_LAST_UPDATE_TIME, System.currentTimeMillis())
                .apply();
        WallpaperManager manager = WallpaperManager.getInstance(context);
        try {
            // Any failure here is only logged; the method has no result for the caller to check.
            manager.setWallpaperComponent(new ComponentName(context, service));
            // With target 0 the lock screen keeps any separate image it has. Target 2, for
            // example, clears the lock image so the lock screen follows the home wallpaper.
            if (target != 0) {
                // A separate lock image would hide the live wallpaper on the lock screen.
                manager.clear(WallpaperManager.FLAG_LOCK);
            }
        } catch (Exception e) {
            Timber.e(e, "set live wallpaper %s failed", service.getSimpleName());
        }
    }

    /**
     * The wallpaper screen's live wallpaper: which is the chosen target (0 home, 2 both).
     */
    public static void g(Context context, Class<? extends WallpaperService> service, int which) {
        f(context, service, which);
    }

    /**
     * Preferences of the live wallpaper: its target and the time it was last set.
     */
    public static final String LIVE_WALLPAPER_PREFS = "live_wallpaper";
    /**
     * The key names are shared with util.AppLogger, which reads them back. Renaming one side alone
     * would make its getters return their defaults.
     */
    public static final String KEY_WALLPAPER_TARGET = "wallpaper_target";
    public static final String KEY_LAST_UPDATE_TIME = "last_update_time";

    // ---- Network ----

    /**
     * The app's shared HTTP client builder (Glide's image loads use it too).
     */
    public static OkHttpClient.Builder o1() {
        // A fresh builder on every call, so settings one caller adds do not reach another.
        return AppLogger.newClientBuilder();
    }
}
