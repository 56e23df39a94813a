/*
 * Runs theme, wallpaper, sticker and icons-pack operations as a foreground Android service,
 * handling the first start command it receives. A caller starts it with an action intent carrying
 * an OrderDetail and a ResultReceiver, and onStartCommand dispatches to a handler. Handlers that
 * need the currently active records read them from the repository on an io thread, then hand the
 * work to ThemeApplier on the main thread. Meanwhile a timer-driven progress stream sends
 * APPLY_PROGRESS values to the receiver. Completion arrives through onApplySuccess or reportError,
 * which finish the bar, send SUCCESS_RESULT or FAILURE_RESULT with the action, and stop the
 * service, whose onDestroy tears everything down and sends DESTROY_RESULT.
 */
package com.melvotor.vthemestore.core.manager;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.core.data.model.common.AppState;
import com.melvotor.vthemestore.core.data.model.common.AppView;
import com.melvotor.vthemestore.core.data.model.common.LocalApp;
import com.melvotor.vthemestore.core.data.model.request.AppRequest;
import com.melvotor.vthemestore.module.detail.DetailActivity;

import app.order.model.OrderDetail;
import app.list.presenter.AppRepositoryImpl;
import app.job.OverlayManagerImpl;
import app.job.ThemeApplier;
import app.ralvomex.wallet.AppUtils;
import app.ralvomex.wallet.StoragePaths;
import app.ralvomex.wallet.WalletPreferences;

import e.z.z;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.TimeUnit;

/**
 * Implements ThemeApplier.ThemeView so the applier created in onCreate can reach this instance;
 * all per-command state lives in instance fields, and the working flag keeps it to one command
 * while the instance lives.
 */
public class ThemeService extends Service implements ThemeApplier.ThemeView {

    /**
     * Subdirectory under getFilesDir() that receives the copied preview file.
     */
    private static final String THEME_PREVIEW = "com.melvotor.themepreview";

    /**
     * Name looked for in StoragePaths.THEME_PREVIEW_DIR; when it is absent the preview apply fails
     * with FileNotFoundException.
     */
    private static final String THEME_PREVIEW_THEME = "Preview.theme";

    /**
     * Name the preview file gets after it is copied into the THEME_PREVIEW subdirectory.
     */
    private static final String OBRITRA_THEME = "Obritra.theme";

    /**
     * Package whose presence makes onDestroy and clearAppData send OverlayManagerImpl's apply
     * broadcast.
     */
    private static final String THEME_DEFAULT_PACKAGE = "com.melvotor.themedefault";

    /**
     * Result code for progress updates; the value travels in the bundle under
     * EXTRA_APPLY_PROGRESS.
     */
    private static final int APPLY_PROGRESS = 1000;

    /**
     * Terminal result codes sent to the ResultReceiver: success and failure carry the finished
     * action under EXTRA_COMPLETE_ACTION, while the destroy result carries no bundle.
     */
    private static final int SUCCESS_RESULT = 1112;

    private static final int FAILURE_RESULT = 1113;

    private static final int DESTROY_RESULT = 1114;

    /**
     * Id of the foreground notification passed to startForeground.
     */
    private static final int NOTIFICATION_ID = 12345;

    /**
     * Channel that the foreground notification is posted to; created in onCreate when
     * hasNotificationChannel reports it missing.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "theme_channel_id";

    /**
     * Intent extra keys shared with callers; EXTRA_APP holds a Serializable OrderDetail that each
     * handler reading it casts back.
     */
    public static final String EXTRA_RECEIVER = "receiver";

    public static final String EXTRA_APPLY_PROGRESS = "apply_progress";

    public static final String EXTRA_APP = "app";

    /**
     * Int extra read by the wallpaper paths; when missing it defaults to 2 for static and preview
     * wallpapers and to 0 for live wallpapers.
     */
    public static final String EXTRA_WALLPAPER_TYPE = "extra_wallpaper_type";

    /**
     * Action strings are matched with equals in onStartCommand; any string not listed here makes
     * the service stop at once.
     */
    private static final String ACTION_APPLY_THEME =
            "apply_theme";

    private static final String ACTION_APPLY_WALLPAPER =
            "apply_wallpaper";

    private static final String ACTION_APPLY_LIVE_WALLPAPER =
            "apply_live_wallpaper";

    private static final String ACTION_RESET_DEFAULT_THEME =
            "reset_default_theme";

    private static final String ACTION_RESET_DEFAULT_WALLPAPER =
            "reset_default_wallpaper";

    private static final String ACTION_APPLY_PREVIEW = "com.melvotor.apply_preview";

    private static final String ACTION_DELETE_THEME = "delete_theme";

    private static final String ACTION_DELETE_WALLPAPER = "delete_wallpaper";

    private static final String ACTION_DELETE_ICONS_PACK = "remove_icons_pack";

    private static final String ACTION_CLEAR_STORAGE = "clear_storage";

    private static final String ACTION_APPLY_ICONS_PACK = "apply_icons_pack";

    private static final String ACTION_APPLY_STICKER = "apply_sticker";

    private static final String ACTION_REMOVE_STICKER = "remove_sticker";

    private static final String ACTION_RESET_ICONS_PACK = "reset_icons_pack";

    /**
     * Bundle key echoing the action that finished, so a receiver shared by several commands can
     * tell their results apart.
     */
    private static final String EXTRA_COMPLETE_ACTION = "result_action";

    // Binder given to clients, created on first bind
    public IBinder binder;

