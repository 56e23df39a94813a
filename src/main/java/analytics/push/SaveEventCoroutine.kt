/*
 * Deletes an uploaded event's local row through a launch in the caller's scope and returns that
 * Job.
 */
package analytics.push

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SaveEventCoroutine(private val listener: PushEventsCoroutine.EventUploadListener) {
    operator fun invoke(scope: CoroutineScope) = scope.launch {
        listener.owner.analytics.eventRepository.deleteEvent(listener.event)
    }
}
