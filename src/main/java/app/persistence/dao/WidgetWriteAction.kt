/*
 * Runs one write on a ContentBlock over the given connection: variant 0 passes it to deleteAdapter
 * and returns Unit, 1 inserts it and returns the id result, any other calls invokeSuperItem and
 * returns the widget itself.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection
import app.data.ContentBlock

class WidgetWriteAction(
    val dao: PollDao,
    val widget: ContentBlock,
    val variant: Int
) : Function1<SQLiteConnection, Any?> {

    override fun invoke(driver: SQLiteConnection): Any? {
        return when (variant) {
            0 -> {
                dao.deleteAdapter.handle(driver, widget)
                Unit
            }
            1 -> dao.insertAdapter.insertAndReturnId(driver, widget)
            else -> {
                dao.invokeSuperItem(widget, driver)
                widget
            }
        }
    }
}
