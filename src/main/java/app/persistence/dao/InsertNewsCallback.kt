package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.NewsItem

/**
 * Runs one DAO write on the given connection. The tag picks the operation, and the result is
 * returned as Any so every branch fits one signature.
 */
internal class InsertNewsCallback(
  private val owner: LikeCountDao,
  private val arg: NewsItem,
  private val tag: Int,
) : Function1<SQLiteConnection, Any> {
  // tag 0 inserts, 1 deletes, anything else inserts inside a transaction and returns the item
  override fun invoke(connection: SQLiteConnection): Any {
    // Any tag other than 0 or 1 falls through to the transactional insert, so a mistyped tag still
    // writes the item.
    return when(tag) {
      0->owner.insertAdapter.insertAndReturnId(connection, arg)
      1->{
        // The delete result is dropped and Unit is returned, so callers of tag 1 never see a row
        // count.
        owner.removeAdapter.handle(connection, arg)
        Unit
      }
      else->owner.insertAndReturnInTx(arg, connection).let { arg }
    }
  }
}
