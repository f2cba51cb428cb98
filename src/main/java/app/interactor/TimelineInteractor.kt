package app.interactor

import app.comments.subscribe.toTimelineItem
import app.coroutines.TimelineRepository
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.TimelineItemResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import retrofit2.Response

/** Loads the pages of a timeline from the server into the timeline store, where the timeline list reads them. */
class TimelineInteractor(private val api: CoyoApiInterface, private val timelineRepository: TimelineRepository) {

    /**
     * Loads the page of [senderId]'s timeline ([kind] "personal" or "sender") older than [untilOrder] (a creation
     * time, sent as a date in [datePattern]; the first page without it) and stores it; the first page replaces the
     * stored ones.
     */
    suspend fun loadTimeline(senderId: String, untilOrder: Long?, datePattern: String, kind: String): Response<List<TimelineItemResponse>>? {
        val before = untilOrder?.let { SimpleDateFormat(datePattern, Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(it)) }
        val response = api.getTimelineItems(senderId, kind, before)
        val items = response.body()
        if (response.isSuccessful && items != null) {
            timelineRepository.storeTimeline(senderId, items.map { it.toTimelineItem() }, replace = untilOrder == null)
        }
        return response
    }
}
