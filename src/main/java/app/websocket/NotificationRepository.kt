package app.websocket

import app.continuation.SessionStore
import app.data.NotificationEntity
import app.persistence.dao.NewsDao
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import kotlin.coroutines.CoroutineContext

/**
 * The notifications of the websocket's notification topic: which ones the app takes, and handing
 * them on to the socket status repository.
 */
class NotificationRepository(
    private val coyoApiInterface: CoyoApiInterface,
    private val sharedPrefsStorage: SessionStore,
    private val statusRepository: SocketStatusRepository,
    private val syncMarkerDao: NewsDao,
    private val dispatcher: CoroutineContext,
) {
    /** A notification without a type name is not one the app can show. */
    fun shouldAccept(typeName: String?): Boolean = !typeName.isNullOrBlank()

    fun notify(notification: NotificationEntity) {
        statusRepository.post(notification)
    }

    /**
     * Run after each sign-in as "load the user's settings". No call of the first commit names a
     * settings endpoint or a response to store, so there is nothing to load yet.
     */
    fun loadSettings() = Unit
}
