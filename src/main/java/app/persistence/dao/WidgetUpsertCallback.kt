/*
 * Performs one write of a single WikiArticleWidget on a SQLiteConnection through the owning
 * WikiArticleWidgetDao. The tag given at construction selects delete, insert, or the DAO's
 * transactional insert.
 */
package app.persistence.dao

import com.quaranix.messenger.android.io.persistence.data.WikiArticleWidget
import androidx.sqlite.SQLiteConnection

class WidgetUpsertCallback(
  private val owner: WikiArticleWidgetDao,
  private val widget: WikiArticleWidget,
  private val tag: Int,
) : Function1<SQLiteConnection, Any> {
  // tag 0 deletes, 1 inserts, anything else inserts inside a transaction and returns the widget
  override fun invoke(connection: SQLiteConnection): Any {
    return when(tag) {
      0->{
        // The result of handle is discarded, and Unit is returned.
        owner.removeAdapter.handle(connection, widget)
        Unit
      }
      1->owner.insertAdapter.insertAndReturnId(connection,widget)
      else->owner.insertAndReturnInTx(widget, connection).let { widget }
    }
  }

}
