/*
 * Wraps one FileDetails write as a callback taking the connection: kind 0 inserts and returns the
 * new row id, kind 1 updates and returns Unit, and any other kind upserts through the DAO and
 * returns the same details.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import com.quaranix.messenger.android.io.persistence.data.FileDetails

/** Runs one of several database operations on [details], chosen by [kind]. */
class FileDetailsAction(
    val delegate: FileDetailsDao, val details: FileDetails, val kind: Int
) : Function1<Any?, Any?> {
    override operator fun invoke(connection: Any?): Any? {
        val conn = connection as SQLiteConnection
        return when (kind) {
            0 -> delegate.insertAdapter.insertAndReturnId(conn, details)
            1 -> { delegate.updateAdapter.handle(conn, details); Unit }
            else -> { delegate.upsert(details); details }
        }
    }
}
