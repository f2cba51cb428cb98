/*
 * Applies one list of communities to the database through the connection passed to invoke. Kind 0
 * deletes them through dao.deleteAdapter and returns Unit; any other kind hands them to
 * CommunityDao.insertCommunities and returns the same list.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteConnection

class ListInsertCallback(
    private val dao: CommunityDao,
    private val items: ArrayList<*>,
    private val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any {
        val connection = p1 as SQLiteConnection

        return when (kind) {
            0 -> {
                dao.deleteAdapter.handleMultiple(connection, items)
                Unit
            }

            else -> {
                CommunityDao.insertCommunities(dao, items as ArrayList<app.data.Community>, connection)
                items
            }
        }
    }
}
