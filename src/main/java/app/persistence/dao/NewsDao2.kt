package app.persistence.dao

import android.annotation.SuppressLint
import androidx.sqlite.SQLiteConnection
import app.data.AppItem
import app.persistence.BaseDao
import androidx.room.util.performBlocking
import androidx.room.RoomDatabase as AppDatabase
import app.persistence.Converters

/**
 * Each write method wraps its work in a task and runs it through c_2.v with the database, so the
 * adapters and base calls execute against the connection that the task receives.
 */
class NewsDao2(val database: AppDatabase) : BaseDao<AppItem>() {
	val statementCache = Converters(27)
	val insertAdapter = ItemInsertAdapter(9)
	val updateAdapter = ItemUpdateAdapter(11)

	// Calls the base implementation from inside a transaction task.
	fun invokeSuperList(items: ArrayList<AppItem>, connection: SQLiteConnection) {
		// The connection parameter goes unused; the base implementation runs through its own path,
		// and no work from this DAO goes to the connection.
		super.insertAndReturnItems(items)
	}

	@SuppressLint("RestrictedApi")
	override fun insert(obj: AppItem) {
		performBlocking(database, false, true, NewsItemTask(this, obj, 0))
	}

	@SuppressLint("RestrictedApi")
	override fun insertAll(obj: ArrayList<AppItem>) {
		performBlocking(database, false, true, NewsListTask(this, obj, 1))
	}

	@SuppressLint("RestrictedApi")
	override fun insertAndReturnItems(items: List<AppItem>): List<AppItem> {
		// The cast to ArrayList throws ClassCastException for any other List implementation, such
		// as one built by listOf.
		return performBlocking(database, false, true, NewsListTask(this, items as ArrayList<AppItem>, 0)) as List<AppItem>
	}

	@SuppressLint("RestrictedApi")
	override fun insertAndReturnId(item: AppItem): Long {
		// The task returns a boxed number, which is widened to Long through Number so an Int
		// result also converts.
		return (performBlocking(database, false, true, NewsItemTask(this, item, 1)) as Number).toLong()
	}

	@SuppressLint("RestrictedApi")
	override fun insertListAndReturnIds(items: List<AppItem>): List<Long> {
		// DaoTask is selected by the leading 1, which must match the kind that DaoTask handles for
		// this DAO.
		return performBlocking(database, false, true, DaoTask(1, this, items)) as List<Long>
	}


}