    /**
     * Holds the query and copy subscriptions started by handlers; created in onCreate and disposed
     * in onDestroy, so handlers rely on onCreate having run.
     */
    public CompositeDisposable compositeDisposable;

    /**
     * The running progress timer; each startFakeProgress call replaces it, and onApplySuccess and
     * reportError dispose it before starting the final run.
     */
    public Disposable progressDisposable;

    /**
     * Source of the locally stored records that the query methods read through localSource.
     */
    public AppRepositoryImpl repository;

    /**
     * Performs the actual operations; created in onCreate with this service as its view and
     * released in onDestroy.
     */
    public ThemeApplier themeManager;

    public NotificationManager notificationManager;

    public NotificationCompat.Builder notificationBuilder;

    /**
     * Receiver taken from the current command's intent; when it is null, progress and results are
     * simply not sent.
     */
    public ResultReceiver resultReceiver;

    /**
     * Last value emitted by the progress timer, from 0 to 99; the thresholds in onApplySuccess and
     * reportError read it.
     */
    public int progress;

    /**
     * Action of the command being handled, echoed back in the success and failure bundles.
     */
    public String action;

    /**
     * Set when the first command is accepted and cleared only in onDestroy, so later start
     * commands are ignored while this instance lives.
     */
    public boolean working;

    public ThemeService() {
        progress = 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        o.a.a.d.a("onCreate");

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The channel has to exist before the notification is posted; a channel the user set to
        // IMPORTANCE_NONE counts as missing here, so createNotificationChannel is called for it
        // again.
        if (!hasNotificationChannel(NOTIFICATION_CHANNEL_ID)) {
            CharSequence name = getString(R.string.app_name);
            // Minimum importance keeps the ongoing notification quiet.
            NotificationChannel nc = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    name,
                    NotificationManager.IMPORTANCE_MIN);
            // Configure the notification channel.
            nc.enableLights(false);
            nc.setLightColor(Color.RED);
            nc.enableVibration(false);
            notificationManager.createNotificationChannel(nc);
        }

        if (notificationBuilder == null) {
            // The builder is made once per instance and reused; the else branch only resets its
            // progress bar.
            notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            notificationBuilder.setContentTitle(getString(R.string.apply_notification_title));
            notificationBuilder.setSmallIcon(R.drawable.ic_notification_app);
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            // Indeterminate bar: max 100, current 0, indeterminate true.
            notificationBuilder.setProgress(100, 0,  true);

            Intent showTaskIntent = new Intent(this, DetailActivity.class);

            // Tapping the notification opens DetailActivity; FLAG_CANCEL_CURRENT cancels an
            // existing matching PendingIntent before this one is made.
            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    0,
                    showTaskIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            notificationBuilder.setContentIntent(pendingIntent);
        } else {
            notificationBuilder.setProgress(100, 0, true);
        }
        // The start helpers use startForegroundService, which requires the service to call
        // startForeground soon after starting; doing it in onCreate covers every action.
        startForeground(NOTIFICATION_ID, notificationBuilder.build());

        // Flag kept in preferences while the service is alive; onDestroy sets it back to false.
        WalletPreferences.getInstance(this).setServiceRunning(true);

        compositeDisposable = new CompositeDisposable();

        repository = AppRepositoryImpl.getInstance(this);

