package analytics.push.data.repository

import app.dao.EventDao
import app.model.EventModel

/**
 * The events stored on the device until PushEventsCoroutine has uploaded them.
 */
class EventRepository(val dao: EventDao) {

    val lastEvents: List<EventModel>?
        get() = dao.all()

    fun deleteEvent(event: EventModel) = dao.delete(event)
}
