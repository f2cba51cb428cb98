/*
 * Looks up at most one Message on a given connection, chosen by kind. With kind 0, argument is
 * treated as a channelId, and the result is that channel's newest message by created. With any
 * other kind, argument is treated as a serverId, and the result is the first matching row. Both
 * branches prepare one statement, resolve each column's index by name, map the first row (if any)
 * to a Message and close the statement in finally. MessageDao.findById runs kind 0 inside a
 * read-only performBlocking.
 */
package app.persistence.dao

import androidx.room.util.getColumnIndexOrThrow

import app.data.Message
import app.data.DeliveryState as SyncingState
import androidx.sqlite.SQLiteConnection
import com.quaranix.messenger.android.io.model.NotificationType
import com.quaranix.messenger.android.io.model.NotificationType.Companion as NotificationTypes

/**
 * The class is a function over a connection, so an instance can run as, or inside, a
 * performBlocking block.
 */
class MessageLookup(
  val argument: String,
  val dao: MessageDao,
  val kind: Int,
) : (SQLiteConnection) -> Message? {
  /**
   * Only kind 0 selects the channel query; every other value, including negatives, falls through
   * to the serverId query.
   */
  override fun invoke(connection: SQLiteConnection): Message? = when (kind) {
    0 -> {
      // created DESC with LIMIT 1 returns the newest message; when several rows share the same
      // created value, SQLite picks among them.
      val _stmt = connection.prepare("SELECT * FROM message WHERE channelId = ? ORDER BY created DESC LIMIT 1")
      try {
        var _argIndex = 1
        // argument fills the only placeholder, at index 1.
        _stmt.bindText(_argIndex, argument)
        // Indexes are looked up by name, so SELECT * may return the columns in any order; a
        // missing column throws before any row is read.
        val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfServerId = getColumnIndexOrThrow(_stmt, "serverId")
        val _columnIndexOfChannelId = getColumnIndexOrThrow(_stmt, "channelId")
        val _columnIndexOfMessage = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfNotificationType = getColumnIndexOrThrow(_stmt, "notificationType")
        val _columnIndexOfNotificationArg1 = getColumnIndexOrThrow(_stmt, "notificationArg1")
        val _columnIndexOfNotificationArg2 = getColumnIndexOrThrow(_stmt, "notificationArg2")
        val _columnIndexOfCreated = getColumnIndexOrThrow(_stmt, "created")
        val _columnIndexOfContact = getColumnIndexOrThrow(_stmt, "contact")
        val _columnIndexOfUpdatedId = getColumnIndexOrThrow(_stmt, "updatedId")
        val _columnIndexOfSyncingState = getColumnIndexOrThrow(_stmt, "syncingState")
        val _columnIndexOfHasAttachments = getColumnIndexOrThrow(_stmt, "hasAttachments")
        val _columnIndexOfDeleted = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: Message?
        if (_stmt.step()) {
          // id and channelId are read without a null check, as are created, updatedId and deleted
          // below.
          val _tmpId: String = _stmt.getText(_columnIndexOfId)
          val _tmpServerId: String? =
              if (_stmt.isNull(_columnIndexOfServerId)) null else _stmt.getText(_columnIndexOfServerId)
          val _tmpChannelId: String = _stmt.getText(_columnIndexOfChannelId)
          val _tmpMessage: String? =
              if (_stmt.isNull(_columnIndexOfMessage)) null else _stmt.getText(_columnIndexOfMessage)
          val _tmpNotificationTypeValue: String? =
              if (_stmt.isNull(_columnIndexOfNotificationType)) null else _stmt.getText(_columnIndexOfNotificationType)
          // fromValue sees only non-null text; a NULL column stays null.
          val _tmpNotificationType: NotificationType? =
              if (_tmpNotificationTypeValue != null) NotificationTypes.fromValue(_tmpNotificationTypeValue) else null
          val _tmpNotificationArg1: String? =
              if (_stmt.isNull(_columnIndexOfNotificationArg1)) null else _stmt.getText(_columnIndexOfNotificationArg1)
          val _tmpNotificationArg2: String? =
              if (_stmt.isNull(_columnIndexOfNotificationArg2)) null else _stmt.getText(_columnIndexOfNotificationArg2)
          // created and updatedId are read as Long with no null check.
          val _tmpCreated: Long = _stmt.getLong(_columnIndexOfCreated)
          val _tmpContact: String? =
              if (_stmt.isNull(_columnIndexOfContact)) null else _stmt.getText(_columnIndexOfContact)
          val _tmpUpdatedId: Long = _stmt.getLong(_columnIndexOfUpdatedId)
          // There is no isNull check here; the stored name goes to valueOf only when getText
          // returns a non-null value.
          val _tmpSyncingStateValue: String? = _stmt.getText(_columnIndexOfSyncingState)
          val _tmpSyncingState: SyncingState? =
              if (_tmpSyncingStateValue != null) SyncingState.valueOf(_tmpSyncingStateValue) else null
          // error() throws IllegalStateException, so a Message is never built with a null state;
          // the finally block still closes the statement.
          if (_tmpSyncingState == null) {
            error("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.SyncingState', but it was NULL.")
          }
          val _tmpHasAttachmentsValue: Int? =
              if (_stmt.isNull(_columnIndexOfHasAttachments)) null else _stmt.getLong(_columnIndexOfHasAttachments).toInt()
          // NULL stays null, 0 gives false, and any other value gives true.
          val _tmpHasAttachments: Boolean? =
              if (_tmpHasAttachmentsValue != null) _tmpHasAttachmentsValue != 0 else null
          // deleted is treated as never NULL: 0 gives false, and anything else gives true.
          val _tmpDeleted: Boolean = _stmt.getLong(_columnIndexOfDeleted).toInt() != 0
          // The arguments follow the Message constructor's parameter order, the same order
          // MessageDao.readMessage uses.
          _result = Message(
              _tmpId,
              _tmpServerId,
              _tmpChannelId,
              _tmpMessage,
              _tmpNotificationType,
              _tmpNotificationArg1,
              _tmpNotificationArg2,
              _tmpCreated,
              _tmpContact,
              _tmpUpdatedId,
              _tmpSyncingState,
              _tmpHasAttachments,
              _tmpDeleted,
            )
        } else {
          // No matching row means the caller gets null.
          _result = null
        }
        // This last expression is the value of the when branch.
        _result
      } finally {
        // Runs on both return and exception, so the statement never outlives the call.
        _stmt.close()
      }
    }

    else -> {
      // There is no ORDER BY, so if several rows share a serverId, which one comes back is up to
      // SQLite.
      val _stmt = connection.prepare("SELECT * FROM message WHERE serverId = ? LIMIT 1")
      try {
        var _argIndex = 1
        _stmt.bindText(_argIndex, argument)
        // From here on, the column lookup and row mapping repeat kind 0 line for line; any change
        // to the message columns must be made in both branches.
        val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfServerId = getColumnIndexOrThrow(_stmt, "serverId")
        val _columnIndexOfChannelId = getColumnIndexOrThrow(_stmt, "channelId")
        val _columnIndexOfMessage = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfNotificationType = getColumnIndexOrThrow(_stmt, "notificationType")
        val _columnIndexOfNotificationArg1 = getColumnIndexOrThrow(_stmt, "notificationArg1")
        val _columnIndexOfNotificationArg2 = getColumnIndexOrThrow(_stmt, "notificationArg2")
        val _columnIndexOfCreated = getColumnIndexOrThrow(_stmt, "created")
        val _columnIndexOfContact = getColumnIndexOrThrow(_stmt, "contact")
        val _columnIndexOfUpdatedId = getColumnIndexOrThrow(_stmt, "updatedId")
        val _columnIndexOfSyncingState = getColumnIndexOrThrow(_stmt, "syncingState")
        val _columnIndexOfHasAttachments = getColumnIndexOrThrow(_stmt, "hasAttachments")
        val _columnIndexOfDeleted = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: Message?
        if (_stmt.step()) {
          val _tmpId: String = _stmt.getText(_columnIndexOfId)
          val _tmpServerId: String? =
              if (_stmt.isNull(_columnIndexOfServerId)) null else _stmt.getText(_columnIndexOfServerId)
          val _tmpChannelId: String = _stmt.getText(_columnIndexOfChannelId)
          val _tmpMessage: String? =
              if (_stmt.isNull(_columnIndexOfMessage)) null else _stmt.getText(_columnIndexOfMessage)
          val _tmpNotificationTypeValue: String? =
              if (_stmt.isNull(_columnIndexOfNotificationType)) null else _stmt.getText(_columnIndexOfNotificationType)
          val _tmpNotificationType: NotificationType? =
              if (_tmpNotificationTypeValue != null) NotificationTypes.fromValue(_tmpNotificationTypeValue) else null
          val _tmpNotificationArg1: String? =
              if (_stmt.isNull(_columnIndexOfNotificationArg1)) null else _stmt.getText(_columnIndexOfNotificationArg1)
          val _tmpNotificationArg2: String? =
              if (_stmt.isNull(_columnIndexOfNotificationArg2)) null else _stmt.getText(_columnIndexOfNotificationArg2)
          val _tmpCreated: Long = _stmt.getLong(_columnIndexOfCreated)
          val _tmpContact: String? =
              if (_stmt.isNull(_columnIndexOfContact)) null else _stmt.getText(_columnIndexOfContact)
          val _tmpUpdatedId: Long = _stmt.getLong(_columnIndexOfUpdatedId)
          // As in kind 0, the name is converted only when getText returns a non-null value.
          val _tmpSyncingStateValue: String? = _stmt.getText(_columnIndexOfSyncingState)
          val _tmpSyncingState: SyncingState? =
              if (_tmpSyncingStateValue != null) SyncingState.valueOf(_tmpSyncingStateValue) else null
          // A null state throws IllegalStateException here too, before any Message is built.
          if (_tmpSyncingState == null) {
            error("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.SyncingState', but it was NULL.")
          }
          val _tmpHasAttachmentsValue: Int? =
              if (_stmt.isNull(_columnIndexOfHasAttachments)) null else _stmt.getLong(_columnIndexOfHasAttachments).toInt()
          val _tmpHasAttachments: Boolean? =
              if (_tmpHasAttachmentsValue != null) _tmpHasAttachmentsValue != 0 else null
          // 0 gives false, and any other value gives true.
          val _tmpDeleted: Boolean = _stmt.getLong(_columnIndexOfDeleted).toInt() != 0
          _result = Message(
              _tmpId,
              _tmpServerId,
              _tmpChannelId,
              _tmpMessage,
              _tmpNotificationType,
              _tmpNotificationArg1,
              _tmpNotificationArg2,
              _tmpCreated,
              _tmpContact,
              _tmpUpdatedId,
              _tmpSyncingState,
              _tmpHasAttachments,
              _tmpDeleted,
            )
        } else {
          // A serverId with no row gives null.
          _result = null
        }
        _result
      } finally {
        // The statement is closed on every path, as in kind 0.
        _stmt.close()
      }
    }
  }
}
