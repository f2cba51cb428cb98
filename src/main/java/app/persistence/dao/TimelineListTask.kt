/*
 * Kind 0 inserts the contacts through ContactDao's insertAdapter and returns the ids from
 * insertAndReturnIdsList; any other kind calls insertAllInTransaction with the given connection
 * and returns the input list.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.Contact

class TimelineListTask(val owner: ContactDao, val items: List<Contact>, val kind: Int) : Function1<Any?, Any?> {
	override fun invoke(connection: Any?): Any? {
		val connection = connection as SQLiteConnection
		when(kind) {
			0 -> {
				return owner.insertAdapter.insertAndReturnIdsList(connection, items)
			}
			else -> {
				owner.insertAllInTransaction(items, connection)
				return items
			}
		}
	}
}
