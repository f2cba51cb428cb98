/*
 * Stores and reads Community rows in the communities table through Room. The DAO's own insert,
 * update and delete methods run their work through performBlocking as blocking write transactions,
 * handing the connection to a task object, a lambda or one of the adapters held in the fields.
 * Reads come in three shapes: paged DataSource factories, a Flow from createFlow that re-runs its
 * query when the table changes, and a direct blocking lookup. All three turn rows into Community
 * objects through CommunityMapper, which parses the structured columns with this DAO's converters.
 */
package app.persistence.dao

import androidx.room.coroutines.createFlow

import androidx.sqlite.SQLiteConnection
import app.persistence.Converters
import app.data.Community
import app.persistence.BaseDao
import androidx.room.RoomDatabase
import androidx.paging.DataSource
import androidx.room.RoomSQLiteQuery
import app.db.SqlStatement
import kotlinx.coroutines.flow.Flow
import com.quaranix.messenger.android.io.persistence.data.MembershipStatus
import com.quaranix.messenger.android.io.persistence.data.CommunityLocalType

class CommunityDao(val database: RoomDatabase) : BaseDao<Community>() {

    /**
     * One parser instance shared with CommunityMapper, which reads it as dao.converters for the
     * categories, imageUrls, appNavigation, topApps and permissions columns; the enum columns go
     * through static Converters functions instead.
     */
    val converters = Converters(27)
    val insertAdapter = MultiTableInsertAdapter(this, 6)
    val deleteAdapter = EntityUpdateAdapter2(this, 6)

    /**
     * performBlocking(database, false, true, task) runs the task on a connection that is not
     * read-only, inside a transaction, and blocks until it returns; ChannelTask built with 1 and 2
     * backs insertAndReturn and insertAndReturnId.
     */
    override fun insert(item: Community) {
        val task = ChannelTask(this, item, 0)
        androidx.room.util.performBlocking(database, false, true, task)
    }

    override fun insertAll(items: ArrayList<Community>) {
        val task = ListInsertCallback(this, items, 0)
        androidx.room.util.performBlocking(database, false, true, task)
    }

    override fun insertAndReturn(item: Community): Community {
        val task = ChannelTask(this, item, 1)
        return androidx.room.util.performBlocking(database, false, true, task) as Community
    }

    @Suppress("UNCHECKED_CAST")
    override fun insertAndReturnItems(items: List<Community>): List<Community> {
        val task = ListInsertCallback(this, ArrayList(items), 1)
        return androidx.room.util.performBlocking(database, false, true, task) as List<Community>
    }

    /**
     * Binds both filters as text. A null binding turns that condition into a comparison with NULL,
     * which SQLite never counts as true, so the factory would yield no rows. COLLATE NOCASE folds
     * ASCII case, so "apple", "Banana", "cherry" sort in that order rather than Banana first.
     */
    fun findByLocalTypeAndStatus(localType: CommunityLocalType, membershipStatus: MembershipStatus): DataSource.Factory<Int, Community> {
        val key = "SELECT * FROM communities WHERE localType = ? and membershipStatus = ? ORDER BY displayName COLLATE NOCASE ASC"
        val query = RoomSQLiteQuery.acquire(key, 2)
        val localTypeName = Converters.fromCommunityLocalType(localType)
        if (localTypeName == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, localTypeName)
        }

        val statusName = membershipStatus?.name
        if (statusName == null) {
            query.bindNull(2)
        } else {
            query.bindString(2, statusName)
        }

