/*
 * Saves crash models through CrashDaoImpl. The constructor's cast throws ClassCastException at
 * once if any other CrashDao is passed.
 */
package analytics.push.data.repository

import app.dao.CrashDao
import app.dao.CrashDaoImpl
import app.model.CrashModel

/**
 * The crashes stored on the device until PushCrashesJob has uploaded them.
 */
class CrashRepository(dao: CrashDao) {

    // CrashDao declares no methods; CrashDaoImpl holds the statements.
    val dao = dao as CrashDaoImpl

    fun save(crash: CrashModel) = dao.save(crash)
}
