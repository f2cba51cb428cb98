/*
 * Runs one write on an AnalyticsEntity over the given connection: variant 0 inserts it and returns
 * the id result, 1 passes it to deleteAdapter and returns Unit, any other calls
 * insertInTransaction and returns the entity itself.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.AnalyticsEntity

class EntityWriteAction(
    val adapter: AnalyticsDao,
    val entity: AnalyticsEntity,
    val variant: Int
) : Function1<SQLiteConnection, Any?> {

    override fun invoke(driver: SQLiteConnection): Any? {
        return when (variant) {
            0 -> adapter.insertAdapter.insertAndReturnId(driver, entity)
            1 -> {
                adapter.deleteAdapter.handle(driver, entity)
                Unit
            }
            else -> {
                adapter.insertInTransaction(entity, driver)
                entity
            }
        }
    }
}