        // Setting view is how the applier reaches the ThemeView methods of this service.
        themeManager = new ThemeApplier(this);
        themeManager.view = this;
    }

    @Override
    public void onDestroy() {
        o.a.a.d.a("onDestroy");

        // The applier's subscriptions, including the live-wallpaper one added in
        // handleApplyLiveWallpaper, are disposed here; its receiver is unregistered from the
        // applier's own context and its callbacks are dropped.
        if (themeManager != null) {
            if (themeManager.disposables != null) {
                themeManager.disposables.dispose();
                themeManager.disposables.clear();
                themeManager.disposables = null;
            }
            if (themeManager.receiver != null) {
                themeManager.context.unregisterReceiver(themeManager.receiver);
            }
            themeManager.callback = null;
            themeManager.listener = null;
            themeManager = null;
        }

        // dispose cancels every query and copy subscription still running before the field is
        // released.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable.clear();
            compositeDisposable = null;
        }

        if (progressDisposable != null) {
            progressDisposable.dispose();
        }

        // Tells the caller the service ended, after any success or failure result; the receiver is
        // dropped so nothing more is sent to it.
        if (resultReceiver != null) {
            resultReceiver.send(DESTROY_RESULT, null);
            resultReceiver = null;
        }

        // The same broadcast is sent from clearAppData when this package is installed.
        if (AppUtils.isAppInstalled(this, THEME_DEFAULT_PACKAGE)) {
            OverlayManagerImpl.sendApplyBroadcast(this);
        }

        WalletPreferences.getInstance(this).setServiceRunning(false);
        working = false;

        // Passing true also removes the foreground notification.
        stopForeground(true);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // Nothing to handle, just stop the service
            stopSelf();
            return Service.START_NOT_STICKY;
        }

        // A second command while one is pending is dropped without stopping the service, so its
        // receiver never gets a result.
        if (working) {
            return START_NOT_STICKY;
        }
        working = true;

        // Both go into fields because the finish methods run later from callbacks and need them.
        action = intent.getAction();
        resultReceiver = intent.getParcelableExtra(EXTRA_RECEIVER);

        o.a.a.d.a("onHandleWork, action: %s", action);

        if (ACTION_APPLY_THEME.equals(action)) {
            handleApplyTheme(intent);
        } else if (ACTION_APPLY_WALLPAPER.equals(action)) {
            handleApplyWallpaper(intent);
        } else if (ACTION_APPLY_LIVE_WALLPAPER.equals(action)) {
            handleApplyLiveWallpaper(intent);
        } else if (ACTION_APPLY_STICKER.equals(action)) {
            handleApplySticker(intent);
        } else if (ACTION_REMOVE_STICKER.equals(action)) {
            handleRemoveSticker(intent);
        } else if (ACTION_RESET_DEFAULT_THEME.equals(action)) {
            resetTheme();
        } else if (ACTION_RESET_DEFAULT_WALLPAPER.equals(action)) {
            resetWallpaper();
        } else if (ACTION_APPLY_PREVIEW.equals(action)) {
            handleApplyThemePreview(intent);
        } else if (ACTION_DELETE_THEME.equals(action)) {
            handleDeleteTheme(intent);
        } else if (ACTION_DELETE_WALLPAPER.equals(action)) {
            handleDeleteWallpaper(intent);
        } else if (ACTION_CLEAR_STORAGE.equals(action)) {
            clearStorage();
        } else if (ACTION_APPLY_ICONS_PACK.equals(action)) {
            handleApplyIconsPack(intent);
        } else if (ACTION_DELETE_ICONS_PACK.equals(action)) {
            handleRemoveIconsPack(intent);
        } else if (ACTION_RESET_ICONS_PACK.equals(action)) {
            resetIconsPack();
        } else {
            // Nothing was started for an unknown action, so the service stops right away.
            stopSelf();
        }
        return Service.START_NOT_STICKY;
    }

    /**
     * Reads the active theme (type 0) and the type-3 fallback record, then resets theme and icons
     * on the main thread: with the filled array when at least one record exists, with null when
     * neither does. The timer ticks every 50 ms, so its 100 steps take about 5 seconds.
     */
    public final void resetIconsPack() {
        o.a.a.d.d("handleResetIconsPack");
        startProgress(0, 100, 0, 50);

        // Slot 0 receives the active theme and slot 1 the type-3 record; the query fills the array
        // on the io thread before the main-thread callbacks read it.
        final OrderDetail[] currentOrderDetails = {null, null};

        compositeDisposable.add(Maybe.create(e1 -> {
            queryIconsPackState(currentOrderDetails, e1);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        __ -> {
                            themeManager.resetThemeAndIcons(currentOrderDetails);
                        },
                        throwable -> reportError(throwable.getMessage()),
                        /* onComplete */ () -> themeManager.resetThemeAndIcons(null)
                )
        );
    }

    /**
     * Passes the active type-0 record to apply as the current theme, or null when none is active;
     * a lookup error goes to reportError. The timer ticks every 100 ms, about 10 seconds for 100
     * steps.
     */
    private void handleApplyTheme(Intent intent) {
        o.a.a.d.d("handleApplyTheme");
        OrderDetail orderDetail = (OrderDetail) intent.getSerializableExtra(EXTRA_APP);

        startProgress(0, 100, 0, 100);

        compositeDisposable.add(
                Maybe.create(this::queryThemeApp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        appView -> themeManager.apply(orderDetail, (OrderDetail) appView),
                        error -> reportError(error.getMessage()),
                        /* onComplete */ () -> themeManager.apply(orderDetail, null)
                )
        );
    }

    private void handleApplyWallpaper(Intent intent) {
        o.a.a.d.d("handleApplyWallpaper");

        OrderDetail orderDetail = (OrderDetail) intent.getSerializableExtra(EXTRA_APP);
        // Default 2 applies when the intent has no wallpaper type extra.
        int whereToSet = intent.getIntExtra(EXTRA_WALLPAPER_TYPE, 2);

        startProgress(0, 100, 0, 20);

        // No lookup is needed, so the applier is called straight from onStartCommand.
        themeManager.applyWallpaper(orderDetail, whereToSet);
    }

    /**
     * Unlike the other handlers, this subscription goes into the applier's own disposables, which
     * onDestroy disposes. setLiveWallpaper receives the emitter and runs on an io thread, and the
     * applier's success or failure callback runs on the main thread.
     */
    private void handleApplyLiveWallpaper(Intent intent) {
        o.a.a.d.d("handleApplyLiveWallpaper");

        OrderDetail orderDetail = (OrderDetail) intent.getSerializableExtra(EXTRA_APP);
        int whereToSet = intent.getIntExtra(EXTRA_WALLPAPER_TYPE, 0);

        startProgress(0, 100, 0, 20);

        ThemeApplier applier = themeManager;
        o.a.a.d.d("applyLiveWallpaper: %s", orderDetail);
        applier.disposables.add(Completable.create(e -> applier.setLiveWallpaper(orderDetail, whereToSet, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> applier.onLiveWallpaperApplied(orderDetail),
                        throwable -> applier.onLiveWallpaperFailed(orderDetail, throwable)));
    }

    private void handleApplySticker(Intent intent) {
        o.a.a.d.d("handleApplySticker");

        OrderDetail orderDetail = (OrderDetail) intent.getSerializableExtra(EXTRA_APP);

        startProgress(0, 100, 0, 20);

        // No lookup is needed, so the applier is called directly.
        themeManager.applySticker(orderDetail);
    }

    private void handleRemoveSticker(Intent intent) {
        o.a.a.d.d("handleRemoveSticker");

        OrderDetail orderDetail = (OrderDetail) intent.getSerializableExtra(EXTRA_APP);

        startProgress(0, 100, 0, 20);

        ThemeApplier applier = themeManager;
        o.a.a.d.d("removeSticker: %s", orderDetail);
        // The folder path is the sticker directory plus the package name; onStickerRemoved is
        // passed as the follow-up for deleteFolder.
        applier.deleteFolder(StoragePaths.STICKER_DIR + "/" + orderDetail.getPackageName(),
                () -> applier.onStickerRemoved(orderDetail));
    }

    /**
     * prepareIconsPack only completes, so the empty success callback is not reached from it, and
     * applyIconsPack runs from onComplete with whatever records it found, either of which may be
     * null.
     */
    private void handleApplyIconsPack(Intent intent) {
        o.a.a.d.d("handleApplyIconsPack");

        OrderDetail orderDetail = (OrderDetail) intent.getSerializableExtra(EXTRA_APP);

        startProgress(0, 100, 0, 50);

        final OrderDetail[] currentOrderDetails = {null, null};

        compositeDisposable.add(Maybe.create(e1 -> {
            prepareIconsPack(currentOrderDetails, e1);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        __ -> {},
                        throwable -> reportError(throwable.getMessage()),
                        /* onComplete */ () -> applyIconsPack(orderDetail, currentOrderDetails)
                )
        );
    }

    /**
     * Fills slot 0 with the active theme and slot 1 with the type-3 fallback record, then
     * completes with no value even when both are null, unlike the query methods further down that
     * emit the array.
     */
    public void prepareIconsPack(final OrderDetail[] currentOrderDetails, MaybeEmitter<Object> e) {
        AppRequest.Builder themeRequest = AppRequest.newBuilder();
        themeRequest.type = 0;
        OrderDetail themeView = repository.localSource.findActiveAppView(themeRequest.build());
        currentOrderDetails[0] = themeView;
        AppRequest.Builder iconsPackRequest = AppRequest.newBuilder();
        iconsPackRequest.type = 3;
        OrderDetail wpView = repository.localSource.findFallbackAppView(iconsPackRequest.build());
        currentOrderDetails[1] = wpView;

        e.onComplete();
    }

    /**
     * Passes installIconsPack as the follow-up to updateStatus with status 3, installing the new
     * pack against the type-3 record found earlier, or null if there was none.
     */
    public void applyIconsPack(OrderDetail orderDetail, final OrderDetail[] currentOrderDetails) {
        ThemeApplier applier = themeManager;
        OrderDetail current = currentOrderDetails[1];
        // 3 is the applying status
        applier.updateStatus(orderDetail, 3, () -> applier.installIconsPack(current, orderDetail));
    }

    /**
     * Compares ids with the active type-0 record to decide whether the theme being deleted is the
     * one in use; with no active record it is treated as not current. Example: deleting id 7 while
     * the active theme has id 7 passes true, while id 8 passes false.
     */
    private void handleDeleteTheme(Intent intent) {
        o.a.a.d.d("handleDeleteTheme");
        OrderDetail orderDetail = (OrderDetail) intent.getSerializableExtra(EXTRA_APP);

        startProgress(0, 100, 0, 50);

        compositeDisposable.add(
                Maybe.create(this::queryThemeView)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                appView -> {
                                    boolean isTheCurrent = orderDetail.getId() == ((OrderDetail) appView).getId();
                                    themeManager.deleteAppWithWallpaper(orderDetail, isTheCurrent);
                                },
                                error -> reportError(error.getMessage()),
                                /* onComplete */ () -> themeManager.deleteAppWithWallpaper(orderDetail, false)
                        )
        );
    }

    private void handleDeleteWallpaper(Intent intent) {
        o.a.a.d.d("handleDeleteWallpaper");
        OrderDetail orderDetail = (OrderDetail) intent.getSerializableExtra(EXTRA_APP);

        // Only the progress timer runs here, with a 20 ms tick; the applier is called directly.
        startProgress(0, 100, 0, 20);

        themeManager.deleteAppWithWallpaper(orderDetail, false);
    }

    /**
     * Looks up the type-3 fallback record; if one exists handleIconsPackRemoval decides what to
     * do, otherwise the pack is deleted as not current.
     */
    private void handleRemoveIconsPack(Intent intent) {
        o.a.a.d.d("handleRemoveIconsPack");
        OrderDetail orderDetail = (OrderDetail) intent.getSerializableExtra(EXTRA_APP);

        startProgress(0, 100, 0, 50);

        compositeDisposable.add(
                Maybe.create(this::queryWallpaper)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                appView -> handleIconsPackRemoval(orderDetail, appView),
                                error -> reportError(error.getMessage()),
                                /* onComplete */ () -> themeManager.deleteAppWithWallpaper(orderDetail, false)
                        )
        );
    }

    /**
     * When the pack being removed has the same id as the record found by queryWallpaper, it is
     * unapplied first, with finishDeleteCacheAsync as the success step and onUnknownResult for any
     * other result; otherwise it is only deleted. appView is cast, so it must be an OrderDetail.
     */
    public void handleIconsPackRemoval(OrderDetail orderDetail, Object appView) {
        ThemeApplier applier = themeManager;
        if (orderDetail.getId() == ((OrderDetail) appView).getId()) {
            applier.unapplyIconsPackAsync(
                    orderDetail,
                    () -> applier.finishDeleteCacheAsync(orderDetail),
                    result -> applier.onUnknownResult(orderDetail, result));
        } else {
            applier.deleteApp(orderDetail);
        }
    }

    /**
     * The Completable below finishes only when the copy chain calls queryPreviewStates, which
     * completes its emitter; the create body itself returns without completing. Progress ticks
     * every 100 ms meanwhile.
     */
    private void handleApplyThemePreview(final Intent intent) {
        o.a.a.d.d("handleApplyThemePreview");
        OrderDetail orderDetail = (OrderDetail) intent.getSerializableExtra(EXTRA_APP);

        startProgress(0, 100, 0, 100);

        final OrderDetail[] currentOrderDetails = {null, null};

        // The order matters: first register the preview pack, then copy Preview.theme from
        // THEME_PREVIEW_DIR to <filesDir>/com.melvotor.themepreview/Obritra.theme, then read the
        // current records. Only after that is the apply run on the main thread.
        compositeDisposable.add(Completable.create(e -> {
            // Make sure the preview pack is registered in the repository
            ensurePreviewPack(orderDetail);

            final String inputDir = StoragePaths.THEME_PREVIEW_DIR;
            final String outputDir = getFilesDir() + "/" + THEME_PREVIEW;

            // A missing source file fails at once, and the FileNotFoundException message reaches
            // reportError on the main thread.
            if (new File(inputDir, THEME_PREVIEW_THEME).exists()) {
                // copyPreviewFile runs its own subscription, so its success or failure arrives
                // later and completes or fails this outer emitter from there.
                copyPreviewFile(inputDir,
                        THEME_PREVIEW_THEME,
                        outputDir,
                        OBRITRA_THEME,
                        () -> queryPreviewStates(currentOrderDetails, e), // On success
                        error -> { // On failure
                            // The copy error is replaced by a generic exception, so reportError
                            // receives only this message.
                            Exception exception = new Exception("Cannot copy file");
                            e.onError(exception);
                        });
            } else {
                FileNotFoundException e1 = new FileNotFoundException("Cannot found source file");
                e.onError(e1);
            }

        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        /* onComplete */ () -> applyPreviewByType(intent, orderDetail, currentOrderDetails[0], currentOrderDetails[1]),
                        /* onError */throwable -> reportError(throwable.getMessage())));
    }

    /**
     * Runs from the copy chain's doOnComplete, which sits above its observeOn and so stays on an
     * io thread; filling both slots before onComplete is what lets applyPreviewByType read them.
     */
    public void queryPreviewStates(final OrderDetail[] currentOrderDetails, CompletableEmitter e) {
        AppRequest.Builder themeRequest = AppRequest.newBuilder();
        themeRequest.type = 0;
        OrderDetail themeView = repository.localSource.findActiveAppView(themeRequest.build());
        currentOrderDetails[0] = themeView;
        AppRequest.Builder iconsPackRequest = AppRequest.newBuilder();
        iconsPackRequest.type = 3;
        OrderDetail wpView = repository.localSource.findFallbackAppView(iconsPackRequest.build());
        currentOrderDetails[1] = wpView;

        e.onComplete();
    }

    /**
     * Picks the apply path by the pack's type: 1 is a wallpaper with the type extra defaulting to
     * 2, 2 a sticker, 3 an icons pack installed against the current type-3 record, and every other
     * value, the preview types -1 and -2 included, is installed as a preview against the active
     * theme.
     */
    public final void applyPreviewByType(Intent intent,
                                    OrderDetail orderDetail,
                                    OrderDetail currentTheme,
                                    OrderDetail currentWp) {
        int type = orderDetail.getType();
        o.a.a.d.d("handleApplyThemePreviewByType, type: %s", type);

        ThemeApplier applier = themeManager;
        switch (type) {
            case 1:
                applier.applyWallpaper(orderDetail,
                        intent.getIntExtra(EXTRA_WALLPAPER_TYPE, 2));
                break;
            case 2:
                applier.applySticker(orderDetail);
                break;
            case 3: {
                // 3 is the applying status
                applier.updateStatus(orderDetail, 3, () -> applier.installIconsPack(currentWp, orderDetail));
                break;
            }
            default: {
                o.a.a.d.d("applyPreview, app: %s", orderDetail);
                // 3 is the applying status
                applier.updateStatus(orderDetail, 3, () -> applier.installPreview(currentTheme, orderDetail));
                break;
            }
        }
    }

    /**
     * Registers a built-in preview record only when none exists yet: for type -2 the fallback
     * lookup with type -2 is checked, for type -1 the active lookup with type -1. Any other type
     * does nothing. It runs on the io thread before the copy starts.
     */
    public final void ensurePreviewPack(OrderDetail orderDetail) {
        OrderDetail existingPack;
        // -2: preview icons pack, -1: preview theme
        if (orderDetail.getType() == -2) {
            AppRequest.Builder request = AppRequest.newBuilder();
            request.type = -2;
            existingPack = repository.localSource.findFallbackAppView(request.build());
            if (existingPack == null) {
                OrderDetail previewPack = AppView.buildPreviewIconsPack();
                saveDownloadedState(previewPack);
            }
        } else if (orderDetail.getType() == -1) {
            AppRequest.Builder request = AppRequest.newBuilder();
            request.type = -1;
            existingPack = repository.localSource.findActiveAppView(request.build());
            if (existingPack == null) {
                OrderDetail previewPack = AppView.buildPreviewApp();
                saveDownloadedState(previewPack);
            }
        }
    }

    /**
     * Deletes any local app record built from this detail, then saves a state carrying the same id
     * and package with status 2.
     */
    public final void saveDownloadedState(OrderDetail orderDetail) {
        AppState state = new AppState();
        state.setId(orderDetail.getId());
        state.setPackageName(orderDetail.getPackageName());
        // 2 is the downloaded status
        state.setStatus(2);

        repository.localSource.deleteApp(new LocalApp(orderDetail));
        repository.localSource.saveState(state);
    }

    /**
     * Nothing to look up, so the applier resets directly while the timer ticks every 20 ms.
     */
    public final void resetWallpaper() {
        o.a.a.d.d("handleResetWallpaper");
        startProgress(0, 100, 0, 20);

        themeManager.resetWallpaper();
    }

    /**
     * Same shape as resetIconsPack: queryThemeState emits the two-slot array when either record
     * exists and completes otherwise, so resetTheme receives the array or null.
     */
    public final void resetTheme() {
        o.a.a.d.d("handleResetTheme");
        startProgress(0, 100, 0, 50);

        final OrderDetail[] currentOrderDetails = {null, null};

        compositeDisposable.add(Maybe.create(e -> {
            queryThemeState(currentOrderDetails, e);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        __ -> themeManager.resetTheme(currentOrderDetails),
                        throwable -> reportError(throwable.getMessage()),
                        /* onComplete */ () -> themeManager.resetTheme(null)
                )
        );
    }

    /**
     * Same shape as resetTheme, with queryThemeAndPreview doing the lookups and clearStorage
     * receiving the array or null.
     */
    public final void clearStorage() {
        o.a.a.d.d("handleClearStorage");
        startProgress(0, 100, 0, 50);

        final OrderDetail[] currentOrderDetails = {null, null};

        compositeDisposable.add(Maybe.create(e -> {
            queryThemeAndPreview(currentOrderDetails, e);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        __ -> themeManager.clearStorage(currentOrderDetails),
                        throwable -> reportError(throwable.getMessage()),
                        /* onComplete */ () -> themeManager.clearStorage(null)
                )
        );
    }

    /**
     * Emits the array itself through onSuccess when at least one slot is non-null and completes
     * when both are null. Example: an active theme but no type-3 record gives onSuccess with
     * {theme, null}.
     */
    public void queryThemeState(final OrderDetail[] currentOrderDetails, MaybeEmitter<Object> e) {
        AppRequest.Builder themeRequest = AppRequest.newBuilder();
        themeRequest.type = 0;
        OrderDetail themeView = repository.localSource.findActiveAppView(themeRequest.build());
        currentOrderDetails[0] = themeView;
        AppRequest.Builder iconsPackRequest = AppRequest.newBuilder();
        iconsPackRequest.type = 3;
        OrderDetail wpView = repository.localSource.findFallbackAppView(iconsPackRequest.build());
        currentOrderDetails[1] = wpView;

        if (themeView != null || wpView != null) {
            e.onSuccess(currentOrderDetails);
        } else {
            e.onComplete();
        }
    }

    /**
     * Same lookups and emit rule as queryThemeState; used by resetIconsPack.
     */
    public void queryIconsPackState(final OrderDetail[] currentOrderDetails, MaybeEmitter<Object> e) {
        AppRequest.Builder themeRequest = AppRequest.newBuilder();
        themeRequest.type = 0;
        OrderDetail themeView = repository.localSource.findActiveAppView(themeRequest.build());
        currentOrderDetails[0] = themeView;
        AppRequest.Builder iconsPackRequest = AppRequest.newBuilder();
        iconsPackRequest.type = 3;
        OrderDetail wpView = repository.localSource.findFallbackAppView(iconsPackRequest.build());
        currentOrderDetails[1] = wpView;

        if (themeView != null || wpView != null) {
            e.onSuccess(currentOrderDetails);
        } else {
            e.onComplete();
        }
    }

    /**
     * Terminal callbacks of the copyPreviewFile subscription; the success and failure handling
     * that matters runs earlier in doOnComplete and doOnError.
     */
    public static void onCopyComplete() {
        o.a.a.d.d("copyFile, complete");
    }

    /**
     * The throwable is not read here.
     */
    public static void onCopyError(Throwable it) {
        o.a.a.d.d("copyFile error");
    }

    /**
     * Same lookups and emit rule as queryThemeState; used by clearStorage.
     */
    public void queryThemeAndPreview(final OrderDetail[] currentOrderDetails, MaybeEmitter<Object> e) {
        AppRequest.Builder themeRequest = AppRequest.newBuilder();
        themeRequest.type = 0;
        OrderDetail theme = repository.localSource.findActiveAppView(themeRequest.build());
        currentOrderDetails[0] = theme;
        AppRequest.Builder iconsPackRequest = AppRequest.newBuilder();
        iconsPackRequest.type = 3;
        OrderDetail wp = repository.localSource.findFallbackAppView(iconsPackRequest.build());
        currentOrderDetails[1] = wp;

        if (theme != null || wp != null) {
            e.onSuccess(currentOrderDetails);
        } else {
            e.onComplete();
        }
    }

    /**
     * Emits the active type-0 record or completes empty, so "no active theme" reaches the
     * subscriber as completion rather than as an error.
     */
    public void queryThemeApp(final MaybeEmitter<Object> e) {
        AppRequest.Builder request = AppRequest.newBuilder();
        request.type = 0;
        OrderDetail orderDetail = repository.localSource.findActiveAppView(request.build());
        if (orderDetail != null) {
            e.onSuccess(orderDetail);
        } else {
            e.onComplete();
        }
    }

    /**
     * Same lookup and emit rule as queryThemeApp; used by handleDeleteTheme.
     */
    public void queryThemeView(final MaybeEmitter<Object> e) {
        AppRequest.Builder request = AppRequest.newBuilder();
        request.type = 0;
        OrderDetail orderDetail = repository.localSource.findActiveAppView(request.build());
        if (orderDetail != null) {
            e.onSuccess(orderDetail);
        } else {
            e.onComplete();
        }
    }

    /**
     * Emits the type-3 fallback record or completes when none exists; used by
     * handleRemoveIconsPack.
     */
    public void queryWallpaper(final MaybeEmitter<Object> e) {
        AppRequest.Builder request = AppRequest.newBuilder();
        request.type = 3;
        OrderDetail orderDetail = repository.localSource.findFallbackAppView(request.build());
        if (orderDetail != null) {
            e.onSuccess(orderDetail);
        } else {
            e.onComplete();
        }
    }

    /**
     * Called on the main thread for each timer tick; stores the tick and forwards it when a
     * receiver is present. Example: tick 42 sends APPLY_PROGRESS with apply_progress 42.
     */
    public void onProgressUpdate(Long idx) {
        this.progress = idx.intValue();

        if (resultReceiver != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_APPLY_PROGRESS, this.progress);
            resultReceiver.send(APPLY_PROGRESS, bundle);
        }
    }

    /**
     * Each static starter builds an explicit intent to this service with one action, the receiver
     * and the detail, and starts it as a foreground service; the reset and clear handlers never
     * read the detail extra.
     */
    public static void startClearStorage(Context context,
                                         ResultReceiver receiver,
                                         OrderDetail orderDetail) {
        Intent intent = new Intent(context, ThemeService.class);
        intent.setAction(ACTION_CLEAR_STORAGE);
        intent.putExtra(EXTRA_RECEIVER, receiver);
        intent.putExtra(EXTRA_APP, orderDetail);
        context.startForegroundService(intent);
    }

    public static void startResetDefaultTheme(Context context,
                                              ResultReceiver receiver,
                                              OrderDetail orderDetail) {
        Intent intent = new Intent(context, ThemeService.class);
        intent.setAction(ACTION_RESET_DEFAULT_THEME);
        intent.putExtra(EXTRA_RECEIVER, receiver);
        intent.putExtra(EXTRA_APP, orderDetail);
        context.startForegroundService(intent);
    }

    public static void startResetDefaultWallpaper(Context context,
                                                  ResultReceiver receiver,
                                                  OrderDetail orderDetail) {
        Intent intent = new Intent(context, ThemeService.class);
        intent.setAction(ACTION_RESET_DEFAULT_WALLPAPER);
        intent.putExtra(EXTRA_RECEIVER, receiver);
        intent.putExtra(EXTRA_APP, orderDetail);
        context.startForegroundService(intent);
    }

    public static void startResetIconsPack(Context context,
                                           ResultReceiver receiver,
                                           OrderDetail orderDetail) {
        Intent intent = new Intent(context, ThemeService.class);
        intent.setAction(ACTION_RESET_ICONS_PACK);
        intent.putExtra(EXTRA_RECEIVER, receiver);
        intent.putExtra(EXTRA_APP, orderDetail);
        context.startForegroundService(intent);
    }

    public static void startDeleteTheme(Context context,
                                        ResultReceiver receiver,
                                        OrderDetail orderDetail) {
        Intent intent = new Intent(context, ThemeService.class);
        intent.setAction(ACTION_DELETE_THEME);
        intent.putExtra(EXTRA_RECEIVER, receiver);
        intent.putExtra(EXTRA_APP, orderDetail);
        context.startForegroundService(intent);
    }

    public static void startDeleteWallpaper(Context context,
                                            ResultReceiver receiver,
                                            OrderDetail orderDetail) {
        Intent intent = new Intent(context, ThemeService.class);
        intent.setAction(ACTION_DELETE_WALLPAPER);
        intent.putExtra(EXTRA_RECEIVER, receiver);
        intent.putExtra(EXTRA_APP, orderDetail);
        context.startForegroundService(intent);
    }

    public static void startApplyTheme(Context context,
                                       ResultReceiver receiver,
                                       OrderDetail orderDetail) {
        Intent intent = new Intent(context, ThemeService.class);
        intent.setAction(ACTION_APPLY_THEME);
        intent.putExtra(EXTRA_RECEIVER, receiver);
        intent.putExtra(EXTRA_APP, orderDetail);
        context.startForegroundService(intent);
    }

    public static void startRemoveSticker(Context context,
                                      ResultReceiver receiver,
                                      OrderDetail orderDetail) {
        Intent intent = new Intent(context, ThemeService.class);
        intent.setAction(ACTION_REMOVE_STICKER);
        intent.putExtra(EXTRA_RECEIVER, receiver);
        intent.putExtra(EXTRA_APP, orderDetail);
        context.startForegroundService(intent);
    }

    public static void startRemoveIconsPack(Context context,
                                      ResultReceiver receiver,
                                      OrderDetail orderDetail) {
        Intent intent = new Intent(context, ThemeService.class);
        intent.setAction(ACTION_DELETE_ICONS_PACK);
        intent.putExtra(EXTRA_RECEIVER, receiver);
        intent.putExtra(EXTRA_APP, orderDetail);
        context.startForegroundService(intent);
    }

    public static void startApplySticker(Context context,
                                          ResultReceiver receiver,
                                          OrderDetail orderDetail) {
        Intent intent = new Intent(context, ThemeService.class);
        intent.setAction(ACTION_APPLY_STICKER);
        intent.putExtra(EXTRA_RECEIVER, receiver);
        intent.putExtra(EXTRA_APP, orderDetail);
        context.startForegroundService(intent);
    }

    public static void startApplyIconsPack(Context context,
                                         ResultReceiver receiver,
                                         OrderDetail orderDetail) {
        Intent intent = new Intent(context, ThemeService.class);
        intent.setAction(ACTION_APPLY_ICONS_PACK);
        intent.putExtra(EXTRA_RECEIVER, receiver);
        intent.putExtra(EXTRA_APP, orderDetail);
        context.startForegroundService(intent);
    }

    /**
     * Sends the apply broadcast first, then asks the system to clear this app's user data; a false
     * return is reported as a failure, while on true nothing more is sent from here.
     */
    public final void clearAppData() {
        if (AppUtils.isAppInstalled(this, THEME_DEFAULT_PACKAGE)) {
            OverlayManagerImpl.sendApplyBroadcast(this);
        }
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (!am.clearApplicationUserData()) {
            finishWithFailure();
        }
    }

    /**
     * Sends FAILURE_RESULT with the finished action, then calls stopSelf; when the service does
     * stop, onDestroy sends DESTROY_RESULT as well.
     */
    public final void finishWithFailure() {
        if (resultReceiver != null) {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_COMPLETE_ACTION, action);
            resultReceiver.send(FAILURE_RESULT, bundle);
        }

        stopSelf();
    }

    /**
     * Sends SUCCESS_RESULT with the finished action, then calls stopSelf, so the receiver sees the
     * success before any DESTROY_RESULT.
     */
    public final void finishWithSuccess() {
        if (resultReceiver != null) {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_COMPLETE_ACTION, action);
            resultReceiver.send(SUCCESS_RESULT, bundle);
        }

        stopSelf();
    }

    /**
     * Stops the running timer and, if progress is below 100, runs the remaining ticks at 20 ms a
     * step before reporting success. Example: progress 40 gives ticks 40 to 99 over about 1.2 s,
     * then finishWithSuccess.
     */
    public void onApplySuccess() {
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }

        int currentProgress = this.progress;
        if (currentProgress < 100) {
            startFakeProgress(currentProgress, 100 - currentProgress, 0, 20, this::finishWithSuccess);
        } else {
            finishWithSuccess();
        }
    }

    /**
     * ThemeApplier's name for onApplySuccess.
     */
    public void continueProgress() {
        onApplySuccess();
    }

    /**
     * Copy failures reported through this view method take the same path as any other error.
     */
    public void onCopyFailure(String reason) {
        reportError(reason);
    }

    /**
     * Stops the running timer; below 50 the bar is first run to 99 at 20 ms a step, at 50 or above
     * the failure is sent at once. Example: progress 10 gives ticks 10 to 99, about 1.8 s, then
     * finishWithFailure. The message itself is not forwarded to the receiver.
     */
    public final void reportError(String error) {
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }

        int currentProgress = this.progress;
        if (currentProgress < 50) {
            startFakeProgress(currentProgress, 100 - currentProgress, 0, 20, this::finishWithFailure);
        } else {
            finishWithFailure();
        }
    }

    /**
     * Starts the handler-phase timer with no completion action, so the bar stops at 99 and waits
     * for onApplySuccess or reportError. Periods are in milliseconds: 20 gives about 2 s for 100
     * ticks, 50 about 5 s, 100 about 10 s.
     */
    public final void startProgress(long start, long count, long initialDelay, long period) {
        startFakeProgress(start, count, initialDelay, period, () -> {});
    }

    public void copyPreviewFile(String inputDir,
                                 String inputFile,
                                 String outputDir,
                                 String outputFile,
                                 Action onSuccess,
                                 Consumer<Throwable> onError) {

        // The copy is retried up to 5 more times, so there are at most 6 attempts. doOnComplete
        // and doOnError sit below retry(5), so onError runs not after every failed attempt but only after
        // the last one. The final subscriber only logs.
        compositeDisposable.add(Completable.create(e -> {
            // An attempt counts as a success only when this call returns true; a false result
            // becomes an error that sends the chain into its next retry.
            if (z.f0(this,
                    inputDir,
                    inputFile,
                    outputDir,
                    outputFile)) {
                e.onComplete();
            } else {
                Throwable err = new Throwable("copy file preview failed");
                e.onError(err);
            }
        })
                .retry(5)
                .doOnComplete(onSuccess)
                .doOnError(onError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ThemeService::onCopyComplete,
                        ThemeService::onCopyError

                )
        );
    }

    /**
     * intervalRange emits start, start+1, up to start+count-1, the first after initialDelay and
     * the rest every period milliseconds, observed on the main thread; onComplete runs after the
     * last value and errors are dropped. Example: (30, 70, 0, 20) emits 30 to 99 over about 1.4 s.
     */
    public final void startFakeProgress(long start,
                                   long count,
                                   long initialDelay,
                                   long period,
                                   Action onComplete) {
        o.a.a.d.d("fakeProgress");

        progressDisposable = Observable.intervalRange(
                start,
                count,
                initialDelay,
                period,
                TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.trampoline())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(onComplete)
                .subscribe(
                        this::onProgressUpdate,
                        throwable -> {},
                        () -> {});
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (binder == null) {
            binder = new ThemeBinder();
        }
        return binder;
    }

    /**
     * Binder handed to bound clients.
     */
    public class ThemeBinder extends Binder {
    }

    /**
     * Returns false for a null or empty id, for a channel that does not exist, and for one whose
     * importance is IMPORTANCE_NONE; it uses notificationManager, so onCreate sets that field
     * before calling it.
     */
    public boolean hasNotificationChannel(String channelId) {
        if (!TextUtils.isEmpty(channelId)) {
            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            return  (channel != null) && (channel.getImportance() != NotificationManager.IMPORTANCE_NONE);
        }
        return false;
    }
}
