/*
 * Maps an integer kind, fixed at construction, onto one of thirty bodies. Each body casts its
 * single untyped argument to the type it expects and returns a value or Unit. Kinds 5 to 7 and 16
 * upward take a SQLiteConnection and run one statement on it; the other kinds cover JSON builder
 * settings, error logging, dependency registration, row grouping and search-term handling. No
 * state besides kind is kept, so one instance can be reused. An argument of the wrong type fails
 * with ClassCastException, and every kind above 28 falls through to the final update.
 */
package app.feed

import timber.log.Timber
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import app.core.CoreService
import app.data.Homepage
import app.data.ParcelableState
import app.data.relations.ChannelWithContact
import app.data.relations.ChannelWithContacts
import app.di.DefinitionFunction
import com.quaranix.messenger.android.io.model.receive.PageItemResponse
import kotlinx.serialization.json.JsonBuilder
import org.koin.core.definition.Definition
import org.koin.core.module.Module

/**
 * One-argument function shared by several call sites; [kind] selects which body runs.
 */
class DispatchFunction(
    val kind: Int
) : Function1<Any?, Any?> {

    /**
     * The first argument is accepted but not stored, so only kind decides behaviour.
     */
    constructor(source: h8.p_2, kind: Int) : this(kind)

    /**
     * The suppression covers the unchecked Definition cast in kind 3 and the List cast in kind 8.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Returns the page item's id; SearchDataSource uses this kind as its joinToString
        // transform.
        0 -> {
            (p1 as PageItemResponse).id
        }
        1 -> {
            // Lenient parsing that also tolerates fields the model does not declare.
            val builder = p1 as JsonBuilder
            builder.ignoreUnknownKeys = true
            builder.isLenient = true
            Unit
        }
        2 -> {
            // Logs the throwable at error level.
            Timber.e(p1 as Throwable)
            Unit
        }
        3 -> {
            val module = p1 as Module
            // Registers CoreService as a singleton in the given module, built by
            // DefinitionFunction(29).
            module.single<CoreService>(definition = DefinitionFunction(29) as Definition<CoreService>)
            Unit
        }
        4 -> {
            // Same leniency as kind 1, plus writing default values and compact output.
            val builder = p1 as JsonBuilder
            builder.ignoreUnknownKeys = true
            builder.isLenient = true
            builder.encodeDefaults = true
            builder.prettyPrint = false
            Unit
        }
        5 -> {
            // Only checks the argument type, so anything other than a connection throws.
            p1 as SQLiteConnection
            Unit
        }
        6 -> {
            // Returns -1L without touching the database.
            p1 as SQLiteConnection
            -1L
        }
        7 -> {
            val connection = p1 as SQLiteConnection
            val statement = connection.prepare("DELETE FROM bookmarkItems")
            try {
                // step runs the delete, and getTotalChangedRows then reports how many bookmarks
                // were removed; the finally closes the statement even if step throws.
                statement.step()
                getTotalChangedRows(connection)
            } finally {
                statement.close()
            }
        }
        8 -> {
            val list = p1 as List<ChannelWithContact>
            // An empty list maps to EMPTY, which keeps list[0] from being read on no rows.
            if (list.isEmpty()) {
                ChannelWithContacts.EMPTY
            } else {
                // Channel and info come from the first row and contacts from every row; for
                // example, three rows give one object with three contacts, and rows after the
                // first add only their contact.
                ChannelWithContacts(list[0].channel, list.map { it.contact }, list[0].info)
            }
        }
        // Trims the raw term.
        9 -> {
            (p1 as String).trim()
        }
        // True only when the term has a non-whitespace character.
        10 -> {
            (p1 as String).isNotBlank()
        }
        // Builds a clause that matches the term anywhere in any of three name columns; for
        // example, O"Neil becomes O""Neil inside each %…% pattern.
        11 -> {
            // Double quotes are doubled so the term cannot leave the SQL string literal
            val term = (p1 as String).replace("\"", "\"\"")
            "(contact.firstName LIKE \"%$term%\" OR contact.lastName LIKE \"%$term%\" OR contact.displayName LIKE \"%$term%\")"
        }
        12 -> {
            (p1 as String).trim()
        }
        13 -> {
            (p1 as String).isNotBlank()
        }
        // The same quoting as kind 11, matched against the channel name only.
        14 -> {
            // Double quotes are doubled so the term cannot leave the SQL string literal
            val term = (p1 as String).replace("\"", "\"\"")
            "(channel.name LIKE \"%$term%\")"
        }
        // A null state becomes EMPTY, so callers never receive null.
        15 -> {
            (p1 as ParcelableState?) ?: ParcelableState.EMPTY
        }
        16 -> {
            val connection = p1 as SQLiteConnection
            // Deletes all events and returns Unit; unlike kind 7, it reads no changed-row count.
            val statement = connection.prepare("DELETE FROM event")
            try {
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        17 -> {
            val connection = p1 as SQLiteConnection
            // Clears every remote key row and returns Unit.
            val statement = connection.prepare("DELETE FROM eventRemoteKeys")
            try {
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        18 -> {
            val connection = p1 as SQLiteConnection
            val statement = connection.prepare("SELECT * FROM homepage")
            try {
                // Column indexes are resolved once, before the loop, and a missing column throws
                // here.
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val nameIndex = getColumnIndexOrThrow(statement, "name")
                val slugIndex = getColumnIndexOrThrow(statement, "slug")
                val typeNameIndex = getColumnIndexOrThrow(statement, "typeName")
                val visibilityIndex = getColumnIndexOrThrow(statement, "visibility")
                val displayNameIndex = getColumnIndexOrThrow(statement, "displayName")
                val result = ArrayList<Homepage>()
                // step returns false after the last row, so an empty table gives an empty list.
                while (statement.step()) {
                    result.add(
                        Homepage(
                            statement.getText(idIndex),
                            statement.getText(nameIndex),
                            statement.getText(slugIndex),
                            statement.getText(typeNameIndex),
                            statement.getText(visibilityIndex),
                            statement.getText(displayNameIndex)
                        )
                    )
                }
                result
            } finally {
                statement.close()
            }
        }
        19 -> {
            val connection = p1 as SQLiteConnection
            // Returns the first column of the first row as an Int, or null when there is no row or
            // the value is NULL.
            val statement = connection.prepare("SELECT 0 FROM message LEFT JOIN message_attachment ON (message.id = message_attachment.messageId) LEFT JOIN attachment ON (message_attachment.attachmentId = attachment.id) LEFT JOIN file_upload ON (file_upload.serverUid = attachment.serverId) WHERE message.serverId IS NULL")
            try {
                if (statement.step() && !statement.isNull(0)) statement.getLong(0).toInt() else null
            } finally {
                statement.close()
            }
        }
        20 -> {
            val connection = p1 as SQLiteConnection
            // Clears the sync marker table and returns Unit.
            val statement = connection.prepare("DELETE FROM messages_syncmarker")
            try {
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        21 -> {
            val connection = p1 as SQLiteConnection
            // Marks every colleague as seen and returns how many rows changed.
            val statement = connection.prepare("UPDATE newColleagues SET userHasSeen = 1")
            try {
                statement.step()
                getTotalChangedRows(connection)
            } finally {
                statement.close()
            }
        }
        22 -> {
            val connection = p1 as SQLiteConnection
            // Deletes every colleague row and returns the deleted count.
            val statement = connection.prepare("DELETE FROM newColleagues")
            try {
                statement.step()
                getTotalChangedRows(connection)
            } finally {
                statement.close()
            }
        }
        23 -> {
            val connection = p1 as SQLiteConnection
            val statement = connection.prepare("SELECT COUNT(*) FROM newColleagues WHERE userHasSeen = 0")
            try {
                // COUNT yields one non-null row, so the null branch is only a guard.
                if (statement.step() && !statement.isNull(0)) statement.getLong(0).toInt() else null
            } finally {
                statement.close()
            }
        }
        24 -> {
            val connection = p1 as SQLiteConnection
            val statement = connection.prepare("SELECT COUNT(*) FROM news WHERE personalFeedItem = 1")
            try {
                // Falls back to 0 if no row comes back.
                if (statement.step()) statement.getLong(0).toInt() else 0
            } finally {
                statement.close()
            }
        }
        25 -> {
            val connection = p1 as SQLiteConnection
            // Deletes all news and returns the count.
            val statement = connection.prepare("DELETE FROM news")
            try {
                statement.step()
                getTotalChangedRows(connection)
            } finally {
                statement.close()
            }
        }
        26 -> {
            val connection = p1 as SQLiteConnection
            // Removes only personal feed items and returns the count.
            val statement = connection.prepare("DELETE FROM news WHERE personalFeedItem = 1")
            try {
                statement.step()
                getTotalChangedRows(connection)
            } finally {
                statement.close()
            }
        }
        27 -> {
            val connection = p1 as SQLiteConnection
            // COUNT(id) skips rows whose id is NULL.
            val statement = connection.prepare("SELECT COUNT(id) FROM notification")
            try {
                if (statement.step()) statement.getLong(0).toInt() else 0
            } finally {
                statement.close()
            }
        }
        28 -> {
            val connection = p1 as SQLiteConnection
            // Deletes all notifications and returns Unit.
            val statement = connection.prepare("DELETE FROM notification")
            try {
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        else -> {
            val connection = p1 as SQLiteConnection
            // Any kind not listed above lands here and marks every notification as clicked.
            val statement = connection.prepare("UPDATE notification SET clicked = 1")
            try {
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
    }
}
