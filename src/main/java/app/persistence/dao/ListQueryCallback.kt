package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import com.quaranix.messenger.android.io.model.receive.AppResponse

/**
 * Bulk insert of AppResponse rows on the given connection. There is no delete branch.
 */
class ListQueryCallback(
  private val owner: AppResponseDao,
  private val list: List<AppResponse>,
  private val tag: Int,
) : Function1<SQLiteConnection, Any> {
  // tag 0 inserts all items, anything else inserts them inside a transaction and returns the list
  override fun invoke(connection: SQLiteConnection): Any {
    // Every tag except 0 takes the transactional path and returns the same list it was given.
    return when(tag) {
      // An empty list is handed to insertAll unchanged. Nothing is checked before the call.
      0->owner.insertAdapter.insertAndReturnIdsList(connection, list)
      else->owner.insertAllAndReturnInTx(list, connection).let { list }
    }
  }

}
