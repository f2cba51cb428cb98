/*
 * Runs one PageDao write for a single item on the connection passed to invoke. PageDao.insert uses
 * kind 0, which goes through updateAdapter.handle. insertAndReturnId uses kind 1, which returns
 * the adapter's row id. insertAndReturn uses kind 2, which calls BaseDao's inherited
 * insertAndReturn and returns the item.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.VideoPreviewData

class PageInsertCallback(
    private val dao: PageDao,
    private val item: VideoPreviewData,
    private val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any {
        val connection = p1 as SQLiteConnection

        return when (kind) {
            0 -> {
                dao.updateAdapter.handle(connection, item)
                Unit
            }
            1 -> {
                dao.insertAdapter.insertAndReturnId(connection, item)
            }
            else -> {
                PageDao.insertItem(dao, item, connection)
                item
            }
        }
    }
}
