/*
 * Applies a list to the database through the connection passed to invoke. Kind 0 passes it, cast
 * to ArrayList<NewColleague>, to dao.invokeSuperList and returns the list; any other kind updates
 * it through updateAdapter and returns Unit.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection

class ListInsertCallback2(
    private val dao: NewsDao2,
    private val list: ArrayList<*>,
    private val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val connection = p1 as SQLiteConnection

        return when (kind) {
            0 -> {
                dao.invokeSuperList(list as ArrayList<app.data.NewColleague>, connection)
                list
            }

            else -> {
                dao.updateAdapter.handleMultiple(connection, list)
                Unit
            }
        }
    }
}
