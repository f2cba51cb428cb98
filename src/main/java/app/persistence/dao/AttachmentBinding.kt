/*
 * Performs one write of a CommentEntity on a connection passed in, chosen by kind: 0 inserts in a
 * transaction through AttachmentDao and returns the entity, 1 returns the new row id, others
 * update.
 */
package app.persistence.dao

import app.data.CommentEntity

class AttachmentBinding(
    val dao : AttachmentDao,

    private val entity : CommentEntity,

    private val kind : Int
) : Function1<androidx.sqlite.SQLiteConnection, Any?> {


   override fun invoke(dao1 : androidx.sqlite.SQLiteConnection) : Any? {

       when (kind)
       {

           0-> {

               entity.let { AttachmentDao.`insertEntityInTransaction`(this.dao, it, dao1) };
               return entity
           }
           1->{

               return dao.insertAdapter.insertAndReturnId(dao1, entity)
           }

           else->{
               dao.updateAdapter.handle(dao1, entity)

               return  Unit
           }
       }


    }
}
