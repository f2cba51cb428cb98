package app.persistence.dao

import app.data.PageEntity
import app.persistence.BaseDao
import app.persistence.Converters
import androidx.room.RoomDatabase as AppDatabase
import app.persistence.flow.createFlow
import androidx.room.util.performBlocking
import kotlinx.coroutines.flow.Flow

/**
 * PageByIdOrSlugQuery reads its converters from this DAO's entityCache, so the cache has to be
 * ready before a query built with this DAO runs.
 */
class PageDao2(
    val database: AppDatabase,
) : BaseDao<PageEntity>() {
    val entityCache = Converters(27)
    val insertAdapter = MultiTableInsertAdapter(this, 20)
    val updateAdapter = OwnerDeleteOrUpdateAdapter(this, 20)
    override fun insert(item: PageEntity) {
        performBlocking(database, false, true) { connection -> insertAdapter.insert(connection, item) }
    }
    override fun insertAll(item: ArrayList<PageEntity>) {
        performBlocking(database, false, true) { connection -> insertAdapter.insertAll(connection, item) }
    }
    // Runs the base implementation inside a write transaction.
    override fun insertAndReturn(item: PageEntity): PageEntity = performBlocking(database, false, true) { _ ->
        super.insertAndReturn(item)
        item
    }
    override fun deleteAll(items: List<PageEntity>): List<Long> = performBlocking(database, false, true) { _ ->
        super.deleteAll(items)
    }
    override fun insertAndReturnId(item: PageEntity): Long = performBlocking(database, false, true) { connection ->
        var lastId = insertAdapter.execute(connection, item)
        lastId
    }
    override fun insertAllAndReturnIds(items: List<PageEntity>): List<Long> = performBlocking(database, false, true) { connection ->
        insertAdapter.executeAll(connection, items)
    }
    fun findPageByIdOrSlug(pageIdOrSlug: String): Flow<PageEntity?> {
        // Kind 0 selects the id-or-slug lookup.
        val _rawStatement = PageByIdOrSlugQuery(pageIdOrSlug, this, 0)
        // The flow watches the "page" table, so any write to that table makes it query again and
        // emit the current match, or null once no row matches.
        return createFlow(database, arrayOf("page"), _rawStatement)
    }
}
