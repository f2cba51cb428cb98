/*
 * Wraps notification API calls with local persistence. The network call runs in the caller's
 * context, and the DAO writes switch to the injected dispatcher. The table changes only after a
 * successful response, so it never reflects a request the server rejected. Every method catches
 * exceptions, reports them to the ErrorHandler, and returns false or null instead of throwing.
 */
package app.content

import app.errors.ErrorHandler
import app.persistence.dao.MessageItemDao
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.NotificationResponse
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * The signed-in user's notifications: pages fetched from the server into the notification table
 * (which the notifications screen pages from), and the calls that mark them seen or read.
 * A call that throws goes to the error handler; the ones with an answer then give null.
 */
class NotificationRepository(
    private val api: CoyoApiInterface,
    val messageItemDao: MessageItemDao,
    private val errorHandler: ErrorHandler,
    private val dispatcher: CoroutineContext,
) {
    /**
     * Fetches page [page] (of [PAGE_SIZE]) and stores it; with [refresh] the stored list is
     * replaced by it. [onComplete] runs when the call ends, whatever its outcome; false when the
     * page could not be loaded.
     */
    suspend fun fetchNotificationsPage(page: Int, refresh: Boolean, onComplete: () -> Unit): Boolean {
        return try {
            // Runs in the caller's context; only the DAO writes below move to the dispatcher.
            val response = api.getNotifications(page, PAGE_SIZE)
            val content = response.body()?.content
            if (response.isSuccessful && content != null) {
                withContext(dispatcher) {
                    // The delete and the upsert run in one dispatcher block, in order. A refresh
                    // of page 0 first empties the table, then stores that page's 10 rows.
                    if (refresh) messageItemDao.deleteAll()
                    // Rows stored already stay as they are: a rewritten row would invalidate the list, whose end fetches again.
                    messageItemDao.upsertItems(content.map { it.toNotification() })
                }
            }
            // Success needs both a successful status and body content. A success status with a
            // null body returns false and writes nothing.
            response.isSuccessful && content != null
        } catch (e: Exception) {
            errorHandler.handle(e)
            // Any thrown exception, whether from the network or the DAO, is reported and turns
            // into false.
            false
        } finally {
            // Runs after success, failure or an exception alike, so a loading indicator can always
            // be cleared.
            onComplete()
        }
    }

    /**
     * Unsuccessful responses are returned as they are; null means only that the call threw.
     */
    suspend fun getNotificationById(id: String): Response<NotificationResponse>? = try {
        api.getNotification(id)
    } catch (e: Exception) {
        errorHandler.handle(e)
        null
    }

    /** Marks all notifications seen on the server and, once it took that, in the table. */
    suspend fun markAllAsSeen(): Response<Unit>? = try {
        // An unsuccessful response is returned unchanged and the table is left as it was.
        api.markAllNotificationsSeen().also { response ->
            if (response.isSuccessful) withContext(dispatcher) { messageItemDao.markAllSeen() }
        }
    } catch (e: Exception) {
        errorHandler.handle(e)
        null
    }

    /** Marks all notifications read on the server and, once it took that, in the table. */
    suspend fun markAllAsRead(): Response<Unit>? = try {
        // Same pattern as markAllAsSeen, but it marks the rows clicked.
        api.markAllNotificationsClicked().also { response ->
            if (response.isSuccessful) withContext(dispatcher) { messageItemDao.markAllClicked() }
        }
    } catch (e: Exception) {
        errorHandler.handle(e)
        null
    }

    /**
     * Example: with 25 rows stored, 25 / 10 gives next page 2.
     */
    companion object {
        /** Notifications per server page; the view model's next page is the stored count over it. */
        const val PAGE_SIZE = 10
    }
}
