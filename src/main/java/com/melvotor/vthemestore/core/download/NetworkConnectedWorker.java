/*
 * Runs as a WorkManager job whose only work is to pass the application context to
 * DownloadService.notifyNetworkChanged and report success.
 */
package com.melvotor.vthemestore.core.download;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class NetworkConnectedWorker extends Worker {

    public NetworkConnectedWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        o.a.a.d.a("doWork");

        DownloadService.notifyNetworkChanged(getApplicationContext());
        // Success is returned whatever the notification did.
        return new Result.Success();
    }
}
