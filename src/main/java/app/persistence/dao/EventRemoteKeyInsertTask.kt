/*
 * Writes a list of EventRemoteKeys on the given connection and returns Unit: type 0 hands the
 * whole list to entityInsertAdapter2.insert, while any other type runs its own INSERT OR REPLACE
 * loop that binds each item with the same adapter.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.data.EventRemoteKeys

class EventRemoteKeyInsertTask(val dao: ItemDao4, val remoteKeys: ArrayList<EventRemoteKeys>, val type: Int):Function1<SQLiteConnection, Any?> {
    override fun invoke(connection: SQLiteConnection): Any? {
        if (type == 0) {
            dao.entityInsertAdapter2.insert(connection, remoteKeys)
            return Unit
        }
        else {
            // OR REPLACE makes a row with an existing key replace the old one instead of failing;
            // one prepared statement serves all rows, and use closes it even if a step throws.
            val _sql: String = "INSERT OR REPLACE INTO `eventRemoteKeys` (`id`,`prevPage`,`nextPage`) VALUES (?,?,?)"
            val _stmt: SQLiteStatement = connection.prepare(_sql)
            _stmt.use {
                for (_item: EventRemoteKeys in remoteKeys) {
                    if (_item != null) {
                        dao.entityInsertAdapter2.bind(_stmt, _item)
                        _stmt.step()
                        // reset returns the statement to its start so the next item's bindings and
                        // step run as a fresh insert.
                        _stmt.reset()
                    }
                }
            }
        }
        return Unit
    }
}
