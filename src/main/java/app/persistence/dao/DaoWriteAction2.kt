/*
 * Runs one file-upload write on a connection, chosen by kind. Kind 0 updates and returns Unit, 1
 * upserts through the DAO and returns the item, 2 inserts and returns the row id, and any other
 * kind deletes.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.FileUpload

class DaoWriteAction2(
    private val owner: FileUploadDao,
    private val item: FileUpload,
    private val kind: Int,
) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        0 -> {
            owner.__updateAdapterOfFileUpload.handle(connection, item)
            Unit
        }
        1 -> {
            owner.upsert(item)
            item
        }
        2 -> owner.__insertAdapterOfFileUpload.insertAndReturnId(connection, item)
        else -> owner.__deleteAdapterOfFileUpload.handle(connection, item)
    }
}
