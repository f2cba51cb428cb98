/*
 * Reads widget rows into ContentBlock objects over a connection it is handed, choosing by variant
 * between a single-row lookup and a list. Both paths prepare a statement, bind it, resolve nine
 * column indexes by name, step through the rows and close the statement in finally. Type text
 * becomes a WidgetType and settings text goes through the DAO's statementCache; a null in either
 * throws IllegalStateException. The single-row path also throws when no row matches, while the
 * list path returns an empty list.
 */
package app.persistence.dao

import androidx.room.util.getColumnIndexOrThrow

import androidx.sqlite.SQLiteConnection
import app.data.ContentBlock
import com.quaranix.messenger.android.io.persistence.data.WidgetType

// Variant 0 loads one widget by id; any other variant loads the RTE widgets of a parent.
class WidgetQuery(
    val parentId: String,
    val dao: PollDao,
    val variant: Int
) : Function1<SQLiteConnection, Any?> {

    /**
     * Returns a ContentBlock for variant 0 and an ArrayList of ContentBlock otherwise, both typed
     * as Any?, so the caller has to cast by variant.
     */
    override fun invoke(driver: SQLiteConnection): Any? {
        when (variant) {
            0 -> {
                // parentId is bound as the widget's own id in this branch.
                val statement = driver.prepare("SELECT * FROM widget WHERE id = ?")
                try {
                    statement.bindText(1, parentId)
                    // Indexes are resolved by name before stepping; a missing column throws before
                    // any row is read.
                    val idCol = getColumnIndexOrThrow(statement, "id")
                    val parentIdCol = getColumnIndexOrThrow(statement, "parentId")
                    val parentTypeCol = getColumnIndexOrThrow(statement, "parentType")
                    val typeCol = getColumnIndexOrThrow(statement, "type")
                    val keyCol = getColumnIndexOrThrow(statement, "key")
                    val slotCol = getColumnIndexOrThrow(statement, "slot")
                    val priorityCol = getColumnIndexOrThrow(statement, "priority")
                    val settingsCol = getColumnIndexOrThrow(statement, "settings")
                    val revisionCol = getColumnIndexOrThrow(statement, "revisionNumber")

                    // Only the first row is read; any further rows with the same id are ignored.
                    if (statement.step()) {
                        val id = statement.getText(idCol)
                        val parentIdVal = statement.getText(parentIdCol)
                        val parentType = statement.getText(parentTypeCol)
                        val typeStr = if (statement.isNull(typeCol)) null else statement.getText(typeCol)
                        // WidgetType is built from the stored text; a NULL type column throws
                        // rather than giving a widget without a type.
                        val type = typeStr?.let { WidgetType(it) }
                            ?: throw IllegalStateException("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.WidgetType', but it was NULL.")

                        val key = statement.getText(keyCol)
                        val slot = statement.getText(slotCol)
                        val priority = statement.getLong(priorityCol).toInt()
                        
                        val settingsStr = if (statement.isNull(settingsCol)) null else statement.getText(settingsCol)
                        // Any null result from parseSettings throws, so every returned widget has
                        // settings.
                        val settings = dao.statementCache.parseSettings(settingsStr)
                            ?: throw IllegalStateException("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.WidgetSettings', but it was NULL.")
                        
                        // revisionNumber is the only integer column here that may be NULL, and it
                        // stays null; priority is read without a null check.
                        val revisionNumber = if (statement.isNull(revisionCol)) null else statement.getLong(revisionCol).toInt()

                        return ContentBlock(
                            id = id,
                            parentId = parentIdVal,
                            parentType = parentType,
                            type = type,
                            key = key,
                            slot = slot,
                            priority = priority,
                            settings = settings,
                            revisionNumber = revisionNumber
                        )
                    } else {
                        // An unknown id is an error here, not a null result.
                        throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <com.quaranix.messenger.android.io.persistence.`data`.Widget>.")
                    }
                } finally {
                    // Closes the statement after the return and after every throw above.
                    statement.close()
                }
            }
            else -> {
                // With both revision parameters bound NULL, NULL = revisionNumber is never true
                // but NULL is NULL always is, so the clause passes every row, including rows whose
                // revisionNumber is NULL.
                val query = "SELECT * FROM widget WHERE parentId = ? AND (? = revisionNumber OR ? is NULL) AND type = ?"
                val statement = driver.prepare(query)
                try {
                    statement.bindText(1, parentId)
                    // No revision filter: both revision parameters stay NULL.
                    statement.bindNull(2)
                    statement.bindNull(3)
                    val converter = dao.statementCache
                    // Only rows whose stored type text equals RTE match.
                    statement.bindText(4, "RTE")

                    val idCol = getColumnIndexOrThrow(statement, "id")
                    val parentIdCol = getColumnIndexOrThrow(statement, "parentId")
                    val parentTypeCol = getColumnIndexOrThrow(statement, "parentType")
                    val typeCol = getColumnIndexOrThrow(statement, "type")
                    val keyCol = getColumnIndexOrThrow(statement, "key")
                    val slotCol = getColumnIndexOrThrow(statement, "slot")
                    val priorityCol = getColumnIndexOrThrow(statement, "priority")
                    val settingsCol = getColumnIndexOrThrow(statement, "settings")
                    val revisionCol = getColumnIndexOrThrow(statement, "revisionNumber")

                    val resultList = ArrayList<ContentBlock>()
                    // With no ORDER BY, rows come in whatever order SQLite returns them; no match
                    // gives an empty list.
                    while (statement.step()) {
                        val id = statement.getText(idCol)
                        val parentIdVal = statement.getText(parentIdCol)
                        val parentType = statement.getText(parentTypeCol)
                        val typeStrVal = if (statement.isNull(typeCol)) null else statement.getText(typeCol)
                        val type = typeStrVal?.let { WidgetType(it) }
                            ?: throw IllegalStateException("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.WidgetType', but it was NULL.")

                        val key = statement.getText(keyCol)
                        val slot = statement.getText(slotCol)
                        val priority = statement.getLong(priorityCol).toInt()
                        
                        val settingsStr = if (statement.isNull(settingsCol)) null else statement.getText(settingsCol)
                        val settings = converter.parseSettings(settingsStr)
                            ?: throw IllegalStateException("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.WidgetSettings', but it was NULL.")
                        
                        val revisionNumber = if (statement.isNull(revisionCol)) null else statement.getLong(revisionCol).toInt()

                        resultList.add(
                            ContentBlock(
                                id = id,
                                parentId = parentIdVal,
                                parentType = parentType,
                                type = type,
                                key = key,
                                slot = slot,
                                priority = priority,
                                settings = settings,
                                revisionNumber = revisionNumber
                            )
                        )
                    }
                    return resultList
                } finally {
                    statement.close()
                }
            }
        }
    }
}
