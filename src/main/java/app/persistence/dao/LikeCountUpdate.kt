/*
 * Writes a LikeCountResponse, turned into JSON by the DAO's converters, into timelineItems during
 * a TimelineDao write transaction, and returns how many rows changed. Kind 0 matches by id alone;
 * any other kind also matches rows whose articleId equals the id.
 */
package app.persistence.dao

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse

class LikeCountUpdate(
    val dao: TimelineDao,
    val response: LikeCountResponse?,
    val id: String,
    val kind: Int
) : (SQLiteConnection) -> Any {
    override fun invoke(connection: SQLiteConnection): Any {
        when (kind) {
            0 -> connection.prepare("UPDATE timelineItems SET likeCountResponse = ? WHERE id = ?")
                .use { statement ->
                    val atomicString = dao.converters.likeCountToJson(response)
                    // A null response, or a null from likeCountToJson, is stored as SQL NULL.
                    if (atomicString == null) statement.bindNull(1) else statement.bindText(
                        1,
                        atomicString
                    )
                    statement.bindText(2, id)
                    statement.step()
                    // Returning from inside use still closes the statement. The changed-row count
                    // is read from the connection after step.
                    return getTotalChangedRows(connection)
                }

            else -> connection.prepare("UPDATE timelineItems SET likeCountResponse = ? WHERE id = ? OR articleId = ?")
                .use { statement ->
                    val atomicString = dao.converters.likeCountToJson(response)
                    if (atomicString == null) statement.bindNull(1) else statement.bindText(
                        1,
                        atomicString
                    )
                    statement.bindText(2, id)
                    // The same id fills both placeholders, so id "a" updates item "a" plus every
                    // item whose articleId is "a".
                    statement.bindText(3, id)
                    statement.step()
                    return getTotalChangedRows(connection)
                }
        }
    }
}
