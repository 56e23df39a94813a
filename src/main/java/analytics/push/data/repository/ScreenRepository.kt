/*
 * Lists all stored screens and deletes them one at a time through ScreenDaoImpl. lastScreens
 * queries on each read, and a different ScreenDao makes the cast throw.
 */
package analytics.push.data.repository

import app.dao.ScreenDao
import app.dao.ScreenDaoImpl
import app.model.ScreenModel

/**
 * The screens stored on the device until PushScreensCoroutine has uploaded them.
 */
class ScreenRepository(dao: ScreenDao) {

    // ScreenDao declares no methods; ScreenDaoImpl holds the statements.
    val dao = dao as ScreenDaoImpl

    val lastScreens: List<ScreenModel>?
        get() = dao.all()

    fun deleteScreen(screen: ScreenModel) = dao.delete(screen)
}
