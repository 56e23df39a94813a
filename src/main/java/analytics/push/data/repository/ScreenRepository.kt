package analytics.push.data.repository

import app.dao.ScreenDao
import app.model.ScreenModel

/**
 * The screens stored on the device until PushScreensCoroutine has uploaded them.
 */
class ScreenRepository(val dao: ScreenDao) {

    val lastScreens: List<ScreenModel>?
        get() = dao.all()

    fun deleteScreen(screen: ScreenModel) = dao.delete(screen)
}
