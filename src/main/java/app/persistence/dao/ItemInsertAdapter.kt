/*
 * Persists ChannelDraft rows and reads back a channel's draft. Writes run as writable transactions
 * through Room's performBlocking: single items go through a ChannelDraftTask whose mode (0, 1 or
 * 2) matches the calling method, and lists go through ConnectionQueryTask. The companion lets a
 * task reach the base-class insertAndReturnEntity through the private super wrapper. getChannel
 * instead runs a read-only query outside a transaction and turns its row list into exactly one
 * draft.
 */
package app.persistence.dao

import app.data.ChannelDraft
import app.persistence.BaseDao

public class ItemInsertAdapter(
    __db: androidx.room.RoomDatabase,
) : BaseDao<ChannelDraft>() {
  public val __db: androidx.room.RoomDatabase

  public val __insertAdapterOfChannelDraft: EntityInsertAdapter2

  public val __updateAdapterOfChannelDraft: EntityDeleteOrUpdateAdapter

  init {
    this.__db = __db
    this.__insertAdapterOfChannelDraft = EntityInsertAdapter2(3)
    this.__updateAdapterOfChannelDraft = EntityDeleteOrUpdateAdapter(5)
  }

  public override fun update(item: ChannelDraft) {
    val task: ChannelDraftTask = ChannelDraftTask(this, item, 0)
    androidx.room.util.performBlocking(__db, false, true, task)
  }

  public override fun updateAll(item: ArrayList<ChannelDraft>) {
    val task: ConnectionQueryTask = ConnectionQueryTask(2, this, item)
    androidx.room.util.performBlocking(__db, false, true, task)
  }

  public override fun insertAndReturnEntity(item: ChannelDraft): ChannelDraft {
    val task: ChannelDraftTask = ChannelDraftTask(this, item, 2)
    return androidx.room.util.performBlocking(__db, false, true, task) as ChannelDraft
  }

  public override fun insertAndReturnId(item: ChannelDraft): Long {
    val task: ChannelDraftTask = ChannelDraftTask(this, item, 1)
    return (androidx.room.util.performBlocking(__db, false, true, task) as Number).toLong()
  }

  public override fun insertAndReturnIds(items: List<ChannelDraft>): List<Long> {
    val task: ConnectionQueryTask = ConnectionQueryTask(1, this, items)
    return androidx.room.util.performBlocking(__db, false, true, task) as List<Long>
  }

  /** The channel's saved draft, read once on subscription; an empty one when it has none. */
  public fun getChannel(channelId: String): io.reactivex.Flowable<ChannelDraft> = io.reactivex.Flowable.fromCallable {
    // The true/false flags ask for a read-only connection with no transaction. The function object
    // is cast to a lambda type so performBlocking accepts it, and its result is taken to be a list
    // of drafts. Rows past the first are ignored by the map that follows.
    @Suppress("UNCHECKED_CAST")
    androidx.room.util.performBlocking(__db, true, false, app.db.DatabaseActionFunction(channelId, 13) as (androidx.sqlite.SQLiteConnection) -> Any?) as List<ChannelDraft>
  }.map { it.firstOrNull() ?: ChannelDraft(channelId, "") }

  private fun superInsertAndReturnEntity(item: ChannelDraft): Any? = super.insertAndReturnEntity(item)

  public companion object {
    // Transaction body: runs the base implementation of insertAndReturnEntity.
    @JvmStatic
    public fun runInsertAndReturnEntity(dao: ItemInsertAdapter, item: ChannelDraft, _connection: androidx.sqlite.SQLiteConnection) {
      dao.superInsertAndReturnEntity(item)
    }
  }
}
