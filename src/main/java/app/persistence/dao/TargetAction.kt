/*
 * Runs one write of a TimelineItem on the given connection, chosen by kind: 0 inserts through
 * TimelineDao's transactional helper and returns the item, 1 returns the new row id from
 * insertionAdapter, and others go to upsertAdapter and return Unit.
 */
package app.persistence.dao

import app.data.TimelineItem

internal class TargetAction(

    private val dao:TimelineDao,

    private val value: TimelineItem ,
    private val kind : Int

) : Function1<androidx.sqlite.SQLiteConnection, Any?> {

    override fun invoke(connection: androidx.sqlite.SQLiteConnection) : Any? {


        when (kind) {

            0 -> {
                TimelineDao.`insertItemInTransaction` (dao, value, connection)
                return value
            }

            1 -> {

                return dao.insertionAdapter.insertAndReturnId(connection, value)


            }
            else ->{

                 dao.upsertAdapter.handle(connection, value)

                return Unit
            }
        }


    }
}
