package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import com.quaranix.messenger.android.io.persistence.data.WikiArticleWidget

/**
 * Despite the class name, both branches insert widgets. Nothing here deletes.
 */
class ListDeleteCallback(
  private val owner: WikiArticleWidgetDao,
  private val list: List<WikiArticleWidget>,
  private val tag: Int,
) : Function1<SQLiteConnection, Any> {
  // tag 0 inserts all widgets, anything else inserts them inside a transaction and returns the list
  override fun invoke(connection: SQLiteConnection): Any {
    // Tag 0 inserts directly. Any other tag inserts inside a transaction and returns the input
    // list.
    return when(tag) {
      0->owner.insertAdapter.insertAndReturnIdsList(connection, list)
      else-> {
        // The transaction's result is discarded, and the same list instance is returned to the
        // caller.
        owner.insertAllAndReturnInTx(list, connection).let { list }
      }
    }
  }

}
