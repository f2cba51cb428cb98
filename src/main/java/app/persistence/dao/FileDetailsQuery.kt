/*
 * Reads from the file_details table for one id on a given connection, with querys choosing what
 * comes back. Index 0, and any value other than 0 or 1, fetch only the likeCountResponse column
 * and pass it through the DAO's converter. Index 1 reads the whole row and builds a FileDetails
 * from it, sending four text columns through the DAO's converters. Each branch returns null when
 * no row matches. Each branch also closes its statement in a finally block, whether it returns or
 * throws.
 */
package app.persistence.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.quaranix.messenger.android.io.persistence.data.FileDetails

/**
 * id binds to the single placeholder in every branch, and dao supplies the converters.
 */
class FileDetailsQuery(val id: String, val dao: FileDetailsDao, val querys: Int) : Function1<SQLiteConnection, Any?> {
    override fun invoke(_connection: SQLiteConnection): Any? {
        when (querys) {
            0 -> {
                val prepare = _connection.prepare("SELECT likeCountResponse FROM file_details WHERE id = ?")
                try {
                    prepare.bindText(1, id)
                    // Only the first result row is read. A NULL column is handed to the converter
                    // as null, so the converter's handling of null decides what is returned in
                    // that case.
                    if (prepare.step()) {
                        return dao.converters.convertLikeCountResponse(if (prepare.isNull(0)) null else prepare.getText(0))
                    }
                    // When no row matches, null is returned without calling the converter.
                    return null
                } finally {
                    prepare.close()
                }
            }
            1 -> {
                val prepare2 = _connection.prepare("SELECT * FROM file_details WHERE id = ?")
                try {
                    prepare2.bindText(1, id)
                    // Column positions are looked up by name before stepping, so the row is read
                    // by name rather than by SELECT * order. A missing column throws before any
                    // data is read.
                    val columnIndexOrThrow = getColumnIndexOrThrow(prepare2, "id")
                    val columnIndexOrThrow2 = getColumnIndexOrThrow(prepare2, "senderId")
                    val columnIndexOrThrow3 = getColumnIndexOrThrow(prepare2, "name")
                    val columnIndexOrThrow4 = getColumnIndexOrThrow(prepare2, "displayName")
                    val columnIndexOrThrow5 = getColumnIndexOrThrow(prepare2, "created")
                    val columnIndexOrThrow6 = getColumnIndexOrThrow(prepare2, "modified")
                    val columnIndexOrThrow7 = getColumnIndexOrThrow(prepare2, "typeName")
                    val columnIndexOrThrow8 = getColumnIndexOrThrow(prepare2, "contentType")
                    val columnIndexOrThrow9 = getColumnIndexOrThrow(prepare2, "description")
                    val columnIndexOrThrow10 = getColumnIndexOrThrow(prepare2, "length")
                    val columnIndexOrThrow11 = getColumnIndexOrThrow(prepare2, "folder")
                    val columnIndexOrThrow12 = getColumnIndexOrThrow(prepare2, "parentId")
                    val columnIndexOrThrow13 = getColumnIndexOrThrow(prepare2, "appRoot")
                    val columnIndexOrThrow14 = getColumnIndexOrThrow(prepare2, "subscriptionToken")
                    val columnIndexOrThrow15 = getColumnIndexOrThrow(prepare2, "likeCountResponse")
                    val columnIndexOrThrow16 = getColumnIndexOrThrow(prepare2, "commentCount")
                    val columnIndexOrThrow17 = getColumnIndexOrThrow(prepare2, "permissions")
                    val columnIndexOrThrow18 = getColumnIndexOrThrow(prepare2, "imageMetaData")
                    val columnIndexOrThrow19 = getColumnIndexOrThrow(prepare2, "subscribedForNotifications")
                    val columnIndexOrThrow20 = getColumnIndexOrThrow(prepare2, "authorName")
                    val columnIndexOrThrow21 = getColumnIndexOrThrow(prepare2, "sender")
                    // Only the first matching row becomes a FileDetails. The arguments are passed
                    // by position, so their order must match the FileDetails constructor.
                    if (prepare2.step()) {
                        // One converters instance parses likeCountResponse, permissions,
                        // imageMetaData and sender, and each receives null when its column is
                        // NULL.
                        val converters = dao.converters
                        // folder and appRoot have three states: NULL stays null, and otherwise any
                        // nonzero integer reads as true, so a stored 2 gives true and 0 gives
                        // false. subscribedForNotifications is read without a null check and is
                        // true when nonzero. commentCount is narrowed with toInt, so a value
                        // outside the Int range does not come back unchanged.
                        return FileDetails(
                            prepare2.getText(columnIndexOrThrow),
                            prepare2.getText(columnIndexOrThrow2),
                            if (prepare2.isNull(columnIndexOrThrow3)) null else prepare2.getText(columnIndexOrThrow3),
                            if (prepare2.isNull(columnIndexOrThrow4)) null else prepare2.getText(columnIndexOrThrow4),
                            prepare2.getLong(columnIndexOrThrow5),
                            prepare2.getLong(columnIndexOrThrow6),
                            if (prepare2.isNull(columnIndexOrThrow7)) null else prepare2.getText(columnIndexOrThrow7),
                            if (prepare2.isNull(columnIndexOrThrow8)) null else prepare2.getText(columnIndexOrThrow8),
                            if (prepare2.isNull(columnIndexOrThrow9)) null else prepare2.getText(columnIndexOrThrow9),
                            if (prepare2.isNull(columnIndexOrThrow10)) null else prepare2.getLong(columnIndexOrThrow10),
                            (if (prepare2.isNull(columnIndexOrThrow11)) null else prepare2.getLong(columnIndexOrThrow11).toInt())?.let { it != 0 },
                            if (prepare2.isNull(columnIndexOrThrow12)) null else prepare2.getText(columnIndexOrThrow12),
                            (if (prepare2.isNull(columnIndexOrThrow13)) null else prepare2.getLong(columnIndexOrThrow13).toInt())?.let { it != 0 },
                            if (prepare2.isNull(columnIndexOrThrow14)) null else prepare2.getText(columnIndexOrThrow14),
                            converters.convertLikeCountResponse(
                                if (prepare2.isNull(columnIndexOrThrow15)) null else prepare2.getText(columnIndexOrThrow15)
                            ),
                            if (prepare2.isNull(columnIndexOrThrow16)) null else prepare2.getLong(columnIndexOrThrow16).toInt(),
                            converters.convertPermissionResponse(
                                if (prepare2.isNull(columnIndexOrThrow17)) null else prepare2.getText(columnIndexOrThrow17)
                            ),
                            converters.convertImageMetaData(
                                if (prepare2.isNull(columnIndexOrThrow18)) null else prepare2.getText(columnIndexOrThrow18)
                            ),
                            prepare2.getLong(columnIndexOrThrow19).toInt() != 0,
                            if (prepare2.isNull(columnIndexOrThrow20)) null else prepare2.getText(columnIndexOrThrow20),
                            converters.convertSenderResponse(
                                if (prepare2.isNull(columnIndexOrThrow21)) null else prepare2.getText(columnIndexOrThrow21)
                            )
                        )
                    }
                    // If no row exists for the id, the result is null rather than an exception.
                    return null
                } finally {
                    prepare2.close()
                }
            }
            else -> {
                // This default branch runs the same likeCountResponse query as index 0, so any
                // querys value other than 0 or 1 behaves like 0.
                val prepare3 = _connection.prepare("SELECT likeCountResponse FROM file_details WHERE id = ?")
                try {
                    prepare3.bindText(1, id)
                    if (prepare3.step()) {
                        return dao.converters.convertLikeCountResponse(if (prepare3.isNull(0)) null else prepare3.getText(0))
                    }
                    return null
                } finally {
                    prepare3.close()
                }
            }
        }
    }
}
