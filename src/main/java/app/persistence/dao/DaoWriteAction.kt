/*
 * Runs one write on a NewColleague over the given connection: variant 0 passes it to updateAdapter
 * and returns Unit, any other variant inserts it and returns the adapter's id result.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.NewColleague

class DaoWriteAction(
    val adapter: NewsDao2,
    val entity: NewColleague,
    val variant: Int
) : Function1<SQLiteConnection, Any?> {

    override fun invoke(driver: SQLiteConnection): Any? {
        return when (variant) {
            0 -> {
                adapter.updateAdapter.handle(driver, entity)
                Unit
            }
            else -> adapter.insertAdapter.insertAndReturnId(driver, entity)
        }
    }
}
