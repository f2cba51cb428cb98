/*
 * Reads and writes timeline items in the in-memory database through its DAOs and raw statements.
 * storeTimeline writes a permission row for each item and then the items, tagged with their
 * sender. findItem reads an item back with those relations. refresh rewrites a row unchanged so
 * that observing queries run again.
 */
package app.coroutines

import androidx.room.util.performBlocking
import app.data.ItemEntity
import app.data.ItemUpdateResult
import app.data.TimelineItem
import app.persistence.dao.StatementTask
import app.persistence.dao.TimelineItemWithRelationsQuery
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository of the in-memory database's timeline, which the database hands out
 * (getMemoryTimelineRepository).
 */
class TimelineRepository(val database: CoyoMemoryDatabase) {
    /**
     * A getter, so each use asks the database for the DAO instead of holding one.
     */
    val timelineItemDao get() = database.getMemoryTimelineDao()

    /** Stores the like state of the timeline item [id]. */
    fun updateLikeCount(id: String, likes: LikeCountResponse): Int = timelineItemDao.updateLikeCount(id, likes)

    /** The stored like state of the timeline item [id], null if it isn't stored. */
    suspend fun getLikeCount(id: String): LikeCountResponse? = withContext(Dispatchers.IO) { timelineItemDao.getLikeCountById(id) }

    /** The stored timeline item [id] with its attachments and permissions, null if it isn't stored. */
    suspend fun findItem(id: String): ItemUpdateResult? = withContext(Dispatchers.IO) {
        // Read-only and outside a transaction; the task's result is cast unchecked to
        // ItemUpdateResult.
        performBlocking(database, true, false, TimelineItemWithRelationsQuery(id, timelineItemDao, 0)) as ItemUpdateResult?
    }

    /** Writes the stored row of [item] (found by its internalId) over with the item. */
    suspend fun updateItem(item: TimelineItem) = withContext(Dispatchers.IO) { timelineItemDao.update(item) }

    /** Has the readers of the timeline read the stored item [targetId] (shown at [position]) again: its row is written back unchanged. */
    fun refresh(position: Int, targetId: String) {
        // A write inside a transaction. Setting id to itself changes no data but marks
        // timelineItems as written, so Room's observing queries run again.
        performBlocking(database, false, true) { connection ->
            connection.prepare("UPDATE timelineItems SET id = id WHERE id = ?").use { it.bindText(1, targetId); it.step() }
        }
    }

    /** The order (creation time) of the last stored item of [senderId]'s timeline, null while none is stored. */
    suspend fun getTimelineLastOrder(senderId: String): Long? = withContext(Dispatchers.IO) {
        performBlocking(database, true, false) { connection ->
            connection.prepare("SELECT created FROM timelineItems WHERE timelineSenderId = ? ORDER BY internalId DESC LIMIT 1").use {
                it.bindText(1, senderId)
                if (it.step()) it.getLong(0) else null
            }
        }
    }

    /** Stores a page of [senderId]'s timeline, with each item's permissions, after the stored ones; [replace] drops the stored ones first. */
    suspend fun storeTimeline(senderId: String, items: List<TimelineItem>, replace: Boolean) = withContext(Dispatchers.IO) {
        // With replace, the StatementTask runs as a write inside a transaction before any row is
        // stored.
        if (replace) performBlocking(database, false, true, StatementTask(senderId, 8))
        items.forEach {
            val may = it.permissions
            // Missing permissions give false for edit, like, share and comment, while the other
            // flags stay null.
            database.getMemoryItemDao5().upsert(ItemEntity(it.id, may?.edit == true, may?.like == true, may?.share == true, may?.comment == true,
                may?.delete, may?.actAsSender, may?.accessOriginalAuthor, may?.sticky))
        }
        // onEach sets timelineSenderId on the caller's own items; the permission rows are already
        // written by this point.
        timelineItemDao.insertAll(items.onEach { it.timelineSenderId = senderId })
    }
}
