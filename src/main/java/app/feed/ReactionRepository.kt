/*
 * Wraps the API's timeline and reaction calls and writes their results into TimelineRepository's
 * store. Item fetches all go through fetchTimelineItem, and page fetches through syncPage.
 * syncPage replaces a sender's stored timeline when no before date is given and adds to it when
 * one is. A reaction change goes through react, which stores the like count it gets back, while
 * reloadContent refreshes counts for many items in one request. loadTimelineItems is the only
 * member that is not declared suspend: it runs a suspend block with a continuation that the caller
 * supplies.
 */
package app.feed

import androidx.room.util.performBlocking
import app.comments.subscribe.toTimelineItem
import app.coroutines.TimelineRepository
import app.data.TimelineItem
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.LikeItemResponse
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import com.quaranix.messenger.android.io.model.receive.TimelineItemResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Timeline items and their reactions: fetched from the server and kept in the timeline store. Written for the
 * build from its callers, the suspend states beside it (`ArchiveLoadState` ... `UpdateContinuation`), which name
 * each member and the arguments it takes; nothing in the build starts them yet.
 */
class ReactionRepository(private val api: CoyoApiInterface, private val timelineRepository: TimelineRepository) {

    /** One item with the permissions the timeline asks for. */
    suspend fun fetchTimelineItem(itemId: String?, permissions: String?): TimelineItemResponse? =
        api.getTimelineItem(itemId.orEmpty(), permissions ?: PERMISSIONS).body()

    /** The items of [itemIds] that the server still has. */
    suspend fun loadItems(itemIds: List<String>?): ArrayList<TimelineItemResponse> =
        itemIds.orEmpty().mapNotNullTo(ArrayList()) { fetchTimelineItem(it, null) }

    /** Fetches [itemId] again and stores it on its author's timeline. */
    suspend fun repeatLoad(itemId: String?): TimelineItemResponse? =
        fetchTimelineItem(itemId, null)?.also { storeItems(it.sender?.id, listOf(it)) }

    /** Stores [items] after the stored ones of [senderId]'s timeline. */
    suspend fun storeItems(senderId: String?, items: List<TimelineItemResponse>?) =
        timelineRepository.storeTimeline(senderId.orEmpty(), items.orEmpty().map { it.toTimelineItem() }, replace = false)

    /** Fetches [itemId] and stores it on [senderId]'s timeline, with the [permissions] asked for. */
    suspend fun updateItem(itemId: String?, permissions: String?, senderId: String?): TimelineItemResponse? =
        fetchTimelineItem(itemId, permissions)?.also { storeItems(senderId ?: it.sender?.id, listOf(it)) }

    /** Drops [itemId] from the timeline store. */
    suspend fun deleteItem(itemId: String?) {
        // The delete moves to the IO dispatcher because performBlocking blocks the thread that
        // calls it.
        withContext(Dispatchers.IO) {
            // Runs on a writable connection inside a transaction; the id is bound as a parameter,
            // not spliced into the SQL.
            performBlocking(timelineRepository.database, false, true) { connection ->
                connection.prepare("DELETE FROM timelineItems WHERE id = ?").use { it.bindText(1, itemId.orEmpty()); it.step() }
            }
        }
    }

    /** The first page of [senderId]'s own items ("sender"), as the server has them. */
    suspend fun fetchTimelineArchive(senderId: String?): List<TimelineItemResponse> =
        api.getTimelineItems(senderId.orEmpty(), "sender", null).body().orEmpty()

    /** Stores the page of [senderId]'s own items before the date [before]; the first page replaces the stored ones. */
    suspend fun syncTimelineArchive(senderId: String?, before: String?): Int = syncPage(senderId, "sender", before).size

    /** Stores the first page of what [senderId] sees ("personal") in place of the stored ones. */
    suspend fun syncTimelineLoad(senderId: String?): Int = syncPage(senderId, "personal", null).size

    /** Stores the first page of the items [senderId] sees and fetches their reaction counts. */
    suspend fun syncContentLoad(senderId: String?): Int {
        // The page is stored before its counts are requested, so the counts are written after the
        // items are in the store.
        val items = syncPage(senderId, "personal", null)
        // Counts are asked for only the ids of this page, as timeline items, with no app id.
        reloadContent(items.map { it.id }, TargetTypeEnum.TIMELINE_ITEM, null)
        // Counts the fetched items; zero when the server sends no body.
        return items.size
    }

    /** The page of [senderId]'s personal timeline before the date [before]; with none, the sender's own page. */
    suspend fun repeatLoadFallback(senderId: String?, before: String?): Int =
        syncPage(senderId, "personal", before).ifEmpty { syncPage(senderId, "sender", before) }.size

    /**
     * The shared fetch-and-store step. A missing body returns an empty list and stores nothing;
     * otherwise the page is stored under the sender, and the unchanged response list is returned.
     */
    private suspend fun syncPage(senderId: String?, kind: String, before: String?): List<TimelineItemResponse> {
        val items = api.getTimelineItems(senderId.orEmpty(), kind, before).body() ?: return emptyList()
        // replace is true only for the first page, so loading older pages never wipes the newer
        // stored items.
        timelineRepository.storeTimeline(senderId.orEmpty(), items.map { it.toTimelineItem() }, replace = before == null)
        return items
    }

