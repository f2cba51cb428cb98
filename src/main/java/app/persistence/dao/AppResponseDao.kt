/*
 * Stores and reads AppResponse rows of the page_apps table. Each write runs in a blocking,
 * writable transaction through performBlocking and passes the connection to a callback object or
 * adapter. An integer mode picks what the callback returns: nothing, the row id or the item, going
 * by the casts. Each read is a Flow from createFlow that reruns its query whenever page_apps
 * changes, and distinctUntilChanged drops a result equal to the one before.
 */
package app.persistence.dao

import androidx.room.coroutines.createFlow

import com.quaranix.messenger.android.io.model.receive.AppResponse
import app.persistence.BaseDao
import app.persistence.Converters
import androidx.room.util.performBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

class AppResponseDao(
    val __db: androidx.room.RoomDatabase
) : BaseDao<AppResponse>() {
    val converters: Converters = Converters(27)
    val insertAdapter: MultiTableInsertAdapter = MultiTableInsertAdapter(this, 1)
    /**
     * Used by update below to write an item over its existing row.
     */
    val removeAdapter: EntityUpdateAdapter2 = EntityUpdateAdapter2(this, 1)

    // Delegates to the base implementation
    fun insertAndReturnInTx(item: AppResponse, sqlite: androidx.sqlite.SQLiteConnection) {
        // super calls BaseDao's insertAndReturn rather than the override below, which opens its
        // own blocking transaction.
        super.insertAndReturn(item)
    }
    // Delegates to the base implementation
    fun insertAllAndReturnInTx(items: List<AppResponse>, sqlite: androidx.sqlite.SQLiteConnection) {
        super.insertAllAndReturn(items)
    }
    public override fun insert(item: AppResponse) {
        performBlocking(__db, false, true, AppResponseAction(this, item, 0))
    }
    public override fun insertAll(item: ArrayList<AppResponse>) {
        // All items go to insertAdapter on one connection inside a single transaction.
        performBlocking(__db, false, true) { connection: androidx.sqlite.SQLiteConnection -> insertAdapter.insert(connection, item) }
    }
    /**
     * Copies any List into an ArrayList so the call can reach the override above.
     */
    fun insertAll(items: List<AppResponse>) = insertAll(ArrayList(items))
    public override fun insertAndReturn(item: AppResponse): AppResponse = performBlocking(__db, false, true, AppResponseAction(this, item, 2)) as AppResponse
    public override fun insertAllAndReturn(items: List<AppResponse>): List<AppResponse> = performBlocking(__db, false, true, ListQueryCallback(this, items, 1)) as List<AppResponse>

    /**
     * Reads the sender's apps with PageAppsQuery and keeps the first whose id or slug equals
     * appId, so either can be passed. For example, an app with id "a1" and slug "news" is found by
     * "news". The flow emits null when nothing matches.
     */
    public fun observeApp(appId: String, senderId: String): Flow<AppResponse?> = createFlow(__db, false, arrayOf<String>("page_apps")) { connection -> PageAppsQuery(senderId, this, 0).invoke(connection).firstOrNull { it.id == appId || it.slug == appId } }.distinctUntilChanged()

    /** The stored app [appId], again whenever page_apps changes (null while it isn't stored). */
    public fun getById(appId: String): Flow<AppResponse?> = createFlow(__db, false, arrayOf<String>("page_apps")) { connection ->
        val senderId = connection.prepare("SELECT senderId FROM page_apps WHERE id = ?").use { statement ->
            statement.bindText(1, appId)
            if (statement.step()) statement.getText(0) else null
        }
        // Unlike observeApp, this matches by id only. A missing row leaves senderId null, and the
        // flow emits null.
        senderId?.let { PageAppsQuery(it, this, 0).invoke(connection).firstOrNull { app -> app.id == appId } }
    }.distinctUntilChanged()

    public fun observeAppsBySender(senderId: String): Flow<List<AppResponse>> = createFlow(__db, false, arrayOf<String>("page_apps"),PageAppsQuery(senderId, this, 1)).distinctUntilChanged()
    public override fun insertAndReturnId(item: AppResponse): Long = performBlocking(__db, false, true, AppResponseAction(this, item, 1)) as Long
    public override fun insertAllAndReturnIds(items: List<AppResponse>): List<Long> = performBlocking(__db, false, true, ListQueryCallback(this, items, 0)) as List<Long>

    /** Updates the item's row (the upserts of BaseDao fall back on it for rows that are there already). */
    override fun update(item: AppResponse) {
        androidx.room.util.performBlocking(__db, false, true) { connection: androidx.sqlite.SQLiteConnection -> removeAdapter.handle(connection, item) }
    }
}
