package app.persistence.dao

import messenger.ui.ResultHandler
import androidx.room.RoomDatabase as AppDatabase
import app.persistence.BaseDao
import app.feed.DispatchFunction
import java.util.ArrayList

/**
 * A DAO over BaseDao<Nothing>: its item parameters can never hold a value, so the inserts can only
 * be called with empty lists.
 */
class InsertionDao(
    __db: AppDatabase
) : BaseDao<Nothing>() {
    val database: AppDatabase = __db
    /**
     * Index 0 selects attachment_download in EntityInsertAdapter2, whose bind branch throws for
     * any entity.
     */
    val insertAdapter = EntityInsertAdapter2(0)
    val deleteOrUpdateAdapter = EntityDeleteOrUpdateAdapter2(1)

    public override fun insert(item: Nothing) {
        val block = DispatchFunction(this, 5)

        // Each call runs its block through the database with the same two flags; the result is
        // what the block returns.
        androidx.room.util.performBlocking(database, false, true, block)
    }

    public override fun insertList(item: ArrayList<Nothing>) {
        val block = ResultHandler(23, this, item)

        androidx.room.util.performBlocking(database, false, true, block)
    }

    public override fun insertAndReturnId(item: Nothing): Long {
        val block = DispatchFunction(this, 6)
        // The block's result is cast to Number, so a block that returns any other type throws
        // here.
        return (androidx.room.util.performBlocking(database, false, true, block) as Number).toLong()
    }

    public override fun insertAndReturnIds(items: List<Nothing>): List<Long> {
        val block = ResultHandler(22, this, items)
        return androidx.room.util.performBlocking(database, false, true, block) as List<Long>
    }
}
