/*
 * Builds the download notifications, gives the live wallpaper file paths and settings, and
 * forwards other work to the static helpers in e.z.z. Each download notification is posted under
 * the item's id cast to int, so one item's progress, foreground and result notifications replace
 * each other, and cancelNotification removes whichever is showing. Every builder first makes sure
 * both channels exist. The live wallpaper getters read back the preferences that z.f writes, using
 * z's file and key names.
 */
package util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.ForegroundInfo;
import androidx.work.WorkManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.melvotor.themestore.R;
import com.melvotor.vthemestore.module.detail.DetailActivity;
import e.z.z;
import java.util.UUID;
import okhttp3.OkHttpClient;

/**
 * The app's shared helpers for networking, notifications and files.
 */
public class AppLogger {

    public static OkHttpClient.Builder newClientBuilder() {
        return new OkHttpClient.Builder();
    }

    // ---- Logging ----

    public static void log(String tag, String message) {
        // Goes through z.G1, so the message becomes a Timber debug line under tag.
        z.G1(tag, message);
    }

    // ---- Download notifications ----

    /**
     * Channel of the progress notifications; DownloadService creates it too.
     */
    public static final String CHANNEL_DOWNLOAD = "downloader";

    /**
     * Channel of the finished or failed download notifications.
     */
    public static final String CHANNEL_DOWNLOAD_RESULT = "downloader-result";

    /**
     * The ongoing notification of one download: the item's name and its percentage. Tapping it
     * opens the item's detail screen.
     */
    public static Notification createProgressNotification(Context context, long appId, String name, int progress) {
        return progressBuilder(context, appId, name, progress).build();
    }

