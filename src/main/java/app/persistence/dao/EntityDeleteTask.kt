package app.persistence.dao

import app.data.LaunchpadCategoryEntity

public class EntityDeleteTask(
    public val dao: TagDao,
    public val entity: LaunchpadCategoryEntity,
    public val mode: Int,
) : Function1<androidx.sqlite.SQLiteConnection, Any?> {
  public override fun invoke(_connection: androidx.sqlite.SQLiteConnection): Any? {
    // mode 0 goes through the insert adapter and returns its result, any other mode through the update adapter
    when (mode) {
      // Despite the class name, nothing here deletes; mode 0 inserts and every other mode updates.
      0 -> return dao.__insertAdapterOfLaunchpadCategoryEntity.insertAndReturnId(_connection, entity)
      else -> {
        dao.__updateAdapterOfLaunchpadCategoryEntity.handle(_connection, entity)
        return Unit
      }
    }
  }
}
