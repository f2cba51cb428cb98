/*
 * Implements the event DAO. Single and list writes go through transaction actions in blocking
 * write transactions. getEventsByStatus pages events with LIMIT/OFFSET queries, and each page's
 * key is the row offset where that page starts. Each PagingSource watches the event table through
 * Room's InvalidationTracker and invalidates itself on any change, so Paging builds a fresh source
 * and reloads. Private super helpers let the companion and the transaction bodies reach the
 * inherited upsert logic.
 */
package app.persistence.dao

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import app.data.Attachment

/** The implementation of [EventDao] over table event: writes through the shared adapters of index 8. */
class EventDao_Impl(val database: RoomDatabase) : EventDao() {
    val insertAdapter: MultiTableInsertAdapter = MultiTableInsertAdapter(this, 8)
    val deleteAdapter: EntityUpdateAdapter2 = EntityUpdateAdapter2(this, 8)

    /**
     * ItemUpsertCallback in mode 1 yields the row id as an untyped result, which is read through
     * Number. Mode 0 performs the update.
     */
    override fun insertAndReturnId(item: Attachment): Long =
        (performBlocking(database, false, true, ItemUpsertCallback(this, item, 1)) as Number).toLong()

    override fun update(item: Attachment) {
        performBlocking(database, false, true, ItemUpsertCallback(this, item, 0))
    }

    /**
     * The list action with mode 0 returns the id list, which is cast from its untyped result.
     */
    override fun insertAndReturnIds(items: List<Attachment>): List<Long> =
        performBlocking(database, false, true, ListDeleteAction(this, items, 0)) as List<Long>

    /** The events of the status, a page at a time in startDate order; reloads when the table changes. */
    override fun getEventsByStatus(status: String): PagingSource<Int, Attachment> = object : PagingSource<Int, Attachment>() {
        // Any change to the event table invalidates this source, which makes Paging request a new
        // one.
        private val observer = object : InvalidationTracker.Observer("event") {
            override fun onInvalidated(tables: Set<String>) = invalidate()
        }

        init {
            // The observer is removed when the source is invalidated. Each source is therefore
            // registered only while it is live, and a replaced source stops listening.
            database.invalidationTracker.addObserver(observer)
            registerInvalidatedCallback { database.invalidationTracker.removeObserver(observer) }
        }

        // Starts a refresh half an initial load before the anchor, clamped at 0. For example,
        // anchor 50 with an initialLoadSize of 30 gives 35.
        override fun getRefreshKey(state: PagingState<Int, Attachment>): Int? =
            state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Attachment> {
            // A null key is the first load, which starts at row 0.
            val key = params.key ?: 0
            // A prepend reads the rows just before key without going below row 0. For example, key
            // 10 with loadSize 20 gives limit 10 and offset 0. Appends and refreshes read loadSize
            // rows starting at key.
            val limit = if (params is LoadParams.Prepend) minOf(key, params.loadSize) else params.loadSize
            val offset = if (params is LoadParams.Prepend) key - limit else key
            val query = RoomRawQuery("SELECT * FROM event WHERE status = ?  order by startDate LIMIT ? OFFSET ?") { statement ->
                statement.bindText(1, status)
                statement.bindLong(2, limit.toLong())
                statement.bindLong(3, offset.toLong())
            }
            // Runs the query read-only, outside a transaction, without blocking the caller's
            // thread.
            val items = performSuspending(database, true, false, EventsQuery(query, this@EventDao_Impl, 0))
            // The previous key is this page's start offset, and a prepend from it reads the rows
            // before it; offset 0 has nothing before it.
            val previous = if (offset == 0) null else offset
            // A short page marks the end. For example, offset 40 that returns all 20 of loadSize
            // 20 gives a next key of 60.
            val next = if (items.size < params.loadSize) null else offset + items.size
            return LoadResult.Page(items, previous, next)
        }
    }

    private fun superUpsert(item: Attachment) = super.upsert(item)

    private fun superUpsertAll(items: List<Attachment>) = super.upsertAll(items)

    /**
     * Casts the untyped items to events and passes them to the inherited upsertAll.
     */
    fun insertAllInTransaction(items: List<Any?>, connection: SQLiteConnection) {
        superUpsertAll(items as List<Attachment>)
    }

    companion object {
        /** The upsert, run inside the transaction that ItemUpsertCallback opened. */
        @JvmStatic
        fun upsertItemInTransaction(owner: EventDao_Impl, item: Attachment, connection: SQLiteConnection) {
            // Runs the inherited upsert for a single event through the private helper, since the
            // companion can't call super.
            owner.superUpsert(item)
        }
    }
}
