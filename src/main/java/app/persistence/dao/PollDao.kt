package app.persistence.dao

import android.annotation.SuppressLint
import androidx.sqlite.SQLiteConnection
import app.data.ContentBlock
import app.persistence.BaseDao
import androidx.room.util.performBlocking
import androidx.room.RoomDatabase
import app.persistence.Converters

/**
 * Inserts go through the multi-table adapter, and deletes go through the update adapter passed as
 * deleteAdapter, both built with the code 24.
 */
class PollDao(val database: RoomDatabase) : BaseDao<ContentBlock>() {
	val statementCache = Converters(27)
	val insertAdapter = MultiTableInsertAdapter(this, 24)
	val deleteAdapter = EntityUpdateAdapter2(this, 24)

	// Calls the base implementation from inside a transaction task.
	fun invokeSuperList(items: List<ContentBlock>, connection: SQLiteConnection) {
		super.insertAndReturnItems(items)
	}

	// Calls the base implementation from inside a transaction task.
	fun invokeSuperItem(item: ContentBlock, connection: SQLiteConnection) {
		super.insertAndReturnItem(item)
	}

	@SuppressLint("RestrictedApi")
	override fun insert(obj: ContentBlock) {
		performBlocking(database, false, true, WidgetWriteAction(this, obj, 0))
	}

	@SuppressLint("RestrictedApi")
	override fun insertAll(obj: ArrayList<ContentBlock>) {
		// Kind 0 of ListQueryTask inserts the list through the insert adapter; the ids are not
		// needed here.
		performBlocking(database, false, true, ListQueryTask(this, obj, 0))
	}

	@SuppressLint("RestrictedApi")
	override fun insertAndReturnItem(item: ContentBlock): ContentBlock {
		// ContentBlockTask kinds are 0 for a plain insert, 1 for the returned id and 2 for the
		// returned item.
		return performBlocking(database, false, true, WidgetWriteAction(this, item, 2)) as ContentBlock
	}

	@SuppressLint("RestrictedApi")
	override fun insertAndReturnItems(widgets: List<ContentBlock>): List<ContentBlock> {
		// Kind 1 returns the same list that was passed in, after the base insert has run.
		return performBlocking(database, false, true, ListQueryTask(this, widgets, 1)) as List<ContentBlock>
	}

	@SuppressLint("RestrictedApi")
	override fun insertAndReturnId(item: ContentBlock): Long {
		return (performBlocking(database, false, true, WidgetWriteAction(this, item, 1)) as Number).toLong()
	}

	@SuppressLint("RestrictedApi")
	override fun insertListAndReturnIds(items: List<ContentBlock>): List<Long> {
		// Kind 0 returns the adapter's id list, which is assumed to be List<Long>.
		return performBlocking(database, false, true, ListQueryTask(this, items, 0)) as List<Long>
	}

    /** Updates the item's row (the upserts of BaseDao fall back on it for rows that are there already). */
    override fun update(item: ContentBlock) {
        androidx.room.util.performBlocking(database, false, true) { connection: androidx.sqlite.SQLiteConnection -> deleteAdapter.handle(connection, item) }
    }

	/** The rich-text widgets stored for a parent (WidgetQuery's list variant). */
	fun getWidgets(parentId: String): List<ContentBlock> =
		performBlocking(database, true, false, WidgetQuery(parentId, this, 1)) as List<ContentBlock>
}
