/*
 * Calls the reaction and timeline endpoints and writes each successful result into
 * TimelineRepository, so the list reading that store updates without the caller copying data.
 * Reaction calls return the new like count or null, and loadTimeline pages backward by creation
 * time.
 */
package app.interactor

import app.comments.subscribe.toTimelineItem
import app.continuation.SessionStore
import app.coroutines.TimelineRepository
import app.data.TimelineItem
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import com.quaranix.messenger.android.io.model.receive.TimelineItemResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import retrofit2.Response

/** Loads the pages of a timeline from the server into the timeline store, where the timeline list reads them. */
class TimelineInteractor(private val api: CoyoApiInterface, private val timelineRepository: TimelineRepository,
                         private val session: SessionStore) {

    /** Likes the timeline [item] as the user ([isChecked]) or takes the like back; stores the item's new count. */
    suspend fun setReaction(item: TimelineItem, isChecked: Boolean): LikeCountResponse? {
        val type = TargetTypeEnum.TIMELINE_ITEM.value
        // Checked sends a LIKE for the session's user and unchecked removes that user's reaction;
        // both target the item as a timeline item.
        val response = if (isChecked) api.postReaction("LIKE", type, item.id, session.userId)
        else api.removeReaction(type, item.id, session.userId)
        // A null body, as on an error response, returns null and leaves the stored count alone.
        return response.body()?.also { timelineRepository.updateLikeCount(item.id, it) }
    }

    /** Takes back the user's reaction on the timeline [item]; stores the item's new count. */
    suspend fun clearReactions(item: TimelineItem): LikeCountResponse? = setReaction(item, false)

    /** Fetches the reaction count of the timeline item [itemId] and stores it on the item. */
    suspend fun syncReactions(itemId: String): LikeCountResponse? =
        api.getReactionCount(TargetTypeEnum.TIMELINE_ITEM.value, itemId).body()?.also { timelineRepository.updateLikeCount(itemId, it) }

    /**
     * Loads the page of [senderId]'s timeline ([kind] "personal" or "sender") older than [untilOrder] (a creation
     * time, sent as a date in [datePattern]; the first page without it) and stores it; the first page replaces the
     * stored ones.
     */
    suspend fun loadTimeline(senderId: String, untilOrder: Long?, datePattern: String, kind: String): Response<List<TimelineItemResponse>>? {
        // Formats the millisecond cursor in UTC with Locale.ROOT, so the server gets the same
        // digits on any device; a fresh formatter on each call shares no SimpleDateFormat state. A
        // null cursor stays null, and the request then carries no before value.
        val before = untilOrder?.let { SimpleDateFormat(datePattern, Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(it)) }
        val response = api.getTimelineItems(senderId, kind, before)
        val items = response.body()
        if (response.isSuccessful && items != null) {
            // Only the first page, which has no cursor, replaces what is stored; later pages pass
            // replace = false.
            timelineRepository.storeTimeline(senderId, items.map { it.toTimelineItem() }, replace = untilOrder == null)
        }
        // Always returns the response, failed ones included, so callers can read the status.
        return response
    }
}
