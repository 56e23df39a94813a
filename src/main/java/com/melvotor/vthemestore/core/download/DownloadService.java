/*
 * Downloads queued theme files one at a time in a foreground Android service, resuming from a
 * saved byte offset with an HTTP Range header and saving progress to the repository. Intents from
 * startDownload, stopDownload and notifyNetworkChanged reach onStartCommand, which adds or removes
 * queue entries and starts doWork on an RxJava io thread. The resulting Disposable is both the
 * cancel switch polled in the copy loop and the sign that a run is active. SSL and socket timeout
 * failures end the run and enqueue NetworkConnectedWorker; other failures count as cancellations.
 */
package com.melvotor.vthemestore.core.download;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.core.data.model.common.AppState;
import com.melvotor.vthemestore.core.data.model.common.LocalApp;
import com.melvotor.vthemestore.core.data.model.request.AppRequest;
import com.melvotor.vthemestore.core.manager.ApplyStickerWorker;
import com.melvotor.vthemestore.module.main.MainActivity;

import app.util.AppLogger;
import app.detail.advert.DownloadState;
import app.order.model.OrderDetail;
import app.list.presenter.AppRepository;
import app.list.presenter.AppRepositoryImpl;
import app.file.RandomFileWriter;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLException;

import retrofit2.Call;
import retrofit2.Response;
import timber.log.Timber;

public class DownloadService extends Service {

    public static final String TAG = DownloadService.class.getSimpleName();
    /**
     * Created on first bind; DownloadBinder declares no members, so a bound client gets only this
     * handle.
     */
    public IBinder binder;

    /**
     * Time of the last saved progress and notification update, so updates happen at most once per
     * 500 ms; it is not reset between items.
     */
    public long lastProgressTime = 0L;
    public AppRepository dataManager;
    /**
     * Byte count and time of the last disk sync in syncFileIfDue, kept across items.
     */
    public long lastSavedBytes;
    public long lastSavedTime;

    /**
     * Recreated empty in onCreate; onStartCommand changes it on the main thread while doWork
     * removes from its head on an io thread.
     */
    public static volatile ArrayList<OrderDetail> downloadQueue;
    /**
     * Set for the span of doWork; onStartCommand checks it to avoid starting a second run.
     */
    public boolean isDownloading = false;
    /**
     * Hold the current item's writer and response stream so the finally block in doWork can close
     * them.
     */
    public RandomFileWriter downloadFile;
    public InputStream inputStream;
    // result disposable handle download process
    public Disposable downloadDisposable;

    /**
     * Counts items taken from the queue in the current run, failed ones included; it chooses
     * between the single-item and summary completion notifications.
     */
    public int completedCount = 0;

    // keys
    private static final String KEY_APP_ID = "app_id";
    /**
     * Input keys under which doWork passes the package name and id to ApplyStickerWorker.
     */
    private static final String KEY_PACKAGE_NAME = "package_name";

    // results of a single download in doWork
    private static final int RESULT_SUCCESS = 1;
    /**
     * RESULT_CANCELED also covers every failure that is not SSL or a socket timeout;
     * RESULT_HANDLE_LATER ends the run and leaves the rest of the queue in memory.
     */
    private static final int RESULT_CANCELED = 2;
    private static final int RESULT_HANDLE_LATER = 3;

    /**
     * Same id as the literal 393 in the startForeground calls, so the foreground, progress and
     * completion notifications replace one another.
     */
    private static final int DOWNLOAD_NOTIFICATION_ID = 393;
    /**
     * Upper bound per read; a single read may return fewer bytes.
     */
    private static final int WRITE_BUFF_SIZE = 4 * 1024 * 1024;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("onCreate");
        Context context = getApplicationContext();
        CharSequence name = context.getString(R.string.download_channel_name);

