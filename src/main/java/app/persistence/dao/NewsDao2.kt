package app.persistence.dao

import android.annotation.SuppressLint
import androidx.sqlite.SQLiteConnection
import app.data.NewColleague as AppItem
import app.persistence.BaseDao
import androidx.room.util.performBlocking
import androidx.room.RoomDatabase
import app.persistence.Converters

/**
 * Each write method wraps its work in a task and runs it through c_2.v with the database, so the
 * adapters and base calls execute against the connection that the task receives.
 */
class NewsDao2(val database: RoomDatabase) : BaseDao<AppItem>() {
	val statementCache = Converters(27)
	val insertAdapter = EntityInsertAdapter2(9)
	val updateAdapter = EntityDeleteOrUpdateAdapter(11)

	// Calls the base implementation from inside a transaction task.
	fun invokeSuperList(items: ArrayList<AppItem>, connection: SQLiteConnection) {
		// The connection parameter goes unused; the base implementation runs through its own path,
		// and no work from this DAO goes to the connection.
		super.insertAndReturnItems(items)
	}

	@SuppressLint("RestrictedApi")
	override fun insert(obj: AppItem) {
		performBlocking(database, false, true, DaoWriteAction(this, obj, 0))
	}

	@SuppressLint("RestrictedApi")
	override fun insertAll(obj: ArrayList<AppItem>) {
		performBlocking(database, false, true, ListInsertCallback2(this, obj, 1))
	}

	@SuppressLint("RestrictedApi")
	override fun insertAndReturnItems(items: List<AppItem>): List<AppItem> {
		// Any List implementation other than ArrayList, such as one built by listOf, is copied into
		// an ArrayList first.
		return performBlocking(database, false, true, ListInsertCallback2(this, items as? ArrayList<AppItem> ?: ArrayList(items), 0)) as List<AppItem>
	}

	@SuppressLint("RestrictedApi")
	override fun insertAndReturnId(item: AppItem): Long {
		// The task returns a boxed number, which is widened to Long through Number so an Int
		// result also converts.
		return (performBlocking(database, false, true, DaoWriteAction(this, item, 1)) as Number).toLong()
	}

	@SuppressLint("RestrictedApi")
	override fun insertListAndReturnIds(items: List<AppItem>): List<Long> {
		// DaoTask is selected by the leading 1, which must match the kind that DaoTask handles for
		// this DAO.
		return performBlocking(database, false, true) { connection: SQLiteConnection -> insertAdapter.insertAndReturnIdsList(connection, items) } as List<Long>
	}

    /** Updates the item's row (the upserts of BaseDao fall back on it for rows that are there already). */
    override fun update(item: AppItem) {
        androidx.room.util.performBlocking(database, false, true) { connection: androidx.sqlite.SQLiteConnection -> updateAdapter.handle(connection, item) }
    }
}
