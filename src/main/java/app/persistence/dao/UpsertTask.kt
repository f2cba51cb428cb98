/*
 * Kind 0 inserts the contacts with insertListAndReturnIds, passes those that failed to insertAll,
 * and returns only the contacts inserted on the first pass; any exception is logged and rethrown.
 * Any other kind hands the items to deleteAdapter.handleMultiple and returns Unit.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.Contact
import app.logging.Logger2

class UpsertTask(val owner: ContactDao, val items: ArrayList<Contact>, val kind: Int) : Function1<Any?, Any?> {
	override fun invoke(connection: Any?): Any? {
		val connection = connection as SQLiteConnection
		when(kind) {
			0 -> {
				try{
					// ids are matched to items by position, so the returned list must hold one id
					// per item, in the same order.
					val ids = owner.insertListAndReturnIds(items)
					val itemsFailedInserts = ArrayList<Contact>()
					val entitiesSuccessfullyInserted = ArrayList<Contact>()
					// An id of -1 marks an item that was not inserted.
					ids.indices.forEach { index ->
						if (ids[index] == -1L) itemsFailedInserts.add(items[index])
						else entitiesSuccessfullyInserted.add(items[index])
					}
					if (itemsFailedInserts.isNotEmpty()) owner.insertAll(itemsFailedInserts)
					return entitiesSuccessfullyInserted
				}catch (e: Exception){
					Logger2.d(e)
					throw e
				}

			}
			else -> {
				owner.deleteAdapter.handleMultiple(connection, items)
				return Unit
			}
		}
	}
}
