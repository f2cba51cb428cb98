package app.persistence.dao

import app.data.LikesEntityRow

// kind 0: insert the rows through the adapter, otherwise: run the inherited list insert and return the rows
internal class CommentBatchAction(
    private val dao : CommentDao,
    private val list: ArrayList<LikesEntityRow>,
    private val kind:Int

) : Function1<androidx.sqlite.SQLiteConnection, Any?> {
    /**
     * Kind 0 returns Unit and any other kind returns the list, so the caller's cast must match the
     * kind it passed.
     */
    override fun invoke(connection: androidx.sqlite.SQLiteConnection) : Any? {
        when(kind) {
            0->{
                connection.let {
                    dao.insertMany.handleMultiple(it, list)

                } ; return Unit
            }

            else->{
                // Hands the insert back to the DAO, which calls the inherited list insert.
                this.dao.insertList(list, connection)
                return  list
            }
        }


    }
}
