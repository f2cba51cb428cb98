/*
 * Kind 0 inserts the items through owner.insertAdapter and returns the ids from
 * insertAndReturnIdsList; any other kind casts them to WikiArticle, calls insertAllInTransaction
 * with the connection and returns the input list.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection

class FeedListTask(val owner: WikiArticleDao, val items: List<Any?>, val kind: Int) : Function1<Any?, Any?> {
	override fun invoke(connection: Any?): Any? {
		val connection = connection as SQLiteConnection
		when(kind) {
			0 -> {
				return owner.insertAdapter.insertAndReturnIdsList(connection, items)
			}
			else -> {
				owner.insertAllInTransaction(items as List<com.quaranix.messenger.android.io.persistence.data.WikiArticle>, connection)
				return items
			}
		}
	}
}
