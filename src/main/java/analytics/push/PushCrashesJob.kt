/*
 * Uploads every locally stored crash to the remote collection, and a PushSuccessCallback removes
 * each local copy once its upload succeeds.
 */
package analytics.push

import app.model.CrashModelS
import com.google.android.gms.tasks.TaskExecutors

class PushCrashesJob(
    internal val owner: AnalyticsManager
) {

    suspend fun run() {
        val list = owner.crashRepository.dao.all()
        list.forEach {
            val documentReference = owner.crashCollection.add(
                CrashModelS(
                    it.model,
                    it.version,
                    it.log
                )
            )
            // A row whose upload fails keeps its local copy, so the next run sends it again.
            documentReference.addOnSuccessListener(
                TaskExecutors.MAIN_THREAD,
                PushSuccessCallback(it, this)
            )
        }
    }

}
