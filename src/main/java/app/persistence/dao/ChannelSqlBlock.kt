/*
 * Runs one SQL statement on a connection that the caller supplies, with kind choosing the
 * statement. Kind 0 sets a channel's message and updated time, kind 1 looks up a message id in a
 * channel, and any other kind deletes matching notifications. Every statement takes its three
 * parameters from the same three fields, so timestamp serves as the update time, the row offset or
 * the lower bound of created, depending on kind. The secondary constructor fixes kind at 0 and
 * only reorders the arguments.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection

/**
 * Runs one of the channel, message or notification statements, selected by [kind].
 */
class ChannelSqlBlock(
    val channelId: String,
    val text: String,
    val kind: Int,
    val timestamp: Long,
) : (SQLiteConnection) -> Any? {
    constructor(timestamp: Long, channelId: String, text: String) : this(channelId, text, 0, timestamp)

    override fun invoke(connection: SQLiteConnection): Any? {
        when (kind) {
            0 -> {
                val _stmt = connection.prepare("UPDATE channel SET message=?, updated=? WHERE channel.id=?")
                try {
                    val _argIndex = 1
                    _stmt.bindText(_argIndex, text)
                    val _argIndex_2 = 2
                    _stmt.bindLong(_argIndex_2, timestamp)
                    val _argIndex_3 = 3
                    _stmt.bindText(_argIndex_3, channelId)
                    // step runs the UPDATE once. A channel id that matches no row changes nothing
                    // and raises no error.
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            }

            1 -> {
                // The OR IS NULL keeps messages without a contact, because contact != ? evaluates
                // to NULL for them and would drop them. timestamp is bound as the OFFSET here, so
                // 0 gives the newest other message and 1 the one before it.
                val _stmt = connection.prepare("SELECT id FROM message WHERE channelId = ? AND (contact != ? OR contact IS NULL) ORDER BY created DESC LIMIT 1 OFFSET ?")
                try {
                    val _argIndex = 1
                    _stmt.bindText(_argIndex, channelId)
                    val _argIndex_2 = 2
                    _stmt.bindText(_argIndex_2, text)
                    val _argIndex_3 = 3
                    _stmt.bindLong(_argIndex_3, timestamp)
                    // Returns null when the offset runs past the last match or when the matched id
                    // column is NULL.
                    val _result = if (_stmt.step()) {
                        if (_stmt.isNull(0)) null else _stmt.getText(0)
                    } else {
                        null
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }

            else -> {
                // Deletes only notifications created at or after timestamp. For example, timestamp
                // 100 removes rows created at 100 and 150 but keeps one created at 99.
                val _stmt = connection.prepare("DELETE FROM notification WHERE targetId = ? AND typeName = ? AND created >= ?")
                try {
                    val _argIndex = 1
                    _stmt.bindText(_argIndex, channelId)
                    val _argIndex_2 = 2
                    _stmt.bindText(_argIndex_2, text)
                    val _argIndex_3 = 3
                    _stmt.bindLong(_argIndex_3, timestamp)
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            }
        }
        // Kinds 0 and 2 return Unit here, while kind 1 has already returned its id or null.
        return Unit
    }
}