    /** A page of [senderId]'s timeline of [kind] before [before] (null: the first) resumed in [continuation]. */
    fun loadTimelineItems(continuation: Continuation<Any?>, senderId: String?, kind: String?, before: String?,
                          store: Boolean?, permissions: String?): Any? =
        suspend {
            // Each listed item is fetched again, one request at a time, with the given
            // permissions; when that fetch gives nothing, the listed version is kept.
            val items = api.getTimelineItems(senderId.orEmpty(), kind ?: "personal", before).body().orEmpty()
                .map { fetchTimelineItem(it.id, permissions) ?: it }
            // Only an explicit true stores the items; null and false both skip storing.
            if (store == true) storeItems(senderId, items)
            // The list is the block's result: startCoroutineUninterceptedOrReturn either returns
            // it at once or returns COROUTINE_SUSPENDED and later resumes the continuation with
            // it.
            items
        }.startCoroutineUninterceptedOrReturn(continuation)

    /** The sender's like of a target, or ([remove]) takes it back; stores the item's new count. */
    suspend fun answerLoad(targetType: String?, targetId: String?, remove: Boolean, senderId: String?): LikeCountResponse? =
        react(targetType, targetId, remove, senderId, null)

    private suspend fun react(targetType: String?, targetId: String?, remove: Boolean, senderId: String?, reaction: String?): LikeCountResponse? {
        // Removing a reaction sends no reaction name; posting uses LIKE when reaction is null.
        val response = if (remove) api.removeReaction(targetType.orEmpty(), targetId.orEmpty(), senderId.orEmpty())
        else api.postReaction(reaction ?: "LIKE", targetType.orEmpty(), targetId.orEmpty(), senderId.orEmpty())
        // The store is updated only when the server returns a body; otherwise null comes back and
        // nothing is stored.
        return response.body()?.also { timelineRepository.updateLikeCount(targetId.orEmpty(), it) }
    }

    /** One page of the reactions on the timeline item [itemId], oldest first. */
    suspend fun pendingLoad(itemId: String?, page: Int): List<LikeItemResponse> =
        api.getReactions(TargetTypeEnum.TIMELINE_ITEM.value, itemId.orEmpty(), PAGE_SIZE, page, "created,asc").body()?.content.orEmpty()

    /** Fetches the reaction counts of [ids] (of [targetType], in [appId]) and stores them on the items. */
    suspend fun reloadContent(ids: List<String>?, targetType: TargetTypeEnum?, appId: String?): Map<String, LikeCountResponse> {
        // A null targetType counts as a timeline item; one request fetches the counts for all ids.
        val counts = api.getReactions((targetType ?: TargetTypeEnum.TIMELINE_ITEM).value, appId.orEmpty(), ids.orEmpty()).body().orEmpty()
        // Each returned id has its count written to the store; ids the server leaves out are not
        // touched.
        counts.forEach { (id, likes) -> timelineRepository.updateLikeCount(id, likes) }
        return counts
    }

    /**
     * Sets ([remove] false) or takes back the sender's [reaction] on each of [ids], then reloads their counts;
     * [sort] orders the first page of the first item's reactions that it returns.
     */
    suspend fun reloadReactions(targetType: String?, appId: String?, ids: List<String>?, senderId: String?, remove: Boolean,
                                reaction: String?, sort: String?): List<LikeItemResponse> {
        // Reactions are sent one at a time, in order; a response without a body for one id does
        // not stop the rest.
        ids.orEmpty().forEach { react(targetType, it, remove, senderId, reaction) }
        // getByValueOrNull turns the string type back into the enum; an unknown type becomes null,
        // which reloadContent treats as a timeline item.
        reloadContent(ids, TargetTypeEnum.getByValueOrNull(targetType), appId)
        // With null or empty ids the count reload above has already run with no ids, and an empty
        // list is returned.
        val first = ids?.firstOrNull() ?: return emptyList()
        // Page 0 of the first id's reactions, PAGE_SIZE long, sorted by sort or, when sort is
        // null, oldest first.
        return api.getReactions(targetType.orEmpty(), first, PAGE_SIZE, 0, sort ?: "created,asc").body()?.content.orEmpty()
    }

    /** The title of [itemId]: its message, else its type. */
    suspend fun fetchTitle(itemId: String?): String? =
        fetchTimelineItem(itemId, null)?.let { it.message ?: it.type.name }

    /** The item's comment subscription token; fetched again when it has none or [refresh] is set. */
    suspend fun fetchTopic(item: TimelineItem?, refresh: Boolean): String? {
        if (item == null) return null
        // A stored token is returned without a request unless refresh is set.
        if (!refresh && item.subscriptionToken != null) return item.subscriptionToken
        // The fetched token is written back onto the item passed in, so the caller's object
        // changes; a fetch with no body or no subscription sets it to null.
        item.subscriptionToken = fetchTimelineItem(item.id, null)?.subscription?.token
        return item.subscriptionToken
    }

    /** Fetches the item's subscription token again. */
    suspend fun syncTopic(item: TimelineItem?): String? = fetchTopic(item, true)

    companion object {
        // The permissions asked for when a caller passes none.
        const val PERMISSIONS = "like,comment,delete"
        // Reactions per page in pendingLoad and reloadReactions.
        const val PAGE_SIZE = 20
    }
}
