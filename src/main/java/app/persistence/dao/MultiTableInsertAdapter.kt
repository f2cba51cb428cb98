/*
 * Builds an INSERT OR IGNORE statement from the UPDATE statement of an EntityUpdateAdapter2 made
 * for the same dao and table index, so both adapters agree on the table name, column order and
 * binding. The init block parses the table and the SET columns out of that UPDATE text. bind
 * reuses the update adapter's binding through a wrapper that drops every index past the column
 * count.
 */
package app.persistence.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.persistence.BaseDao

/**
 * Insert adapter of the tables whose columns go through the DAO's converters; the table index is
 * the one of [EntityUpdateAdapter2], whose SET columns and bindings it shares. A row that is there
 * already is left alone (the id-returning inserts give -1 for it).
 */
class MultiTableInsertAdapter(
    val dao: BaseDao<*>,
    val tableIndex: Int,
) : EntityInsertAdapter<Any>() {

    private val updateAdapter = EntityUpdateAdapter2(dao, tableIndex)

    private val columns: List<String>

    private val table: String

    init {
        val update = updateAdapter.createQuery()
        // Takes the text between the first pair of backticks, so the table name must be the first
        // backticked token of the UPDATE text. For example, "UPDATE `t` SET ..." gives t.
        table = update.substringAfter('`').substringBefore('`')
        // From "... SET `a` = ?,`b` = ? WHERE `a` = ?" this yields [`a`, `b`] with the backticks
        // kept, which is why createQuery compares each entry against "`internalId`".
        columns = update.substringAfter(" SET ").substringBefore(" WHERE ").split(',').map { it.substringBefore(" = ?") }
    }

    override fun createQuery(): String {
        // An auto-generated key of 0 becomes NULL, so SQLite assigns it.
        val values = columns.joinToString(",") { if (it == "`internalId`") "nullif(?, 0)" else "?" }
        // The column list and the placeholders come out in the same order, so placeholder N
        // matches columns[N-1] and binding index N.
        return "INSERT OR IGNORE INTO `$table` (${columns.joinToString(",")}) VALUES ($values)"
    }

    /** Binds the entity as the update adapter does, less the WHERE key that follows the columns. */
    override fun bind(statement: SQLiteStatement, entity: Any) {
        updateAdapter.bind(ColumnsOnly(statement, columns.size), entity)
    }

    /**
     * Passes every call to the real statement but drops any bind whose 1-based index exceeds
     * count. With 3 columns, the update adapter's WHERE key at index 4 is never bound.
     */
    private class ColumnsOnly(val statement: SQLiteStatement, val count: Int) : SQLiteStatement by statement {
        override fun bindBlob(index: Int, value: ByteArray) { if (index <= count) statement.bindBlob(index, value) }
        override fun bindDouble(index: Int, value: Double) { if (index <= count) statement.bindDouble(index, value) }
        override fun bindLong(index: Int, value: Long) { if (index <= count) statement.bindLong(index, value) }
        override fun bindText(index: Int, value: String) { if (index <= count) statement.bindText(index, value) }
        override fun bindNull(index: Int) { if (index <= count) statement.bindNull(index) }
        override fun bindInt(index: Int, value: Int) { if (index <= count) statement.bindInt(index, value) }
        override fun bindBoolean(index: Int, value: Boolean) { if (index <= count) statement.bindBoolean(index, value) }
        override fun bindFloat(index: Int, value: Float) { if (index <= count) statement.bindFloat(index, value) }
    }
}
