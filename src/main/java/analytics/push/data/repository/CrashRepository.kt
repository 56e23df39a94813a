package analytics.push.data.repository

import app.dao.CrashDao
import app.model.CrashModel

/**
 * The crashes stored on the device until PushCrashesJob has uploaded them.
 */
class CrashRepository(val dao: CrashDao) {

    fun save(crash: CrashModel) = dao.save(crash)
}
