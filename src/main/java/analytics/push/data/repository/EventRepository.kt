/*
 * Reads every stored event and deletes events one at a time through EventDaoImpl. The
 * constructor's cast throws ClassCastException for any other EventDao.
 */
package analytics.push.data.repository

import app.dao.EventDao
import app.dao.EventDaoImpl
import app.model.EventModel

/**
 * The events stored on the device until PushEventsCoroutine has uploaded them.
 */
class EventRepository(dao: EventDao) {

    // EventDao declares no methods; EventDaoImpl holds the statements.
    val dao = dao as EventDaoImpl

    val lastEvents: List<EventModel>?
        get() = dao.all()

    fun deleteEvent(event: EventModel) = dao.delete(event)
}
