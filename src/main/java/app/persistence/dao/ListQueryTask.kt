/*
 * PollDao passes this task to performBlocking. Kind 0 inserts the blocks through insertAdapter and
 * returns their ids; any other kind calls invokeSuperList, which runs BaseDao's
 * insertAndReturnItems, and returns the same list.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.ContentBlock

class ListQueryTask(val owner: PollDao, val items: List<ContentBlock>, val kind: Int) : Function1<Any?, Any?> {
	override fun invoke(connection: Any?): Any? {
		val connection = connection as SQLiteConnection
		when(kind) {
			0 -> {
				return owner.insertAdapter.insertAndReturnIdsList(connection, items)
			}
			else -> {
				owner.invokeSuperList(items, connection)
				return items
			}
		}
	}
}