    /**
     * The notification shown while the download service has nothing to report yet.
     */
    public static Notification createDefaultNotification(Context context) {
        // Both channels are made sure of first, because a notification posted on a missing channel
        // is not shown on current Android versions.
        createDownloadChannels(context);
        return new NotificationCompat.Builder(context, CHANNEL_DOWNLOAD)
                .setSmallIcon(R.drawable.ic_notification_app)
                .setColor(context.getColor(R.color.colorAccent))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.download_preparing))
                .setProgress(0, 0, true)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
    }

    /**
     * Opens the detail screen of the item, which reads the id from "id_from_notification".
     */
    public static PendingIntent createContentIntent(Context context, long appId) {
        Intent intent = new Intent(context, DetailActivity.class);
        // The item id serves both as this extra and, below, as the request code.
        intent.putExtra("id_from_notification", appId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is the id cast to int, so each item gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras of one that already exists, and FLAG_IMMUTABLE
        // stops the receiver from changing them.
        return PendingIntent.getActivity(context, (int) appId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Foreground notice of DownloadWorker: the progress notification under the item's id, with a
     * cancel action that stops the work.
     */
    public static ForegroundInfo createForegroundInfo(Context context, long appId, UUID workId, String name, int progress) {
        // Shares progressBuilder with the plain progress notification and adds one action.
        // WorkManager's cancel intent stops the work by its UUID; the action's icon is 0.
        Notification notification = progressBuilder(context, appId, name, progress)
                .addAction(0, context.getString(R.string.cancel),
                        WorkManager.getInstance(context).createCancelPendingIntent(workId))
                .build();
        // The notification id is the item id cast to int, the same one that
        // showDownloadNotificationWithImage and cancelNotification use.
        return new ForegroundInfo((int) appId, notification);
    }

    /**
     * Replaces the item's progress notification with the result of its download.
     */
    public static void showDownloadNotification(Context context, long appId, String name, boolean success) {
        showDownloadNotificationWithImage(context, appId, name, success, null);
    }

    /**
     * As showDownloadNotification, with the item's picture as the large icon when there is one.
     */
    public static void showDownloadNotificationWithImage(Context context, long appId, String name, boolean success, Bitmap image) {
        createDownloadChannels(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_DOWNLOAD_RESULT)
                .setSmallIcon(R.drawable.ic_notification_app)
                .setColor(context.getColor(R.color.colorAccent))
                .setContentTitle(name)
                .setContentText(context.getString(success ? R.string.download_success_title : R.string.download_failed_title))
                .setContentIntent(createContentIntent(context, appId))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true);
        // A null image leaves the notification without a large icon.
        if (image != null) {
            builder.setLargeIcon(image);
        }
        // Posting under the item's id replaces its ongoing progress notification. Auto-cancel
        // removes the result once it is tapped.
        NotificationManagerCompat.from(context).notify((int) appId, builder.build());
    }

    public static void cancelNotification(Context context, long appId) {
        // Cancels by the same int id, so it removes whichever of the item's notifications is
        // showing.
        NotificationManagerCompat.from(context).cancel((int) appId);
    }

    /**
     * progress is a percentage from 0 to 100, shown both in the bar and in the text.
     * Only-alert-once keeps every update after the first silent.
     */
    private static NotificationCompat.Builder progressBuilder(Context context, long appId, String name, int progress) {
        createDownloadChannels(context);
        return new NotificationCompat.Builder(context, CHANNEL_DOWNLOAD)
                .setSmallIcon(R.drawable.ic_notification_app)
                .setColor(context.getColor(R.color.colorAccent))
                .setContentTitle(name)
                .setContentText(context.getString(R.string.download_progress, progress))
                .setContentIntent(createContentIntent(context, appId))
                .setProgress(100, progress, false)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_LOW);
    }

    private static void createDownloadChannels(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The result channel's presence stands for both channels, since they are always created
        // together. A null manager skips creation, leaving it to a later call.
        if (manager == null || manager.getNotificationChannel(CHANNEL_DOWNLOAD_RESULT) != null) {
            return;
        }
        CharSequence name = context.getString(R.string.download_channel_name);
        // The progress channel is IMPORTANCE_MIN, which keeps ongoing updates quiet; results use
        // IMPORTANCE_LOW. Both share one name and description.
        NotificationChannel progress = new NotificationChannel(CHANNEL_DOWNLOAD, name, NotificationManager.IMPORTANCE_MIN);
        progress.setDescription(context.getString(R.string.download_channel_description));
        NotificationChannel result = new NotificationChannel(CHANNEL_DOWNLOAD_RESULT, name, NotificationManager.IMPORTANCE_LOW);
        result.setDescription(context.getString(R.string.download_channel_description));
        manager.createNotificationChannel(progress);
        manager.createNotificationChannel(result);
    }

    /**
     * Glide for the item thumbnails of the download notifications.
     */
    public static RequestManager getGlide(Context context) {
        return Glide.with(context);
    }

    // ---- Live wallpaper files and settings ----

    /**
     * The file of one piece of the live wallpaper under filesDir/live_wallpaper: "Gif", "Video",
     * "DefaultImageForHome" or "DefaultImageForLock"; null for anything else.
     */
    public static String getFilePath(Context context, String kind) {
        // The path is built from filesDir on each call; the live_wallpaper folder is not created
        // here.
        String dir = context.getFilesDir().getPath() + "/live_wallpaper/";
        // A null kind throws NullPointerException in a String switch, and an unknown kind returns
        // null, so callers must check the result.
        switch (kind) {
            case "Gif":
                return dir + "live_wallpaper.gif";
            case "Video":
                return dir + "live_wallpaper.mp4";
            case "DefaultImageForHome":
                return dir + "wallpaper_home_default.png";
            case "DefaultImageForLock":
                return dir + "wallpaper_lock_default.png";
            default:
                return null;
        }
    }

    /**
     * When the live wallpaper was last set (z.f), 0 if never.
     */
    public static long getLastUpdateTime(Context context) {
        // Must use the same preference file and key as z.f; under any other name this would always
        // return 0.
        return context.getSharedPreferences(z.LIVE_WALLPAPER_PREFS, Context.MODE_PRIVATE)
                .getLong(z.KEY_LAST_UPDATE_TIME, 0L);
    }

    /**
     * Where the live wallpaper was set (z.f): 0 home only, otherwise home and lock.
     */
    public static int getWallpaperTarget(Context context) {
        // Defaults to 0, home only, when z.f has never run.
        return context.getSharedPreferences(z.LIVE_WALLPAPER_PREFS, Context.MODE_PRIVATE)
                .getInt(z.KEY_WALLPAPER_TARGET, 0);
    }

    public static SimpleExoPlayer createPlayer(Context context) {
        return z.Z1(context);
    }

    public static boolean setWallpaper(Context context, String path, int which) {
        // which follows z.q2: a WallpaperManager flag, or -1 for both home and lock.
        return z.q2(context, path, which);
    }

    public static boolean setDefaultHomeWallpaper(Context context) {
        return z.m2(context);
    }

    public static boolean setDefaultLockWallpaper(Context context) {
        return z.n2(context);
    }

    /**
     * Copies srcDir/srcName to dstDir/dstName.
     */
    public static boolean loadingContainer(Context context, String srcDir, String srcName, String dstDir, String dstName) {
        // Forwards to z.f0, which does the g0 copy and creates dstDir if it is missing.
        return z.f0(context, srcDir, srcName, dstDir, dstName);
    }
}
