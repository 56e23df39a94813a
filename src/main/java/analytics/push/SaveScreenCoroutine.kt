/*
 * Removes an uploaded screen's local row through a launch in the caller's scope and returns its
 * Job.
 */
package analytics.push

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SaveScreenCoroutine(private val listener: PushScreensCoroutine.ScreenUploadListener) {
    operator fun invoke(scope: CoroutineScope) = scope.launch {
        listener.owner.analytics.screenRepository.deleteScreen(listener.screen)
    }
}
