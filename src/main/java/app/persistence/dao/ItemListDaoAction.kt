/*
 * Runs one of two list operations on a BookmarkDao with the given connection: kind 0 returns the
 * delete adapter's result, and other kinds run deleteListBody and return items.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection

class ItemListDaoAction(
  private val dao: BookmarkDao,
  private val items: MutableList<Any?>,
  private val kind: Int) : Function1<SQLiteConnection, Any?> {
  public override fun invoke(_connection: SQLiteConnection): Any? {
    when(kind) {
      0 -> {
        return dao.deleteAdapter.handleMultiple(_connection, items)
      }
      else -> {
        BookmarkDao.deleteListBody(dao, items, _connection)
      }
    }
    return items
  }
}
