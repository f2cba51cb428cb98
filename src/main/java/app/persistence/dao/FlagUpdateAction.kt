/*
 * Runs a single UPDATE that sets one boolean column on one row, with the table and column picked
 * by kind. It is a Function1 over an SQLiteConnection, so the caller provides the connection. Most
 * kinds bind flag as 1 or 0 and value as the text id of the row; kind 5 binds them differently.
 * Every branch closes its statement in finally.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

// kind picks the UPDATE statement that is run
internal class FlagUpdateAction : Function1<SQLiteConnection, Any?> {
  /**
   * kind values 0 to 7 each pick their own statement, and any other value runs the wiki_articles
   * update.
   */
  private val kind: Int

  private val value: String

  private val flag: Boolean

  /**
   * This two-argument constructor always produces kind 5, the news update that also matches on
   * personalFeedItem.
   */
  public constructor(value: String, flag: Boolean) {
    kind = 5
    this.value = value
    this.flag = flag
  }

  /**
   * This constructor takes flag first, then value, then kind, the reverse of the other
   * constructor's value-then-flag order.
   */
  public constructor(flag: Boolean, value: String, kind: Int) {
    this.kind = kind
    this.flag = flag
    this.value = value
  }

  public override fun invoke(_connection: SQLiteConnection): Any? {
    when(kind) {
      0 -> {
        val _stmt: SQLiteStatement = _connection.prepare("UPDATE bookmarkItems SET wasDeleted = ? WHERE idBookmark = ?")
        try {
          var _argIndex: Int = 1
          // The boolean is stored as an integer, so true binds 1L and false binds 0L. Parameter
          // indexes start at 1, so the first ? is index 1.
          _stmt.bindLong(_argIndex, if (flag) 1L else 0L)
          _argIndex = 2
          _stmt.bindText(_argIndex, value)
          // step() runs the UPDATE once. If no row has that id, nothing changes and no error is
          // raised.
          _stmt.step()
        } finally {
          _stmt.close()
        }
      }
      1 -> {
        val _stmt: SQLiteStatement = _connection.prepare("UPDATE comment SET isTranslationDisplayed = ? WHERE id = ?")
        try {
          var _argIndex: Int = 1
          _stmt.bindLong(_argIndex, if (flag) 1L else 0L)
          _argIndex = 2
          _stmt.bindText(_argIndex, value)
          _stmt.step()
        } finally {
          _stmt.close()
        }
      }
      2 -> {
        val _stmt: SQLiteStatement = _connection.prepare("UPDATE contact set hasMessagingPermission = ? where id=?")
        try {
          var _argIndex: Int = 1
          _stmt.bindLong(_argIndex, if (flag) 1L else 0L)
          _argIndex = 2
          _stmt.bindText(_argIndex, value)
          _stmt.step()
        } finally {
          _stmt.close()
        }
      }
      3 -> {
        val _stmt: SQLiteStatement = _connection.prepare("UPDATE file_details SET subscribedForNotifications = ? WHERE id = ?")
        try {
          var _argIndex: Int = 1
          _stmt.bindLong(_argIndex, if (flag) 1L else 0L)
          _argIndex = 2
          _stmt.bindText(_argIndex, value)
          _stmt.step()
        } finally {
          _stmt.close()
        }
      }
      4 -> {
        val _stmt: SQLiteStatement = _connection.prepare("UPDATE news SET subscribedForNotifications = ? WHERE id = ?")
        try {
          var _argIndex: Int = 1
          _stmt.bindLong(_argIndex, if (flag) 1L else 0L)
          _argIndex = 2
          _stmt.bindText(_argIndex, value)
          _stmt.step()
        } finally {
          _stmt.close()
        }
      }
      5 -> {
        // Here flag does not become the new column value. isContentTranslatable is always set to
        // 1, and flag is bound to personalFeedItem in the WHERE clause. For example, value "n1"
        // with flag false updates row n1 only if its personalFeedItem is 0.
        val _stmt: SQLiteStatement = _connection.prepare("UPDATE news SET isContentTranslatable = ? WHERE id = ? and personalFeedItem = ?")
        try {
          var _argIndex: Int = 1
          _stmt.bindLong(_argIndex, 1L)
          _argIndex = 2
          _stmt.bindText(_argIndex, value)
          _argIndex = 3
          _stmt.bindLong(_argIndex, if (flag) 1L else 0L)
          _stmt.step()
        } finally {
          _stmt.close()
        }
      }
      6 -> {
        val _stmt: SQLiteStatement = _connection.prepare("UPDATE timelineItems SET savedBookmark = ? WHERE id = ?")
        try {
          var _argIndex: Int = 1
          _stmt.bindLong(_argIndex, if (flag) 1L else 0L)
          _argIndex = 2
          _stmt.bindText(_argIndex, value)
          _stmt.step()
        } finally {
          _stmt.close()
        }
      }
      7 -> {
        val _stmt: SQLiteStatement = _connection.prepare("UPDATE timelineItems SET subscribedForNotifications = ? WHERE id = ?")
        try {
          var _argIndex: Int = 1
          _stmt.bindLong(_argIndex, if (flag) 1L else 0L)
          _argIndex = 2
          _stmt.bindText(_argIndex, value)
          _stmt.step()
        } finally {
          _stmt.close()
        }
      }
      else -> {
        val _stmt: SQLiteStatement = _connection.prepare("UPDATE wiki_articles SET subscribedForNotifications = ? WHERE id = ?")
        try {
          var _argIndex: Int = 1
          _stmt.bindLong(_argIndex, if (flag) 1L else 0L)
          _argIndex = 2
          _stmt.bindText(_argIndex, value)
          _stmt.step()
        } finally {
          _stmt.close()
        }
      }
    }
    // The result is Unit for every kind, so callers learn nothing about how many rows changed.
    return Unit
  }
}
