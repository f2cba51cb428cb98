package app.persistence.dao

import androidx.room.coroutines.createFlow

import androidx.sqlite.SQLiteConnection
import app.data.ChannelEntity
import androidx.room.RoomDatabase as AppDatabase
import app.persistence.BaseDao
import app.persistence.Converters
import io.reactivex.Observable
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx2.asObservable
import messenger.ui.ResultHandler

/**
 * Each write builds a block and hands it to the same executor with the same flags. The kind passed
 * to the block chooses the operation, so the numbers must match the block's when-branches.
 */
class ChannelDao(
    val database: AppDatabase,
) : BaseDao<ChannelEntity>() {
    /**
     * The converter is created once per DAO instance and shared by every read.
     */
    val __converter: Converters = Converters(27)

    val __insertAdapterOfChannelEntity: MultiTableInsertAdapter

    val __deleteAdapterOfChannelEntity: EntityUpdateAdapter2

    init {
        // Both adapters are built in init, so they exist before any write method runs.
        this.__insertAdapterOfChannelEntity = MultiTableInsertAdapter(this, 4)
        this.__deleteAdapterOfChannelEntity = EntityUpdateAdapter2(this, 4)
    }

    override fun insert(item: ChannelEntity) {
        val _executeBlock = ChannelWriteBlock(this, item, 1)
        androidx.room.util.performBlocking(database, false, true, _executeBlock)
    }

    override fun insertAll(item: ArrayList<ChannelEntity>) {
        val _executeBlock = ConnectionQueryTask(0, this, item)
        androidx.room.util.performBlocking(database, false, true, _executeBlock)
    }

    override fun insertAndReturnEntity(item: ChannelEntity): ChannelEntity {
        val _executeBlock = ChannelWriteBlock(this, item, 0)
        // The cast relies on ChannelWriteBlock kind 0 returning the entity.
        return androidx.room.util.performBlocking(database, false, true, _executeBlock) as ChannelEntity
    }

    /**
     * The connection is not used; the inherited method does the work.
     */
    fun insertInTransaction(entity: ChannelEntity, connection: SQLiteConnection) {
        super.insertAndReturnEntity(entity)
    }

    /**
     * The flow re-runs the query whenever the channel table changes. Null results are dropped, so
     * subscribers never see a missing channel.
     */
    fun observeChannel(channelId: String): Observable<ChannelEntity> {
        val queryExecutor = BaseFragment(channelId, this, 0)
        return createFlow(database, false, arrayOf("channel"), queryExecutor)
            .filterNotNull().asObservable(database.getQueryContext())
    }

    override fun insertAndReturnId(item: ChannelEntity): Long {
        val _executeBlock = ChannelWriteBlock(this, item, 2)
        // The result is cast through Number, so any numeric type the block returns becomes a Long.
        return (androidx.room.util.performBlocking(database, false, true, _executeBlock) as Number).toLong()
    }

    override fun insertAndReturnIds(items: List<ChannelEntity>): List<Long> {
        val _executeBlock = ResultHandler(29, this, items)
        return androidx.room.util.performBlocking(database, false, true, _executeBlock) as List<Long>
    }
}
