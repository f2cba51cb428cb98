package app.data

import com.quaranix.messenger.android.io.model.send.AnalyticsContextType
import com.quaranix.messenger.android.io.model.send.AnalyticsEventType

/**
 * A view of an entity, kept until it is sent to the server (table analytics_data): id is the
 * viewed entity's id, from and to the time it was seen.
 */
data class AnalyticsEntity(
    val id: String,
    val eventTime: Long,
    val from: Long,
    val to: Long,
    val eventType: AnalyticsEventType,
    val context: AnalyticsContextType?,
    val sentToServer: Boolean,
    val session: String,
    val sentToServerDate: Long,
) {
    /** A new, unsent event, stamped with the current time. */
    constructor(
        entityId: String,
        startTime: Long,
        endTime: Long,
        sessionId: String,
        eventType: AnalyticsEventType,
        contextType: AnalyticsContextType?,
    ) : this(entityId, System.currentTimeMillis(), startTime, endTime, eventType, contextType, false, sessionId, 0L)
}
