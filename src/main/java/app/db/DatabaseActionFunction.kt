/*
 * Runs one action on its argument, chosen by kind and using queryArg as its input. Kinds 0 and 1
 * join queryArg with a string, 2 adds a bearer Authorization header, 3 writes a log line and 19
 * binds queryArg into a statement the caller prepared. Every other kind takes a SQLiteConnection,
 * prepares its own SQL, binds queryArg to each placeholder, steps the statement and closes it.
 * Each branch casts the argument to the type it needs, so an argument of the wrong type throws
 * ClassCastException. Delete branches and the update in kind 8 return a changed-row count, other
 * writes return Unit, and queries return a Boolean, Long, list, row object or null.
 */
package app.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.data.ChannelDraft
import app.data.Cursor2
import app.data.EventRemoteKeys as UploadItem
import app.logging.Logger2
import com.quaranix.messenger.android.io.model.receive.ChannelResponse
import io.ktor.http.HeadersBuilder

/**
 * One-argument function whose behaviour is picked by [kind]; [queryArg] is the string
 * bound into each query or string operation.
 */
class DatabaseActionFunction(
    val queryArg: String,
    val kind: Int
) : Function1<Any?, Any?> {

    /**
     * The when is the whole function body, so the value of the chosen branch is what invoke
     * returns; kind values outside 0..28, including negative ones, fall to the else branch.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        // Plain concatenation with queryArg first, e.g. queryArg "ab" and arg "cd" give "abcd"; a
        // null arg fails the String cast.
        0 -> queryArg + (arg as String)
        1 -> {
            val s = arg as String
            // For a blank arg the longer string wins and ties go to arg: with queryArg "ab", "   "
            // is returned as is, while "" gives "ab"; a non-blank arg is appended to queryArg as
            // in kind 0.
            if (s.isBlank()) (if (s.length >= queryArg.length) s else queryArg)
            else queryArg + s
        }
        2 -> {
            val headers = arg as HeadersBuilder
            // queryArg is sent as the bearer token, so the header value is "Bearer " followed by
            // queryArg.
            headers.append("Authorization", "Bearer " + queryArg)
        }
        3 -> {
            // The cast only checks the argument type; the response is not otherwise read and the
            // log line uses queryArg.
            arg as ChannelResponse
            Logger2.instance.log("Channel " + queryArg + " muted or unmuted")
        }
        4 -> {
            arg as SQLiteConnection
            // Every connection branch follows this shape: the statement is closed in finally, so
            // it is released even when binding or stepping throws, and a value returned from try
            // is still delivered after close.
            val statement = arg.prepare("DELETE FROM page_apps WHERE senderId = ?")
            try {
                statement.bindText(1, queryArg)
                statement.step()
            } finally {
                statement.close()
            }
            // Unit is returned explicitly so that this branch does not hand back the Boolean that
            // step produced.
            Unit
        }
        5 -> {
            arg as SQLiteConnection
            val statement = arg.prepare("DELETE FROM attachment WHERE id= ?")
            try {
                statement.bindText(1, queryArg)
                statement.step()
                // The changed-row count is read before the finally block closes the statement and
                // becomes the branch result, e.g. 0 when no attachment has that id.
                getTotalChangedRows(arg)
            } finally {
                statement.close()
            }
        }
        6 -> {
            arg as SQLiteConnection
            val statement = arg.prepare("UPDATE attachment SET localUri = NULL WHERE id = ?")
            try {
                statement.bindText(1, queryArg)
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        7 -> {
            arg as SQLiteConnection
            val statement = arg.prepare("DELETE FROM attachment WHERE channelId = ?")
            try {
                statement.bindText(1, queryArg)
                statement.step()
                getTotalChangedRows(arg)
            } finally {
                statement.close()
            }
        }
        8 -> {
            arg as SQLiteConnection
            // The upload row stays in the table; only its link to an attachment is cleared, and
            // the count tells the caller whether the id matched a row.
            val statement = arg.prepare("UPDATE attachment_upload SET attachmentId = NULL WHERE id = ?")
            try {
                statement.bindText(1, queryArg)
                statement.step()
                getTotalChangedRows(arg)
            } finally {
                statement.close()
            }
        }
        9 -> {
            arg as SQLiteConnection
            val statement = arg.prepare("DELETE FROM channel_contact WHERE channelId= ?")
            try {
                statement.bindText(1, queryArg)
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        10 -> {
            arg as SQLiteConnection
            // Marks the channel as deleted instead of removing its row, so later reads of the
            // channel still find it.
            val statement = arg.prepare("UPDATE channel SET deleted = 1 WHERE channel.id = ?")
            try {
                statement.bindText(1, queryArg)
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        11 -> {
            arg as SQLiteConnection
            // EXISTS yields 0 or 1, which the code below turns into false or true; null comes back
            // only if no row is returned or the column is NULL.
            val statement = arg.prepare("SELECT EXISTS(SELECT 1 FROM channel where id=?) LIMIT 1")
            try {
                statement.bindText(1, queryArg)
                // The value is read as a Long, narrowed to Int and compared with zero, so 1 gives
                // true and 0 gives false.
                if (statement.step()) {
                    (if (statement.isNull(0)) null else statement.getLong(0).toInt())?.let { it != 0 }
                } else null
            } finally {
                statement.close()
            }
        }
        12 -> {
            arg as SQLiteConnection
            val statement = arg.prepare("SELECT updatedId FROM channel WHERE channel.id = ?")
            try {
                statement.bindText(1, queryArg)
                // Returns null both when no channel matches and when its updatedId column is NULL,
                // so callers cannot tell those two cases apart.
                if (statement.step() && !statement.isNull(0))
                    statement.getLong(0)
                else null
            } finally {
                statement.close()
            }
        }
        13 -> {
            arg as SQLiteConnection
            val statement = arg.prepare("SELECT * FROM channel_draft WHERE channelId = ? LIMIT 1")
            try {
                statement.bindText(1, queryArg)
                // Column positions come from the prepared statement's column names, so this works
                // before the first step and throws if either column is missing from the table.
                val channelIdIndex = getColumnIndexOrThrow(statement, "channelId")
                val draftIndex = getColumnIndexOrThrow(statement, "draft")
                // Because of LIMIT 1 the list holds at most one draft and is empty when the
                // channel has none.
                ArrayList<ChannelDraft>().let { result ->
                    while (statement.step()) {
                        result.add(ChannelDraft(statement.getText(channelIdIndex), statement.getText(draftIndex)))
                    }
                    result
                }
            } finally {
                statement.close()
            }
        }
        14 -> {
            arg as SQLiteConnection
            val statement = arg.prepare("DELETE FROM channel_pin WHERE channelId = ?")
            try {
                statement.bindText(1, queryArg)
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        15 -> {
            arg as SQLiteConnection
            val statement = arg.prepare("DELETE FROM comment WHERE targetId = ?")
            try {
                statement.bindText(1, queryArg)
                statement.step()
                getTotalChangedRows(arg)
            } finally {
                statement.close()
            }
        }
        16 -> {
            arg as SQLiteConnection
            val statement = arg.prepare("DELETE FROM comment WHERE id = ?")
            try {
                statement.bindText(1, queryArg)
                statement.step()
                getTotalChangedRows(arg)
            } finally {
                statement.close()
            }
        }
        17 -> {
            arg as SQLiteConnection
            val statement = arg.prepare("DELETE FROM communities WHERE id=?")
            try {
                statement.bindText(1, queryArg)
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        18 -> {
            arg as SQLiteConnection
            // Adds one to the stored count in SQL, so no read-then-write round trip is needed; a
            // missing id changes nothing.
            val statement = arg.prepare("UPDATE contact set interactions = interactions + 1 WHERE id = ?")
            try {
                statement.bindText(1, queryArg)
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        19 -> {
            // Here the caller prepares and later steps and closes the statement; this kind only
            // fills placeholder 1.
            val statement = arg as SQLiteStatement
            statement.bindText(1, queryArg)
        }
        20 -> {
            arg as SQLiteConnection
            val statement = arg.prepare("SELECT * FROM eventRemoteKeys WHERE id = ?")
            try {
                statement.bindText(1, queryArg)
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val prevPageIndex = getColumnIndexOrThrow(statement, "prevPage")
                val nextPageIndex = getColumnIndexOrThrow(statement, "nextPage")
                if (statement.step()) {
                    val str = statement.getText(idIndex)
                    // A NULL page column becomes a null Int, while a present value is read as a
                    // Long and narrowed to Int.
                    val prevPage = if (statement.isNull(prevPageIndex)) null else statement.getLong(prevPageIndex).toInt()
                    val nextPage = if (statement.isNull(nextPageIndex)) null else statement.getLong(nextPageIndex).toInt()
                    UploadItem(str, prevPage, nextPage)
                } else {
                    // Unlike kind 28, a missing row is an error here rather than a null result.
                    throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <com.quaranix.messenger.android.io.persistence.`data`.EventRemoteKey>.")
                }
            } finally {
                statement.close()
            }
        }
        21 -> {
            arg as SQLiteConnection
            val statement = arg.prepare("DELETE FROM message_attachment WHERE messageId= ?")
            try {
                statement.bindText(1, queryArg)
                statement.step()
                getTotalChangedRows(arg)
            } finally {
                statement.close()
            }
        }
        22 -> {
            arg as SQLiteConnection
            val statement = arg.prepare("DELETE FROM message_attachment WHERE attachmentId= ?")
            try {
                statement.bindText(1, queryArg)
                statement.step()
                getTotalChangedRows(arg)
            } finally {
                statement.close()
            }
        }
        23 -> {
            arg as SQLiteConnection
            val statement = arg.prepare("UPDATE message SET hasAttachments=0, message='', deleted=1 WHERE serverId = ? OR id =?")
            try {
                // The same value is bound to both placeholders, so a row is cleared if either its
                // serverId or its local id equals queryArg.
                statement.bindText(1, queryArg)
                statement.bindText(2, queryArg)
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        24 -> {
            arg as SQLiteConnection
            val statement = arg.prepare("DELETE FROM message WHERE channelId = ?")
            try {
                statement.bindText(1, queryArg)
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        25 -> {
            arg as SQLiteConnection
            val statement = arg.prepare("SELECT created FROM message WHERE channelId = ? ORDER BY created DESC LIMIT 1")
            try {
                statement.bindText(1, queryArg)
                // With DESC and LIMIT 1 the list holds at most the newest created value and is
                // empty for a channel with no messages.
                ArrayList<Long>().let { result ->
                    while (statement.step()) {
                        result.add(statement.getLong(0))
                    }
                    result
                }
            } finally {
                statement.close()
            }
        }
        26 -> {
            arg as SQLiteConnection
            // Same query and result shape as kind 25.
            val statement = arg.prepare("SELECT created FROM message WHERE channelId = ? ORDER BY created DESC LIMIT 1")
            try {
                statement.bindText(1, queryArg)
                ArrayList<Long>().let { result ->
                    while (statement.step()) {
                        result.add(statement.getLong(0))
                    }
                    result
                }
            } finally {
                statement.close()
            }
        }
        27 -> {
            arg as SQLiteConnection
            val statement = arg.prepare("DELETE FROM message WHERE id = ?")
            try {
                statement.bindText(1, queryArg)
                statement.step()
                getTotalChangedRows(arg)
            } finally {
                statement.close()
            }
        }
        28 -> {
            arg as SQLiteConnection
            val statement = arg.prepare("SELECT * FROM messages_syncmarker WHERE channelId = ?")
            try {
                statement.bindText(1, queryArg)
                val channelIdIndex = getColumnIndexOrThrow(statement, "channelId")
                val minIndex = getColumnIndexOrThrow(statement, "minLastSyncedUpdatedId")
                val maxIndex = getColumnIndexOrThrow(statement, "maxLastSyncedUpdatedId")
                if (statement.step()) {
                    val str = statement.getText(channelIdIndex)
                    // Both bounds are read as non-null Longs, and the result is null when the
                    // channel has no marker row.
                    val minUpdatedId = statement.getLong(minIndex)
                    val maxUpdatedId = statement.getLong(maxIndex)
                    Cursor2(minUpdatedId, maxUpdatedId, str)
                } else null
            } finally {
                statement.close()
            }
        }
        else -> {
            // Handles every kind not matched above and returns the number of rows the delete
            // removed.
            arg as SQLiteConnection
            val statement = arg.prepare("DELETE FROM newColleagues WHERE id = ?")
            try {
                statement.bindText(1, queryArg)
                statement.step()
                getTotalChangedRows(arg)
            } finally {
                statement.close()
            }
        }
    }
}
