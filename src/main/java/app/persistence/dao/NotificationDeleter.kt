/*
 * Deletes notification rows of one typeName on the given connection, binding typeName and
 * createdSince to the DELETE and closing the statement in finally; invoke returns Unit.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

class NotificationDeleter(val createdSince:Long, val typeName:String):Function1<SQLiteConnection, Any?> {
    override fun invoke(connection: SQLiteConnection) {
        val _sql: String = "DELETE FROM notification WHERE typeName = ? AND created >= ?"
        val _stmt: SQLiteStatement = connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, typeName)
            _argIndex = 2
            // created is compared with >=, so with createdSince 1000 rows created at 1000 and 1500
            // are deleted and a row at 999 is kept.
            _stmt.bindLong(_argIndex, createdSince)
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

}
