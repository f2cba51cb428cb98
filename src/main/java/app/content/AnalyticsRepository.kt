/*
 * Records analytics events in a local table and later uploads those not yet sent. saveEvent stamps
 * each event with the current session id from preferences and inserts it through the DAO.
 * syncEvents reads the unsent rows, turns them into send requests with ISO-8601 timestamps, posts
 * them in one call and marks them sent only when the response succeeds. The class is its own
 * coroutine scope, running on the injected context, and the companion groups event types into
 * article and page sets.
 */
package app.content

import app.feed.BaseRepository
import app.continuation.SessionStore
import app.data.AnalyticsEntity
import app.errors.ErrorHandler
import app.persistence.dao.AnalyticsDao
import app.reactions3.JwtTokenProvider
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.send.AnalyticsContextType
import com.quaranix.messenger.android.io.model.send.AnalyticsEventType
import com.quaranix.messenger.android.io.model.send.AnalyticsPayloadRequest
import com.quaranix.messenger.android.io.model.send.AnalyticsSendRequest
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import java.time.Instant
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

class AnalyticsRepository(
    private val coroutineCtx: CoroutineContext,
    database: CoyoDatabase,
    private val sharedPrefsStorage: SessionStore,
    errorHandler: ErrorHandler,
    private val coyoApiInterface: CoyoApiInterface,
    private val tokenRepository: JwtTokenProvider
) : BaseRepository(errorHandler), CoroutineScope {

    /**
     * Coroutines launched from this repository run on the injected context, so cancelling that
     * context's job also cancels them.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineCtx

    private val analyticsDao: AnalyticsDao = database.getEntityDao()
    /**
     * Read again on every access, so a session id changed in preferences applies to later events;
     * a missing or null value becomes an empty string.
     */
    private val theSessionId: String
        get() = sharedPrefsStorage.preferences.getString("KEY_COYO_ANALYTICS_SESSION_ID", "") ?: ""

    fun saveEvent(
        entityId: String,
        startTime: Long,
        endTime: Long,
        eventType: AnalyticsEventType,
        contextType: AnalyticsContextType?
    ) {
        val analyticsEntity =
            AnalyticsEntity(
                entityId = entityId,
                startTime = startTime,
                endTime = endTime,
                sessionId = theSessionId,
                eventType = eventType,
                contextType = contextType
            )
        Timber.d("Analytics: saveToDatabase $analyticsEntity")
        analyticsDao.insertAndReturn(analyticsEntity)
    }

    /**
     * Sends the stored events that the server hasn't had yet and marks them as sent; after a
     * refused call they stay for the next sync.
     */
    suspend fun syncEvents() {
        val events = analyticsDao.getUnsentEvents()
        // Nothing pending means no network call and no DAO update.
        if (events.isEmpty()) return
        val requests = events.map {
            // Instant.ofEpochMilli(...).toString() gives ISO-8601 UTC text, e.g. 0 becomes
            // "1970-01-01T00:00:00Z".
            AnalyticsSendRequest(
                time = Instant.ofEpochMilli(it.eventTime).toString(),
                payload = AnalyticsPayloadRequest(
                    entityId = it.id,
                    entityType = it.eventType,
                    context = it.context?.name,
                    from = Instant.ofEpochMilli(it.from).toString(),
                    to = Instant.ofEpochMilli(it.to).toString(),
                    sessionId = it.session,
                ),
            )
        }
        // A refused response leaves the rows unsent for a later sync, and an exception from the
        // call propagates to the caller without marking anything.
        if (coyoApiInterface.sendAnalyticsEvents(requests).isSuccessful) {
            // Only ids read at the start of this sync are marked, so events saved while the
            // request was in flight stay unsent.
            analyticsDao.markSentToServer(ArrayList(events.map { it.id }))
        }
    }

    companion object {
        val ARTICLE_EVENT_TYPES = listOf(
            AnalyticsEventType.WIKI_ARTICLE,
            AnalyticsEventType.BLOG_ARTICLE,
            AnalyticsEventType.TIMELINE_ITEM
        )
        val PAGE_EVENT_TYPES = listOf(
            AnalyticsEventType.PAGE,
            AnalyticsEventType.WORKSPACE,
            AnalyticsEventType.LANDING_PAGE,
            AnalyticsEventType.APP
        )
    }
}