        String CHANNEL_ID_DOWNLOAD = "downloader";
        // The progress channel uses minimal importance; the result channel below uses low
        // importance and is the one the completion builders name.
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID_DOWNLOAD,
                name,
                NotificationManager.IMPORTANCE_MIN
        );
        channel.setDescription(context.getString(R.string.download_channel_description));

        String CHANNEL_ID_DOWNLOAD_RESULT = "downloader-result";
        NotificationChannel channelResult = new NotificationChannel(
                CHANNEL_ID_DOWNLOAD_RESULT,
                name,
                NotificationManager.IMPORTANCE_LOW
        );
        channelResult.setDescription(context.getString(R.string.download_channel_description));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
            notificationManager.createNotificationChannel(channelResult);
        }
        // Supplies stored app states and the remote download call.
        dataManager = AppRepositoryImpl.getInstance(this);
        // Each new service instance starts with an empty queue; handleNetworkConnected can rebuild
        // it from stored states.
        downloadQueue = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.d("onDestroy");
        // Passing false keeps the last notification visible; disposing makes a running copy loop
        // stop at its next isDisposed check.
        stopForeground(false);
        if (downloadDisposable != null && !downloadDisposable.isDisposed()) {
            downloadDisposable.dispose();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.d("onStartCommand");
        // Intents without an action do nothing and the service is not recreated.
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }
        final String action = intent.getAction();
        if (action == null) {
            return START_NOT_STICKY;
        }
        Timber.d("onStartCommand " + action);
        // retrieve data from bundle
        OrderDetail orderDetail = (OrderDetail) intent.getSerializableExtra("extra_request");
        switch (action) {
            case "action_start_download_theme":
                // The item is queued first, so a running doWork loop picks it up after its current
                // item; a new run starts only when none is active.
                downloadQueue.add(orderDetail);
                if (downloadDisposable != null && !downloadDisposable.isDisposed() && isDownloading) {
                    return START_NOT_STICKY;
                }
                Timber.d("onStartCommand startForeground");
                // A service started with startForegroundService must call startForeground soon
                // after.
                startForeground(393, AppLogger.createProgressNotification(getApplicationContext(), orderDetail.getId(),
                        orderDetail.getName(), 0));

                // Create nested observable to download
                downloadDisposable = Single.create((SingleEmitter<String> e1) -> {
                    doWork();
                    e1.onSuccess("Done");
                })
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(DownloadService::onStartDownloadFinished);
                break;

            case "action_stop_download_theme":
                // check and remove item from queue
                startForeground(0, AppLogger.createDefaultNotification(getApplicationContext()));

                Timber.e("ACTION_STOP_DOWNLOAD_THEME " + downloadQueue.toString());
                boolean isExistInQueuePending = false;
                // Looks for the item among entries not yet started; only the first entry with the
                // same id is removed.
                for (int i = 0; i < downloadQueue.size(); i++) {
                    long appId = downloadQueue.get(i).getId();

                    if (appId == orderDetail.getId()) {
                        isExistInQueuePending = true;
                        downloadQueue.remove(i);
                        break;
                    }
                }
                startForeground(393, AppLogger.createDefaultNotification(getApplicationContext()));
                // An id not found in the queue is taken to be the active download: disposing makes
                // doWork finish it as RESULT_CANCELED, and a new run is started if items remain.
                if (!isExistInQueuePending) {
                    // Release downloading thread
                    if (downloadDisposable != null && !downloadDisposable.isDisposed()) {
                        Timber.e("ACTION_STOP_DOWNLOAD_THEME call disposed");
                        downloadDisposable.dispose();
                    }

                    // check the previous queue again
                    if (downloadQueue.size() > 0) {
                        Timber.d("start download other");
                        downloadDisposable = Single.create((SingleEmitter<String> e1) -> {
                            doWork();
                            e1.onSuccess("Done");
                        })
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(DownloadService::onStopDownloadFinished);
                    } else {
                        // Nothing left to download, so the service ends.
                        stopSelf();
                        return START_NOT_STICKY;
                    }
                }
                break;

            case "action_network_state_change":
                // Continue download process: get data from DB
                if (!isDownloading) {
                    downloadDisposable = Single.create(this::handleNetworkConnected)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(DownloadService::onNetworkChangeFinished);
                }
                break;

            default:
                break;
        }
        return START_NOT_STICKY;
    }

    /**
     * Requests a download of one item; the service queues it and starts a run if none is active.
     */
    public static void startDownload(Context context, OrderDetail orderDetail) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("extra_request", orderDetail);
        intent.setAction("action_start_download_theme");
        context.startForegroundService(intent);
    }

    public static void onStartDownloadFinished(Object o) {
        Timber.d("ACTION_START_DOWNLOAD_THEME finish");
    }

    /**
     * Uses startService, so the service reaches startForeground only if a run begins.
     */
    public static void notifyNetworkChanged(Context context) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("action_network_state_change");
        context.startService(intent);
    }

    public static void onNetworkChangeFinished(Object o) {
        Timber.d("ACTION_NETWORK_STATE_CHANGE finish");
    }

    /**
     * Sends a stop request that drops a queued item or cancels the active one.
     */
    public static void stopDownload(Context context, OrderDetail orderDetail) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("action_stop_download_theme");
        intent.putExtra("extra_request", orderDetail);
        context.startForegroundService(intent);
    }

    public static void onStopDownloadFinished(Object o) {
        Timber.d("ACTION_STOP_DOWNLOAD_THEME finish");
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (binder == null) {
            binder = new DownloadBinder();
        }
        return binder;
    }

    /**
     * Clears the in-memory queue and refills it in order: items stored as DOWNLOADING first, then
     * those stored as QUEUE, each loaded by id through getLocalApp. doWork then runs on the same
     * io thread.
     */
    public void handleNetworkConnected(SingleEmitter e1) {
        Timber.d("handleNetworkConnected");
        List<AppState> ftPendings = dataManager.getAppStatesByStatus(DownloadState.DOWNLOADING.getValue());
        downloadQueue.clear();
        if (ftPendings != null && ftPendings.size() > 0) {
            for (AppState ftState : ftPendings) {
                downloadQueue.add(dataManager.getLocalApp(
                        AppRequest.newBuilder()
                                .id(ftState.getId())
                                .build()));
            }
        }

        List<AppState> queuePendings = dataManager.getAppStatesByStatus(DownloadState.QUEUE.getValue());
        if (queuePendings != null && queuePendings.size() > 0) {
            for (AppState ftState : queuePendings) {
                downloadQueue.add(dataManager.getLocalApp(
                        AppRequest.newBuilder()
                                .id(ftState.getId())
                                .build()));
            }
        }
        Timber.d(downloadQueue.toString());

        doWork();
    }

    /**
     * Drains downloadQueue from the head, one item per pass, and always returns 0. A pass ends in
     * one of three results: success renames the file and applies or announces it, cancellation
     * restores or resets the stored state and deletes the temporary file, and handle-later ends
     * the whole loop.
     */
    public final int doWork() {
        isDownloading = true;
        Timber.d("doWork");
        completedCount = 0;
        while (!downloadQueue.isEmpty()) {

            completedCount++;

            int result;

            // First in, first out: removal from index 0.
            OrderDetail orderDetail = downloadQueue.remove(0);
            Timber.d("download appid:" + orderDetail.getId());

            long appId = orderDetail.getId();
            String linkDown = orderDetail.getLinkDown();
            long timeDownloadUnix = orderDetail.getUpdateDate();
            int type = orderDetail.getType();

            Timber.d("download: %s - link:%s", appId, linkDown);

            // The stored state gives the name, the package folder and the resume offset.
            AppState appState = dataManager.getAppState(AppRequest
                    .newBuilder()
                    .id(appId)
                    .build());
            startForeground(393,
                    AppLogger.createProgressNotification(getApplicationContext(),
                            appId, appState.getName(), 0));

            long downloadedBytes = appState.getCurrentBytes();

            // use Retrofit2
            Map<String, String> header = new HashMap<>();
            // A saved offset of 1048576 gives "bytes=1048576-"; with 0 the request asks for the
            // whole file from "bytes=0-".
            header.put("Range", String.format(Locale.ENGLISH, "bytes=%d-", downloadedBytes));
            Call<ResponseBody> call = dataManager.downloadFileRemote(header, linkDown);

            // Storage on package name
            String appFullPath = getApplicationContext().getFilesDir().getAbsolutePath()
                    + File.separator + appState.getPackageName();
            File appFile = new File(appFullPath);
            if (!appFile.exists()) {
                // Create the storage directory if it does not exist
                boolean dirCreated = appFile.mkdirs();
                if (!dirCreated) {
                    Timber.e("Can't mkdirs: %s", appFullPath);
                }
            }

            // Bytes go to a temporary name inside a per-package folder under filesDir and are
            // renamed to "Obritra.theme" only after success, so an unfinished download never replaces
            // the finished file.
            String destObbName = "Nova_tmp";
            String dest = appFullPath + File.separator + destObbName + ".theme";

            File destFile;

            try {
                Response<ResponseBody> response = call.execute();
                // 206 means the server honoured the Range; any other status, such as a full 200
                // body, restarts the count at zero.
                boolean hasPartialContent = response.code() == 206;
                if (!hasPartialContent) {
                    downloadedBytes = 0L;
                }
                // Retrofit gives a null body for a non-success status, so the next use throws and
                // the outer catch passes it to handleException.
                ResponseBody responseBody = response.body();

                Timber.d("handleDownloading");
                DownloadState.DOWNLOADING.setState(appState);
                // Total is offset plus remaining length: an offset of 1,000,000 and a body of
                // 4,000,000 give 5,000,000.
                appState.setTotalBytes(downloadedBytes + responseBody.contentLength());
                byte[] buff = new byte[WRITE_BUFF_SIZE];

                destFile = new File(dest);
                // Delete file if it already exists and do not support resume


                try {
                    // Without partial content the old temporary file is deleted so a full body
                    // does not land on top of stale bytes.
                    if (!hasPartialContent && destFile.exists()) {
                        destFile.delete();
                    }

                    if (!destFile.exists()) {
                        //Create the file if it does not exist
                        if (destFile.getParentFile() == null || destFile.getParentFile().exists() || destFile
                                .getParentFile().mkdirs()) {
                            destFile.createNewFile();
                        }
                    }
                    downloadFile = new RandomFileWriter(destFile);
                    inputStream = responseBody.byteStream();
                    long lastTotalReadBytes = downloadedBytes;

                    // resume writing at the saved offset when the server returned partial content
                    if (hasPartialContent && appState.getCurrentBytes() != 0) {
                        downloadFile.file.seek(appState.getCurrentBytes());
                    }

                    while (true) {
                        // Cancellation is polled once per read, so a stop takes effect after at
                        // most one buffer.
                        if (downloadDisposable.isDisposed()) {
                            Timber.e("mDownloadDisposable call disposed");
                            result = RESULT_CANCELED;
                            break;
                        }
                        // Blocks until data arrives; -1 marks the end of the body and a successful
                        // item.
                        int readBytes = inputStream.read(buff, 0, buff.length);
                        if (readBytes == -1) {
                            result = RESULT_SUCCESS;
                            break;
                        }

                        downloadFile.output.write(buff, 0, readBytes);

                        lastTotalReadBytes += readBytes;
                        // syncFileIfDue measures against appState.getCurrentBytes(), which only
                        // advances on the 500 ms save below.
                        syncFileIfDue(downloadFile, appState);

                        // rate limit UI update
                        if (!downloadDisposable.isDisposed() &&
                                System.currentTimeMillis() - lastProgressTime > 500) {
                            lastProgressTime = System.currentTimeMillis();

                            // Save progress
                            long downloadedBytesTmp = lastTotalReadBytes;
                            // The multiply happens in long before the divide: 2,500,000 of
                            // 5,000,000 gives 250,000,000 / 5,000,000 = 50. Saving currentBytes is
                            // what the next Range request resumes from; bytes written after the
                            // last save are fetched again and overwritten after the seek.
                            int progress = (int) ((100 * downloadedBytesTmp) / appState.getTotalBytes());
                            appState.setCurrentBytes(downloadedBytesTmp);
                            dataManager.saveAppState(appState);

                            Context context = getApplicationContext();
                            NotificationManagerCompat mNotifyMgr = NotificationManagerCompat.from(context);
                            Notification notification = AppLogger.createProgressNotification(getApplicationContext(),
                                    appId, appState.getName(), progress);
                            mNotifyMgr.notify(DOWNLOAD_NOTIFICATION_ID, notification);
                            Timber.d("downloadedBytes: " + downloadedBytesTmp + ", progress: " +
                                    progress);
                        }
                    }
                } catch (Exception e) {
                    // File or stream failures; destFile is already set, so a cancellation deletes
                    // the temporary file.
                    result = handleException(e, appState);
                }
            } catch (Exception e) {
                // Failures before the file is opened, such as the request itself or a null body;
                // destFile is null, so nothing is deleted.
                result = handleException(e, appState);
                destFile = null;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if (downloadFile != null) {
                        try {
                            // Flush and sync run before close so written bytes reach the disk even
                            // after a failure.
                            syncFile(downloadFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } finally {
                    if (downloadFile != null) {
                        try {
                            downloadFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // handle for success case
            Timber.d("isSuccess: %s", result);
            if (result == RESULT_SUCCESS) {

                DownloadState.DOWNLOADED.setState(appState);
                appState.setTimeDownloaded(timeDownloadUnix);
                // A finished item keeps no offset, so a later download of it starts from byte 0.
                appState.setCurrentBytes(0l);

                // For an update the stored status is restored from tmpStatus.
                if (appState.getIsUpdate() == 1) {
                    appState.setStatus(appState.getTmpStatus());
                }

                // save state
                dataManager.saveAppState(appState);

                // check file exists and delete
                String targetPath = appFullPath + File.separator + "Obritra.theme";
                File targetFile = new File(targetPath);
                // The old final file is removed first so the rename has a free target; both
                // failures are only logged.
                if (targetFile.exists()) {
                    boolean removedFile = targetFile.delete();
                    if (!removedFile) {
                        Timber.e("Can't delete target file name: %s", targetPath);
                    }
                }
                // rename to correct name when downloaded
                boolean success = destFile.renameTo(targetFile);
                if (!success) {
                    Timber.e("Can't rename file");
                }

                // Type 2 items are applied in the background instead of getting a completion
                // notification.
                boolean isSetWallpaper = 2 == type;
                Context context = getApplicationContext();

                if (isSetWallpaper) {
                    NotificationManagerCompat mNotifyMgr = NotificationManagerCompat.from(context);
                    mNotifyMgr.cancel(DOWNLOAD_NOTIFICATION_ID);
                    WorkManager workManager = WorkManager.getInstance(this);

                    // apply the downloaded item in the background
                    Map<String, Object> parameters = new HashMap<>();
                    parameters.put(KEY_PACKAGE_NAME, orderDetail.getPackageName());
                    parameters.put(KEY_APP_ID, orderDetail.getId());
                    Data data = new Data(parameters);
                    Data.toByteArrayInternal(data);
                    OneTimeWorkRequest ftLocalRequest = new OneTimeWorkRequest
                            .Builder(ApplyStickerWorker.class)
                            .setInputData(data)
                            .build();
                    // The worker runs under WorkManager, independent of this service's lifetime.
                    workManager.enqueue(ftLocalRequest);

                } else {
                    // get preview image from server
                    Bitmap bitmap = null;
                    // get(0) requires at least one image URL; the thumbnail query is appended to
                    // it.
                    String previewImage = orderDetail.getImagesUrl().get(0) + "?thumbnail=true";
                    if (previewImage.length() > 0) {
                        try {
                            // Blocks this io thread until the 192x192 bitmap is ready; a failure
                            // leaves bitmap null and the notification has no large icon.
                            bitmap = AppLogger.getGlide(getApplicationContext())
                                    .asBitmap()
                                    .load(previewImage)
                                    .skipMemoryCache(true)
                                    .centerCrop()
                                    .override(192, 192)
                                    .submit()
                                    .get();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    //show notification when downloaded all theme in queue
                    if (downloadQueue.size() == 0) {
                        ActivityManager am = (ActivityManager) getApplicationContext()
                                .getSystemService(Context.ACTIVITY_SERVICE);
                        // The first in the list of RunningTasks is always the foreground task.
                        // Empty when the app has no task left, as when it was closed during the download.
                        if (am != null && !am.getRunningTasks(1).isEmpty()) {
                            ComponentName topAppComponentName = am.getRunningTasks(1).get(0).baseActivity;
                            // check running foreground task
                            if (topAppComponentName != null) {
                                topAppComponentName.getPackageName();
                            }
                        }

                        // One item gets its name and AppLogger's content intent; several get a
                        // summary with the count, so 3 items fills download_items with 3 and the
                        // tap opens MainActivity with its parent stack.
                        if (completedCount == 1) {
                            NotificationManagerCompat mNotifyMgr = NotificationManagerCompat.from(context);
                            Context appContext = getApplicationContext();
                            String themeName = appState.getName();
                            Timber.d("showCompleteNotification themeId:" + appId);
                            String title = appContext.getString(R.string.download_success_title);
                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext,
                                    "downloader-result")
                                    .setSmallIcon(R.drawable.ic_notification_app)
                                    .setColor(appContext.getColor(R.color.colorAccent))
                                    .setContentTitle(themeName)
                                    .setContentText(title)
                                    .setContentIntent(AppLogger.createContentIntent(appContext, appId))
                                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                    .setVibrate(new long[0]);
                            if (bitmap != null) {
                                mBuilder.setLargeIcon(bitmap);
                            }
                            // A progress of (0, 0) removes the bar from the notification that
                            // reuses the progress id.
                            mBuilder.setProgress(0, 0, false)
                                    .setAutoCancel(true);
                            Notification notification = mBuilder.build();
                            mNotifyMgr.notify(DOWNLOAD_NOTIFICATION_ID, notification);
                        } else {
                            NotificationManagerCompat mNotifyMgr = NotificationManagerCompat.from(context);
                            Context appContext = getApplicationContext();
                            int count = completedCount;
                            String title = appContext.getString(R.string.download_success_title);
                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext,
                                    "downloader-result")
                                    .setSmallIcon(R.drawable.ic_notification_app)
                                    .setColor(appContext.getColor(R.color.colorAccent))
                                    .setContentTitle(title)
                                    .setContentText(String.format(appContext.getString(R.string.download_items),
                                            count));
                            Intent resultIntent = new Intent(appContext, MainActivity.class);
                            TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
                            stackBuilder.addNextIntentWithParentStack(resultIntent);
                            mBuilder.setContentIntent(stackBuilder.getPendingIntent(789,
                                    PendingIntent.FLAG_UPDATE_CURRENT))
                                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                    .setVibrate(new long[0])
                                    .setProgress(0, 0, false)
                                    .setAutoCancel(true);
                            Notification notification = mBuilder.build();
                            mNotifyMgr.notify(DOWNLOAD_NOTIFICATION_ID, notification);
                        }
                    }
                }
            } else if (result == RESULT_CANCELED) {
                // canceled in progress - hide notification
                Context context = getApplicationContext();
                // The progress notification is removed before the stored state is rolled back.
                NotificationManagerCompat mNotifyMgr = NotificationManagerCompat.from(context);
                mNotifyMgr.cancel(DOWNLOAD_NOTIFICATION_ID);

                // A cancelled update gets back its earlier download time and status; a new item is
                // deleted with its state and its LocalApp entry.
                if (appState.getIsUpdate() == 1) {
                    appState.setTimeDownloaded(appState.getTmpTimeDownloaded());
                    appState.setStatus(appState.getTmpStatus());
                    dataManager.saveAppState(appState);
                } else {
                    dataManager.insertAppState(appState);
                    LocalApp localApp = new LocalApp(appId);
                    dataManager.insertLocalApps(localApp);
                }

                // destFile is null when the failure came before the file was opened.
                if (destFile != null) {
                    // delete current file
                    boolean removedFile = destFile.delete();
                    if (!removedFile) {
                        Timber.e("Can't delete downloaded file: %s", dest);
                    }
                }
            }
            AppLogger.log(TAG, "download, result=" + result);

            // Only network failures end the run; the temporary file and saved offset stay, and the
            // remaining queue is kept only in memory.
            if (result == RESULT_HANDLE_LATER) {
                Timber.d("RESULT_HANDLE_LATER");
                stopForeground(false);
                break;
            }
        }
        // Cleared here so a later network-change intent may start a new run.
        isDownloading = false;
        // release service
        stopForeground(false);
        Timber.d("doWork stopForeground");
        return 0;
    }

    /**
     * Removes the progress notification and classifies the failure by its own class, not its
     * cause. SSLException and SocketTimeoutException enqueue NetworkConnectedWorker to run once a
     * connected network exists and return RESULT_HANDLE_LATER; everything else, including other
     * IOExceptions and NullPointerException, returns RESULT_CANCELED.
     */
    public final int handleException(Throwable throwable, AppState appState) {
        Context context = getApplicationContext();
        NotificationManagerCompat mNotifyMgr = NotificationManagerCompat.from(context);
        mNotifyMgr.cancel(DOWNLOAD_NOTIFICATION_ID);
        throwable.printStackTrace();

        Timber.d("handleException for id: %s", appState.getId());
        if (throwable instanceof SSLException || throwable instanceof SocketTimeoutException) {
            Constraints mConstraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();

            OneTimeWorkRequest ftLocalRequest = new OneTimeWorkRequest
                    .Builder(NetworkConnectedWorker.class)
                    .setConstraints(mConstraints)
                    .build();

            WorkManager workManager = WorkManager.getInstance(getApplicationContext());
            workManager.enqueue(ftLocalRequest);

            return RESULT_HANDLE_LATER;
        }

        return RESULT_CANCELED;
    }

    /**
     * Flushes buffered output and then forces the descriptor to disk; IOException is logged and
     * swallowed, so callers never see it.
     */
    public final void syncFile(RandomFileWriter downloadFile) {
        try {
            downloadFile.output.flush();
            downloadFile.fileDescriptor.sync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public class DownloadBinder extends Binder {
    }

    /**
     * Syncs only when both limits are passed. After a sync at 100,000 bytes and 10,000 ms, a call
     * at 200,000 bytes and 12,500 ms passes both (100,000 > 65,536 and 2,500 > 2,000) and syncs; a
     * call at 150,000 bytes does not, since 50,000 is below 65,536.
     */
    public final void syncFileIfDue(RandomFileWriter downloadFile, AppState appState) {
        long downloadedBytes = appState.getCurrentBytes();

        long currentTime = System.currentTimeMillis();

        long savesBytes = downloadedBytes - lastSavedBytes;
        long saveTime = currentTime - lastSavedTime;

        if (savesBytes > 64 * 1024 && saveTime > 2000) {
            syncFile(downloadFile);

            // The marks move only when a sync happens, so skipped calls let both differences keep
            // growing.
            lastSavedBytes = downloadedBytes;
            lastSavedTime = currentTime;
        }
    }
}
