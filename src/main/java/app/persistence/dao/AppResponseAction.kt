/*
 * Adapts one AppResponse write into the connection callback that Room's perform helpers run, so
 * AppResponseDao picks the operation with an integer rather than a lambda per method. Whatever
 * invoke returns becomes the helper's result.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import com.quaranix.messenger.android.io.model.receive.AppResponse

/**
 * Runs one of [AppResponseDao]'s writes for a single [response] on the given connection.
 *
 * Switches on [kind]: 0 = write through [AppResponseDao.removeAdapter], 1 = insert and return the row id,
 * other = insert in a transaction and return the response.
 */
class AppResponseAction(
    val dao: AppResponseDao,
    val response: AppResponse,
    val kind: Int,
) : Function1<SQLiteConnection, Any?> {

    /**
     * Kind 0 yields Unit, and kind 1 yields whatever id insertAdapter reports. Any other kind,
     * such as 2, yields the very response object that was passed in.
     */
    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        0 -> {
            dao.removeAdapter.handle(connection, response)
            Unit
        }
        1 -> dao.insertAdapter.insertAndReturnId(connection, response)
        else -> {
            dao.insertAndReturnInTx(response, connection)
            response
        }
    }
}
