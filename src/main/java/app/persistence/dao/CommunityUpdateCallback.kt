/*
 * Sets a subscription flag and a count on one row, matched by id. Kind 0 writes subscribed and
 * memberCount in the communities table, and any other kind writes subscribed and
 * userSubscriptionsCount in the page table. The invoke argument must be a SQLiteConnection. The
 * statement is prepared, bound, stepped once and closed, and invoke returns Unit.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection

class CommunityUpdateCallback(
    private val subscribed: Boolean,
    private val memberCount: Long,
    private val id: String,
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // SQLite has no boolean type, so true is bound as 1 and false as 0.
                val _tmp = if (subscribed) 1 else 0
                val _tmp_1 = memberCount
                val _tmp_2 = id
                val _connection = p1 as SQLiteConnection

                val sql = "UPDATE communities SET subscribed = ?, memberCount = ?  WHERE id = ?"
                val _stmt = _connection.prepare(sql)
                try {
                    var _argIndex = 1
                    _stmt.bindLong(index = _argIndex, value = _tmp.toLong())
                    _argIndex = 2
                    _stmt.bindLong(index = _argIndex, value = _tmp_1)
                    _argIndex = 3
                    _stmt.bindText(index = _argIndex, value = _tmp_2)
                    // An UPDATE yields no rows, so one step runs it. If no row has this id,
                    // nothing changes and no error is raised.
                    _stmt.step()
                } finally {
                    // Closing in finally frees the statement even when a bind or the step throws.
                    _stmt.close()
                }
            }

            else -> {
                // Same steps as kind 0, aimed at the page table and its userSubscriptionsCount
                // column.
                val _tmp = if (subscribed) 1 else 0
                val _tmp_1 = memberCount
                val _tmp_2 = id
                val _connection = p1 as SQLiteConnection

                val sql = "UPDATE page SET subscribed = ?, userSubscriptionsCount = ?  WHERE id = ?"
                val _stmt = _connection.prepare(sql)
                try {
                    var _argIndex = 1
                    _stmt.bindLong(index = _argIndex, value = _tmp.toLong())
                    _argIndex = 2
                    _stmt.bindLong(index = _argIndex, value = _tmp_1)
                    _argIndex = 3
                    _stmt.bindText(index = _argIndex, value = _tmp_2)
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            }
        }

        return Unit
    }
}
