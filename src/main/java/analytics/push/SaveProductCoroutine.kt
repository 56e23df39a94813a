/*
 * Deletes a confirmed product's local row by launching in the given scope and returns the Job.
 */
package analytics.push

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SaveProductCoroutine(private val listener: PushProductsCoroutine.ProductUploadListener) {
    operator fun invoke(scope: CoroutineScope) = scope.launch {
        listener.owner.analytics.productRepository.deleteProduct(listener.product)
    }
}
