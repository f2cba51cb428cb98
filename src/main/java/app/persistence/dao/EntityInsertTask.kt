/*
 * Runs one ChannelPin write on the connection opened by EntityInsertAdapter. The mode picks the
 * adapter's update adapter, its insert adapter, or its base insertAndReturnEntity.
 */
package app.persistence.dao

import app.data.ChannelPin

public class EntityInsertTask(
    public val dao: EntityInsertAdapter,
    public val entity: ChannelPin,
    public val mode: Int,
) : Function1<androidx.sqlite.SQLiteConnection, Any?> {
  public override fun invoke(_connection: androidx.sqlite.SQLiteConnection): Any? {
    // mode 0: update adapter, mode 1: insert adapter with result, otherwise the base insertAndReturnEntity
    when (mode) {
      0 -> {
        dao.__updateAdapterOfChannelPin.handle(_connection, entity)
        return Unit
      }
      1 -> return dao.__insertAdapterOfChannelPin.insertAndReturnId(_connection, entity)
      else -> {
        // The base call's own result is dropped, and the caller gets the unchanged input item
        // back.
        EntityInsertAdapter.runInsertAndReturnEntity(dao, entity, _connection)
        return entity
      }
    }
  }
}
