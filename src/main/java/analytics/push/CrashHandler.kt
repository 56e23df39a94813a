/*
 * Builds a crash record from the device model, the app version name and the stack trace of an
 * uncaught exception. It uploads the record when the network is available and saves it locally
 * otherwise. It then hands the exception to the stored default handler.
 */
package analytics.push

import android.os.Build
import android.util.Log
import app.model.CrashModel
import app.ralvomex.wallet.AppUtils
import com.google.android.gms.tasks.TaskExecutors
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class CrashHandler(
    internal val analytics: AnalyticsManager
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        val log = Log.getStackTraceString(e)
        val packageInfo = AppUtils.getPackageInfo(analytics.context)
        val crashModel = CrashModel(
            Build.MODEL,
            packageInfo.versionName,
            log
        )

        if (AppUtils.isNetworkAvailable(analytics.context)) {
            // The add runs asynchronously, and only its failure triggers CrashCallback's local
            // save, so a failed upload still keeps the crash.
            analytics.crashCollection.add(crashModel)
                .addOnFailureListener(TaskExecutors.MAIN_THREAD, CrashCallback(this, crashModel))
        } else {
            // Waits for the save, as the previous handler may end the process.
            runBlocking {
                analytics.launch {
                    analytics.crashRepository.save(crashModel)
                }.join()
            }
        }

        // When no default handler is stored, handling ends here.
        analytics.defaultExceptionHandler?.uncaughtException(t, e)
    }

}
