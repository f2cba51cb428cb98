/*
 * Performs one Community write on the given connection, chosen by kind: 0 deletes the community
 * and returns Unit, 1 inserts it through CommunityDao.insertCommunity and returns the community,
 * and any other value inserts it and returns the new row id.
 */
package app.persistence.dao

import app.data.Community
import androidx.sqlite.SQLiteConnection

class ChannelTask(
  val dao: CommunityDao,
  val community: Community,
  val kind: Int,
) : (SQLiteConnection) -> Any? {
  override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
    0 -> {
      dao.deleteAdapter.handle(connection, community)
      Unit
    }

    1 -> {
      CommunityDao.insertCommunity(dao, community, connection)
      community
    }

    else -> dao.insertAdapter.insertAndReturnId(connection, community)
  }
}
