/*
 * Runs one of two inserts of a FileDetails list as a connection callback. When function1 is 0 it
 * calls the DAO's insertAllAndReturn and returns the list; any other value binds the list through
 * the DAO's insert adapter on the given connection and returns Unit.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import com.quaranix.messenger.android.io.persistence.data.FileDetails
import java.util.ArrayList

class ConnectionFunction(val dao: FileDetailsDao, val list: ArrayList<FileDetails>, val function1: Int) :
    Function1<SQLiteConnection, Any?> {
    override fun invoke(_connection: SQLiteConnection): Any? {
        when (function1) {
            0 -> {
                dao.insertAllAndReturn(list)
                return list
            }
            else -> {
                dao.insertAdapter.insert(_connection, list)
                return Unit
            }
        }
    }
}
