/*
 * Downloads a theme file as a WorkManager job and can resume a partial transfer. doWork reads the
 * theme id, link, update time and app type from the input data and loads the stored AppState. It
 * then sends a Range request starting at the saved byte count and passes the body to
 * handleDownloading, which streams it into a temporary file while saving progress and updating the
 * foreground notification. Exceptions go to handleException. Afterwards doWork closes the stream
 * and writer, then either marks the state downloaded and renames the file (queuing
 * ApplyStickerWorker for sticker packs) or records the failure.
 */
package com.melvotor.vthemestore.core.download;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melvotor.vthemestore.core.data.model.common.AppState;
import com.melvotor.vthemestore.core.data.model.common.LocalApp;
import com.melvotor.vthemestore.core.data.model.request.AppRequest;
import com.melvotor.vthemestore.core.manager.ApplyStickerWorker;

import common.util.AppLogger;

import app.order.request.param.TypedIdParams;
import app.list.presenter.AppRepository;
import app.list.presenter.AppRepositoryImpl;
import app.file.RandomFileWriter;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.bumptech.glide.request.FutureTarget;

import okhttp3.ResponseBody;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLException;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadWorker extends Worker {
    /**
     * Opened by handleDownloading and closed in doWork's finally block; it stays null if the
     * request fails before the body is read.
     */
    public InputStream inputStream;
    public RandomFileWriter fileWriter;
    public AppRepository repository;
    /**
     * Bytes held in the file so far: taken from the stored AppState, and reset to zero when the
     * server sends the whole file instead of a 206 range.
     */
    public long downloadedBytes = 0L;
    /**
     * Time of the last progress save, used to limit saves and notification updates to one every
     * 500 ms.
     */
    public long lastProgressTime = 0L;
    /**
     * True when the server answered 206 Partial Content, so new bytes go after the stored offset.
     */
    public boolean resuming;
    /**
     * Stored byte count and clock time at the last flushAndSync, compared against in flushIfDue.
     */
    public long lastFlushBytes;
    public long lastFlushTime;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        repository = AppRepositoryImpl.getInstance(context);
    }

    // Result codes: 1 = downloaded, 2 = stopped or failed, 3 = network error
    @NonNull
    @Override
    public Result doWork() {
        o.a.a.d.a("doWork");
        Data inputData = getInputData();
        // The id is -1 when the key is missing.
        long id = inputData.getLong("key_theme_id", -1L);
        String link = inputData.getString("key_link_down_id");
        long time = inputData.getLong("key_time_update_app", 0L);
        Object appType = inputData.getKeyValueMap().get("key_app_type");
        // A missing or non-Integer value becomes -1, which matches no app type below.
        int type = appType instanceof Integer ? (Integer) appType : -1;
        o.a.a.d.a("doWork: %s - link:%s", id, link);
        AppRequest.Builder requestBuilder = AppRequest.newBuilder();
        requestBuilder.id = id;
        TypedIdParams params = requestBuilder.build();
        AppState appState = ((AppRepositoryImpl) repository).localSource.getAppState(params);
        // The job is promoted to the foreground with 0% progress before any network work starts.
        setForegroundAsync(AppLogger.createForegroundInfo(getApplicationContext(), id, getId(), appState.getName(), 0));
        downloadedBytes = appState.getCurrentBytes();

        final HashMap<String, String> headerMap = new HashMap<>();
        // With 0 bytes stored the header is "bytes=0-", which asks for the whole file.
        headerMap.put("Range", String.format(Locale.ENGLISH, "bytes=%d-", downloadedBytes));
        Call<ResponseBody> call = ((AppRepositoryImpl) repository).remoteSource.downloadFileRemote(headerMap, link);

        String dirFile = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + appState.getPackageName();
        File rootDir = new File(dirFile);
        if (!rootDir.exists() && !rootDir.mkdirs()) {
            o.a.a.d.b("Can't mkdirs: %s", dirFile);
        }
        // Data goes to a temporary name first and is renamed to the final name only after a
        // complete download.
        String path = dirFile + File.separator + "Zeta_tmp" + ".theme";
        File tmpFile = null;
        int result;

        try {
            ResponseBody body;
            Response<ResponseBody> response = call.execute();
            int code = response.code();
            // On a non-2xx reply the error body is logged and Failure is returned without touching
            // the stored state.
            if (!(code >= 200 && code < 300)) {
                o.a.a.d.a(readStream(response.errorBody().byteStream()));
                return new Result.Failure();
            }

            resuming = response.code() == 206;
            body = response.body();
            tmpFile = new File(path);
            result = handleDownloading(body, appState, tmpFile, id);
        } catch (Exception e) {
            // handleException returns 2 or 3.
            result = handleException(e, appState);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Flushing and syncing before close pushes bytes written since the last flushIfDue to
            // storage; the nested finally closes the writer even if syncing throws.
            try {
                if (fileWriter != null) {
                    try {
                        flushAndSync(fileWriter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        o.a.a.d.a("isSuccess: %s", result);

        if (result == 1) {
            String imageUrl = inputData.getString("key_image_url");
            // Adds the "?thumbnail=true" query to the stored image URL.
            imageUrl += "?thumbnail" + "=" + true;
            // break notification leaves the block once the image notification is shown, or when
            // the bitmap is null; only a failed or interrupted image load falls through to the
            // plain notification.
            notification:
            {
                if (imageUrl.length() > 0) {
                    FutureTarget<Bitmap> future = AppLogger.getGlide(getApplicationContext()).asBitmap()
                            .load(imageUrl).skipMemoryCache(true).centerCrop().override(192, 192).submit();
                    try {
                        if (future.get() != null) {
                            AppLogger.showDownloadNotificationWithImage(getApplicationContext(), id, appState.getName(), true, (Bitmap) future.get());
                        }
                        break notification;
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                AppLogger.showDownloadNotification(getApplicationContext(), id, appState.getName(), true);
            }
            appState.setStatus(2); // downloaded
            appState.setTimeDownloaded(time);
            // The byte counter is reset so a later download sends a Range starting at byte 0.
            appState.setCurrentBytes(0L);
            ((AppRepositoryImpl) repository).localSource.saveAppState(appState);
            final String destZipFile = dirFile + File.separator + "Obritra.theme";
            File actualFile = new File(destZipFile);
            // An existing final file is removed first so the rename can take its place.
            if (actualFile.exists() && !actualFile.delete()) {
                o.a.a.d.b("Can't delete target file name: %s", destZipFile);
            }
            if (!tmpFile.renameTo(actualFile)) {
                o.a.a.d.b("Can't rename file");
            }
            // app type 2 is a sticker pack
            boolean isSticker = 2 == type;
            if (isSticker) {
                WorkManager workManager = WorkManager.getInstance(getApplicationContext());
                String packageName = appState.getPackageName();
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("package_name", packageName);
                hashMap.put("app_id", id);
                Data stickerData = new Data(hashMap);
                Data.toByteArrayInternal(stickerData);
                OneTimeWorkRequest.Builder stickerRequestBuilder = new OneTimeWorkRequest.Builder(ApplyStickerWorker.class);
                stickerRequestBuilder.setInputData(stickerData);
                workManager.enqueue(stickerRequestBuilder.build());
            }
        } else if (result == 2) {
            ((AppRepositoryImpl) repository).localSource.insertAppState(appState);
            LocalApp localApp = new LocalApp(id);
            ((AppRepositoryImpl) repository).localSource.insertLocalApps(localApp);
            if (tmpFile != null && !tmpFile.delete()) {
                o.a.a.d.b("Can't delete downloaded file: %s", path);
            }
        }

        // Result 3 skips both branches and leaves the partial file and stored byte count in place.
        // Only result 1 is reported to WorkManager as success.
        AppLogger.log("DownloadWorker", "doWork, result=" + result);
        return result == 1 ? new Result.Success() : new Result.Failure();
    }

    /**
     * SSL errors and socket timeouts return 3 with no change to the stored state. Any other error
     * shows a failure notification, stores status 0, records the app id and returns 2.
     */
    public final int handleException(Throwable e, AppState appState) {
        e.printStackTrace();
        o.a.a.d.a("handleException for id: %s", appState.getId());
        if (e instanceof SSLException || e instanceof SocketTimeoutException) {
            return 3;
        } else {
            AppLogger.showDownloadNotification(getApplicationContext(), appState.getId(), appState.getName(), false);
            appState.setStatus(0); // normal
            ((AppRepositoryImpl) repository).localSource.saveAppState(appState);
            LocalApp appInfo = new LocalApp(appState.getId());
            ((AppRepositoryImpl) repository).localSource.insertLocalApps(appInfo);
            return 2;
        }
    }

    /**
     * Returns 1 at end of stream or 2 when the job is stopped. IOExceptions pass to doWork's catch
     * block.
     */
    private int handleDownloading(ResponseBody body, AppState appState, File downloadedFile, long id) throws IOException {
        o.a.a.d.a("handleDownloading");
        appState.setStatus(1); // downloading
        final long fileSize = body.contentLength();
        // A full (non-206) response starts the file again from byte 0.
        if (!resuming) {
            downloadedBytes = 0L;
        }
        // The total is the offset plus the remaining length: resuming at 3,000,000 with
        // contentLength 7,000,000 gives 10,000,000.
        appState.setTotalBytes(downloadedBytes + fileSize);
        byte[] buffer = new byte[1024 * 1024 * 4];
        // A full response rewrites the file from scratch, so a stale temporary file is deleted.
        if (!resuming && downloadedFile.exists()) {
            downloadedFile.delete();
        }
        if (!downloadedFile.exists()) {
            if (downloadedFile.getParentFile() == null || (downloadedFile.getParentFile().exists() || downloadedFile.getParentFile().mkdirs())) {
                downloadedFile.createNewFile();
            }
        }
        fileWriter = new RandomFileWriter(downloadedFile);
        inputStream = body.byteStream();
        if (resuming && appState.getCurrentBytes() != 0L) {
            // The writer is placed at the stored offset so the received bytes follow those already
            // saved.
            fileWriter.randomAccessFile.seek(appState.getCurrentBytes());
        }
        int count;
        while (true) {
            // Stopping is checked before each read; the notification is cancelled and 2 is
            // returned.
            if (isStopped()) {
                o.a.a.d.a("doWork isStopped");
                AppLogger.cancelNotification(getApplicationContext(), id);
                return 2;
            }
            o.a.a.d.a("read input stream");
            count = inputStream.read(buffer, 0, buffer.length);
            if (count == -1) {
                return 1;
            }
            fileWriter.outputStream.write(buffer, 0, count);
            downloadedBytes += count;
            flushIfDue(fileWriter, appState);
            o.a.a.d.a("downloadedBytes: " + downloadedBytes + ", time:" + System.currentTimeMillis() + ", last:" + lastProgressTime);
            if (!isStopped() && (System.currentTimeMillis() - lastProgressTime > 500L)) {
                lastProgressTime = System.currentTimeMillis();
                // Multiplying before dividing keeps integer precision: 2,500,000 of 10,000,000
                // gives 25.
                int progress = (int) (downloadedBytes * 100L / appState.getTotalBytes());
                appState.setCurrentBytes(downloadedBytes);
                ((AppRepositoryImpl) repository).localSource.saveAppState(appState);
                setForegroundAsync(AppLogger.createForegroundInfo(getApplicationContext(), id, getId(), appState.getName(), progress));
                o.a.a.d.a("downloadedBytes: " + downloadedBytes + ", progress: " + progress);
            }
        }
    }

    @Override
    public void onStopped() {
        AppLogger.log("DownloadWorker", "onStopped");
    }

    @NonNull
    public final String readStream(@Nullable InputStream inputStream) {
        StringBuilder total = new StringBuilder();
        if (inputStream != null) {
            BufferedReader r = null;
            try {
                r = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = r.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
                // no op
            } finally {
                if (r != null) {
                    try {
                        r.close();
                    } catch (NullPointerException | IOException ignored) {
                    }
                }
            }
        }
        return total.toString();
    }

    /**
     * Flushes only when more than 64 KiB and more than 2 seconds have passed since the last flush.
     * It counts bytes from the stored currentBytes, which handleDownloading updates every 500 ms.
     * For example, a last flush at 1,000,000 and 1,100,000 now after 2.5 s triggers a flush.
     */
    public final void flushIfDue(RandomFileWriter fileWriter, AppState appState) {
        long bytes = appState.getCurrentBytes();
        long now = System.currentTimeMillis();
        if (bytes - lastFlushBytes > 64 * 1024 && now - lastFlushTime > 2000) {
            flushAndSync(fileWriter);
            lastFlushBytes = bytes;
            lastFlushTime = now;
        }
    }

    /**
     * Flushes buffered bytes, then syncs the file descriptor; IOExceptions are printed, not
     * propagated.
     */
    public final void flushAndSync(RandomFileWriter fileWriter) {
        try {
            fileWriter.outputStream.flush();
            fileWriter.fileDescriptor.sync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
