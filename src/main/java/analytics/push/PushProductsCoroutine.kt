/*
 * Sends each stored product record to a Firestore collection and removes the local row once its
 * upload succeeds. Uploads start only after the device-info job finishes, and
 * ProductUploadListener then passes each confirmed product to SaveProductCoroutine.
 */
package analytics.push

import app.model.ProductModel
import app.model.ProductModelS
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.firestore.DocumentReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

internal class PushProductsCoroutine(internal val analytics: AnalyticsManager) {
    class ProductUploadListener(
        internal val product: ProductModel,
        internal val owner: PushProductsCoroutine
    ) : OnSuccessListener<DocumentReference> {
        // Called once the product is stored remotely; the local row is then handled on the IO dispatcher.
        override fun onSuccess(documentReference: DocumentReference?) {
            // Runs on the main thread and blocks it until the launched delete completes.
            runBlocking(Dispatchers.IO) { SaveProductCoroutine(this@ProductUploadListener)(this) }
        }
    }

    suspend operator fun invoke() {
        // Suspends until the device-info job finishes; a null job skips the wait.
        analytics.deviceInfoJob?.join()
        // A failed add registers no callback, so its row stays stored.
        analytics.productRepository.lastProducts?.forEach {
            analytics.productCollection
                .add(ProductModelS(it.version, it.model, it.language))
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, ProductUploadListener(it, this))
        }
    }
}
