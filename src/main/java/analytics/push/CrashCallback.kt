/*
 * When uploading a crash to the remote collection fails, saves that crash model to the local
 * repository in a coroutine on the analytics manager's scope.
 */
package analytics.push

import app.model.CrashModel
import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.launch

class CrashCallback(
    private val crashHandler: CrashHandler,
    private val model: CrashModel
) : OnFailureListener {

    override fun onFailure(e: Exception) {
        crashHandler.analytics.launch {
            crashHandler.analytics.crashRepository.save(model)
        }
    }

}
