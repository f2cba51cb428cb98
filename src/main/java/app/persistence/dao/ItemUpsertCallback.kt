package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.Attachment

/**
 * Single Attachment write. Tag 0 deletes, 1 inserts, and any other tag upserts inside a
 * transaction.
 */
internal class ItemUpsertCallback(
  private val owner: EventDao_Impl,
  private val item: Attachment,
  private val tag: Int
) : Function1<SQLiteConnection, Any> {
  // tag 0 deletes, 1 inserts, anything else upserts inside a transaction and returns the item
  override fun invoke(connection: SQLiteConnection): Any {
    // Only the else branch upserts. Tags 0 and 1 never touch rows other than the given item.
    return when(tag) {
      0->{
        // The delete result is replaced by Unit, so callers learn nothing about how many rows
        // matched.
        owner.deleteAdapter.handle(connection, item)
        Unit
      }
      // Tag 1 is a plain insert, so any conflict handling is whatever insertAdapter is configured
      // with.
      1->owner.insertAdapter.insertAndReturnId(connection,item)
      else->EventDao_Impl.upsertItemInTransaction(owner, item, connection).let { item }
    }
  }
}
