/*
 * Uploads each stored screen record to a Firestore collection and deletes it locally after the
 * server confirms it. invoke starts the adds, and ScreenUploadListener forwards each stored screen
 * to SaveScreenCoroutine on the IO dispatcher.
 */
package analytics.push

import app.model.ScreenModel
import app.model.ScreenModelS
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.firestore.DocumentReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

internal class PushScreensCoroutine(internal val analytics: AnalyticsManager) {

    class ScreenUploadListener(
        internal val screen: ScreenModel,
        internal val owner: PushScreensCoroutine
    ) : OnSuccessListener<DocumentReference> {
        // Called once the screen is stored remotely; the local row is then handled on the IO dispatcher.
        override fun onSuccess(documentReference: DocumentReference?) {
            // runBlocking returns only after the child delete launched inside it ends.
            runBlocking(Dispatchers.IO) { SaveScreenCoroutine(this@ScreenUploadListener)(this) }
        }
    }

    /**
     * Returns without awaiting uploads; a null list does nothing, and unconfirmed screens remain
     * stored.
     */
    suspend operator fun invoke() {
        analytics.screenRepository.lastScreens?.forEach {
            analytics.screenCollection
                .add(ScreenModelS(it.activity, it.screenName))
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, ScreenUploadListener(it, this))
        }
    }
}
