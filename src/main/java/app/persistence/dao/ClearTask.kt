/*
 * Kind 0 hands the items to removeAdapter.handleMultiple on the given connection and returns Unit;
 * any other kind inserts them with insertAllAndReturnInTx and returns the same list.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.NewsItem

class ClearTask(val owner: LikeCountDao, val items: ArrayList<NewsItem>, val kind: Int) : Function1<Any?, Any?> {
	override fun invoke(connection: Any?): Any? {
		val connection = connection as SQLiteConnection
		when(kind) {
			0 -> {
				owner.removeAdapter.handleMultiple(connection, items)
				return Unit
			}
			else -> {
				owner.insertAllAndReturnInTx(items, connection)
				return items
			}
		}
	}
}
