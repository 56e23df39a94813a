/*
 * Deletes one crash row from local storage once the upload of that crash succeeds.
 */
package analytics.push

import app.model.CrashModel
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class PushSuccessCallback(
    private val crash: CrashModel,
    private val job: PushCrashesJob
) : OnSuccessListener<DocumentReference> {

    override fun onSuccess(documentReference: DocumentReference) {
        // Blocks the main-thread listener until the delete, which runs on the IO dispatcher, has
        // finished.
        runBlocking(Dispatchers.IO) {
            launch {
                job.owner.crashRepository.dao.delete(crash)
            }
        }
    }

}