        // Every DataSource this factory creates wraps the same bound query object, so each new
        // source reruns the identical filter; variant 1 sends mapping to the mapper's else branch.
        return object : DataSource.Factory<Int, Community>() {
            override fun create(): DataSource<Int, Community> =
                CommunityMapper(query, this@CommunityDao, database, arrayOf("communities"), 1) as DataSource<Int, Community>
        }
    }

    /** The communities stored under the list type, sorted case-insensitively by displayName. */
    fun all(localType: CommunityLocalType): DataSource.Factory<Int, Community> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM communities WHERE localType = ? ORDER BY displayName COLLATE NOCASE ASC", 1)
        val localTypeName = Converters.fromCommunityLocalType(localType)
        if (localTypeName == null) query.bindNull(1) else query.bindString(1, localTypeName)
        return object : DataSource.Factory<Int, Community>() {
            override fun create(): DataSource<Int, Community> =
                CommunityMapper(query, this@CommunityDao, database, arrayOf("communities"), 1) as DataSource<Int, Community>
        }
    }

    /**
     * The one argument is bound to both placeholders, so it matches a row whose id or whose slug
     * equals it. With no ORDER BY, when one row's id and another's slug both match, which one
     * LIMIT 1 returns is left to SQLite.
     */
    fun findByIdOrSlug(communityIdOrSlug: String): Flow<Community?> {
        val tables = arrayOf("communities")
        // A fresh query is acquired and bound on each run of the block, so each re-run reads
        // current rows; no match maps to null through firstOrNull.
        val block = { _: SQLiteConnection ->
            val query = RoomSQLiteQuery.acquire("SELECT * FROM communities WHERE id = ? OR slug = ? LIMIT 1", 2)
            query.bindString(1, communityIdOrSlug)
            query.bindString(2, communityIdOrSlug)
            database.query(query).use { cursor -> CommunityMapper(query, this, database, tables, 0).mapRows(SqlStatement(cursor)).firstOrNull() }
        }
        // Only the communities table is watched, so writes to other tables do not re-run the
        // block.
        return createFlow(database, false, tables, block)
    }

    /** The stored community of this id, or null. */
    fun getById(id: String): Community? {
        // Runs on the calling thread and blocks it; use closes the cursor after mapping, also when
        // mapping throws.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM communities WHERE id = ? LIMIT 1", 1)
        query.bindString(1, id)
        return database.query(query).use { cursor -> CommunityMapper(query, this, database, arrayOf("communities"), 0).mapRows(SqlStatement(cursor)).firstOrNull() }
    }

    override fun insertAndReturnId(item: Community): Long {
        val task = ChannelTask(this, item, 2)
        return (androidx.room.util.performBlocking(database, false, true, task) as Number).toLong()
    }

    @Suppress("UNCHECKED_CAST")
    override fun insertListAndReturnIds(items: List<Community>): List<Long> {
        val task = { connection: SQLiteConnection -> insertAdapter.insertAndReturnIdsList(connection, items) }
        return androidx.room.util.performBlocking(database, false, true, task) as List<Long>
    }

    // Reach the base class implementations, which the companion cannot call directly.
    private fun superInsertAndReturn(item: Community) = super.insertAndReturn(item)

    private fun superInsertAndReturnItems(items: List<Community>) = super.insertAndReturnItems(items)

    companion object {
        @JvmStatic
        fun insertCommunity(dao: CommunityDao, item: Community, connection: SQLiteConnection) {
            dao.superInsertAndReturn(item)
        }

        @JvmStatic
        fun insertCommunities(dao: CommunityDao, items: ArrayList<Community>, connection: SQLiteConnection) {
            dao.superInsertAndReturnItems(items)
        }
    }

    /** Deletes the rows of this community, under every list type. */
    fun deleteById(id: String) {
        // Prepared, bound and stepped once inside a write transaction, then closed by use; an id
        // with no row changes nothing and raises no error.
        androidx.room.util.performBlocking(database, false, true) { connection: SQLiteConnection ->
            connection.prepare("DELETE FROM communities WHERE id = ?").use { it.bindText(1, id); it.step() }
        }
    }

    /** Drops the stored banner images, so that the next fetch stores them anew; runs on the query executor, so callable from the main thread. */
    fun clearBannerImage() = database.queryExecutor.execute {
        // Sets imageUrls to NULL in every row, as there is no WHERE clause. The work runs later on
        // the executor, so an exception from it does not reach the caller.
        androidx.room.util.performBlocking(database, false, true) { connection: SQLiteConnection ->
            connection.prepare("UPDATE communities SET imageUrls = NULL").use { it.step() }
        }
    }

    /** Updates the item's row (the upserts of BaseDao fall back on it for rows that are there already). */
    override fun update(item: Community) {
        androidx.room.util.performBlocking(database, false, true) { connection: androidx.sqlite.SQLiteConnection -> deleteAdapter.handle(connection, item) }
    }
}
