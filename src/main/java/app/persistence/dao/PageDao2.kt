/*
 * Stores and reads rows of the page table through Room. Writes run on a writable connection inside
 * a transaction through performBlocking. Inserts go through insertAdapter, updates through
 * updateAdapter, and subscription changes through CommunityUpdateCallback. Single-page reads are
 * built from PageByIdOrSlugQuery: kind 0 serves the id-or-slug flow, and kind 1 serves the id-only
 * flow and the blocking read. Lists are paged through DaoQueryFactory and counted with a plain
 * COUNT query.
 */
package app.persistence.dao

import app.data.PageEntity
import com.quaranix.messenger.android.io.persistence.data.Page.Companion.PageLocalType
import app.persistence.BaseDao
import app.persistence.Converters
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performBlocking
import kotlinx.coroutines.flow.Flow

class PageDao2(
    val database: RoomDatabase,
) : BaseDao<PageEntity>() {
    /**
     * PageByIdOrSlugQuery reaches this through its owner reference to turn stored text columns
     * into lists and objects.
     */
    val entityCache = Converters(27)
    val insertAdapter = MultiTableInsertAdapter(this, 20)
    val updateAdapter = EntityUpdateAdapter2(this, 20)
    override fun insert(item: PageEntity) {
        performBlocking(database, false, true) { connection -> insertAdapter.insert(connection, item) }
    }
    override fun insertAll(item: ArrayList<PageEntity>) {
        performBlocking(database, false, true) { connection -> insertAdapter.insert(connection, item) }
    }
    // Runs the base implementation inside a write transaction.
    override fun insertAndReturn(item: PageEntity): PageEntity = performBlocking(database, false, true) { _ ->
        super.insertAndReturn(item)
        // The base call's result is dropped, and the caller gets back the object it passed in.
        item
    }
    /**
     * Calls BaseDao's insertAllAndReturnIds rather than the override below, and returns its ids
     * from one write transaction.
     */
    fun deleteAll(items: List<PageEntity>): List<Long> = performBlocking(database, false, true) { _ ->
        super.insertAllAndReturnIds(items) as List<Long>
    }
    override fun insertAndReturnId(item: PageEntity): Long = performBlocking(database, false, true) { connection ->
        var lastId = insertAdapter.insertAndReturnId(connection, item)
        lastId
    }
    override fun insertAllAndReturnIds(items: List<PageEntity>): List<Long> = performBlocking(database, false, true) { connection ->
        insertAdapter.insertAndReturnIdsList(connection, items)
    }
    fun findPageByIdOrSlug(pageIdOrSlug: String): Flow<PageEntity?> {
        val _rawStatement = PageByIdOrSlugQuery(pageIdOrSlug, this, 0)
        // Passing false runs each query outside a transaction, and the flow runs the query again
        // whenever Room reports a change to the page table.
        return createFlow(database, false, arrayOf("page"), _rawStatement)
    }

    /** Watches the page of this id (kind 1 of PageByIdOrSlugQuery matches on id only). */
    fun observeById(id: String): Flow<PageEntity?> = createFlow(database, false, arrayOf("page"), PageByIdOrSlugQuery(id, this, 1))

    /**
     * Runs read-only and without a transaction, blocking the calling thread until the row is
     * mapped; it returns null when no page has this id.
     */
    fun getById(id: String): PageEntity? = performBlocking(database, true, false, PageByIdOrSlugQuery(id, this, 1))

    /**
     * Copying into an ArrayList makes the call resolve to the ArrayList override; passing the List
     * unchanged would pick this overload again and recurse.
     */
    fun insertAll(items: List<PageEntity>) = insertAll(ArrayList(items))

    /** The pages stored for one list, paged (DaoQueryFactory kind 9 maps the rows). */
    @Suppress("UNCHECKED_CAST")
    fun getPagesByLocalType(localType: PageLocalType): androidx.paging.DataSource.Factory<Int, PageEntity> {
        // Sorted by displayName while ignoring ASCII case; rows whose displayName is NULL come
        // first in ascending order.
        val query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM page WHERE localType = ? ORDER BY displayName COLLATE NOCASE ASC", 1)
        // The enum's name is the text stored in localType, which is the form PageByIdOrSlugQuery
        // reads back with valueOf.
        query.bindString(1, localType.name)
        // The factory comes back untyped and is cast to the PageEntity type the callers expect.
        return DaoQueryFactory(9, this, query) as androidx.paging.DataSource.Factory<Int, PageEntity>
    }

    /** The number of pages stored for one list. */
    fun countViewingCreatedAt(localType: PageLocalType): Int = performBlocking(database, true, false) { connection ->
        connection.prepare("SELECT COUNT(*) FROM page WHERE localType = ?").use { statement ->
            statement.bindText(1, localType.name)
            // COUNT(*) yields one row even when nothing matches, so an empty list gives 0.
            if (statement.step()) statement.getLong(0).toInt() else 0
        }
    }

    /**
     * Returns the full count from countViewingCreatedAt unchanged; no limit is applied.
     */
    fun countUpToLimit(localType: PageLocalType): Int = countViewingCreatedAt(localType)

    /** Stores a page's subscription state (CommunityUpdateCallback kind 1 writes the page table). */
    fun updateSubscription(isSubscribed: Boolean, subscriptionCount: Long, id: String) {
        // The callback runs inside one write transaction, so the subscription flag and the count
        // are stored together or not at all.
        performBlocking(database, false, true, CommunityUpdateCallback(isSubscribed, subscriptionCount, id, 1))
    }

    /** Updates the item's row (the upserts of BaseDao fall back on it for rows that are there already). */
    override fun update(item: PageEntity) {
        // Runs in a writable transaction like the inserts.
        androidx.room.util.performBlocking(database, false, true) { connection: androidx.sqlite.SQLiteConnection -> updateAdapter.handle(connection, item) }
    }
}
