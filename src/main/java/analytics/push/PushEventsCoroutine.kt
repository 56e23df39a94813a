/*
 * Sends each stored event to a Firestore collection and deletes the local copy only after that
 * upload succeeds. invoke queues the uploads, and EventUploadListener hands each confirmed event
 * to SaveEventCoroutine.
 */
package analytics.push

import app.model.EventModel
import app.model.EventModelS
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.firestore.DocumentReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

internal class PushEventsCoroutine(internal val analytics: AnalyticsManager) {

    class EventUploadListener(internal val event: EventModel, internal val owner: PushEventsCoroutine) :
        OnSuccessListener<DocumentReference> {
        // Called once the event is stored remotely; the local row is then handled on the IO dispatcher.
        override fun onSuccess(documentReference: DocumentReference?) {
            // runBlocking waits for the launched delete, so the main thread stays held until the
            // row is removed.
            runBlocking(Dispatchers.IO) { SaveEventCoroutine(this@EventUploadListener)(this) }
        }
    }

    /**
     * Returns once the adds are queued, not when they finish. A null list sends nothing, and a
     * failed add leaves its row for a later pass.
     */
    suspend operator fun invoke() {
        analytics.eventRepository.lastEvents?.forEach {
            analytics.eventCollection
                .add(EventModelS(it.category, it.action, it.label, it.value))
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, EventUploadListener(it, this))
        }
    }
}
