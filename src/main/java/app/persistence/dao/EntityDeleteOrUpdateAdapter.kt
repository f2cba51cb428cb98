/*
 * Builds and fills DELETE or UPDATE OR ABORT statements for nineteen tables, chosen by the integer
 * kind fixed at construction. Room's adapter base calls createQuery to get the SQL, then bind for
 * each entity. Because kind never changes, both methods take the matching branch, and any kind
 * outside 0 to 17 falls to the video_preview_data branch in each. Kinds 0, 2 and 7 are deletes
 * that bind only the key. The other kinds are updates that bind every SET column in order, then
 * bind the key columns again for the WHERE clause.
 */
package app.persistence.dao

import androidx.sqlite.SQLiteStatement
import app.data.*

class EntityDeleteOrUpdateAdapter(val kind: Int) : androidx.room.EntityDeleteOrUpdateAdapter<Any?>() {
  // Kinds 0, 2 and 7 delete by id. Every other kind rewrites the whole row, key included, and
  // matches it by its old key. Composite keys such as channelId and contactId in kind 4 take two
  // WHERE placeholders. With ABORT, a constraint failure stops the statement and backs out its
  // changes.
  override fun createQuery(): String = when (kind) {
    0 -> "DELETE FROM `attachment` WHERE `id` = ?"
    1 -> "UPDATE OR ABORT `attachment_download` SET `id` = ?,`downloadId` = ? WHERE `id` = ?"
    2 -> "DELETE FROM `attachment_upload` WHERE `id` = ?"
    3 -> "UPDATE OR ABORT `attachment_upload` SET `id` = ?,`attachmentId` = ?,`channelId` = ? WHERE `id` = ?"
    4 -> "UPDATE OR ABORT `channel_contact` SET `channelId` = ?,`contactId` = ?,`active` = ?,`deleted` = ? WHERE `channelId` = ? AND `contactId` = ?"
    5 -> "UPDATE OR ABORT `channel_draft` SET `channelId` = ?,`draft` = ? WHERE `channelId` = ?"
    6 -> "UPDATE OR ABORT `channel_pin` SET `channelId` = ?,`pinned` = ? WHERE `channelId` = ?"
    7 -> "DELETE FROM `file_upload` WHERE `id` = ?"
    8 -> "UPDATE OR ABORT `homepage` SET `id` = ?,`name` = ?,`slug` = ?,`typeName` = ?,`visibility` = ?,`displayName` = ? WHERE `id` = ?"
    9 -> "UPDATE OR ABORT `message_attachment` SET `messageId` = ?,`attachmentId` = ? WHERE `messageId` = ? AND `attachmentId` = ?"
    10 -> "UPDATE OR ABORT `messages_syncmarker` SET `channelId` = ?,`minLastSyncedUpdatedId` = ?,`maxLastSyncedUpdatedId` = ? WHERE `channelId` = ?"
    11 -> "UPDATE OR ABORT `newColleagues` SET `id` = ?,`joinedTs` = ?,`firstName` = ?,`lastName` = ?,`email` = ?,`color` = ?,`avatar` = ?,`displayName` = ?,`displayNameInitials` = ?,`userHasSeen` = ? WHERE `id` = ?"
    12 -> "UPDATE OR ABORT `permissions` SET `id` = ?,`edit` = ?,`like` = ?,`share` = ?,`comment` = ?,`delete` = ?,`actAsSender` = ?,`accessOriginalAuthor` = ?,`sticky` = ? WHERE `id` = ?"
    13 -> "UPDATE OR ABORT `poll_answer` SET `optionId` = ?,`widgetId` = ?,`answer` = ?,`voteCount` = ?,`selected` = ?,`voteId` = ? WHERE `widgetId` = ? AND `optionId` = ?"
    14 -> "UPDATE OR ABORT `send_channel_read` SET `channelId` = ?,`contactId` = ? WHERE `channelId` = ? AND `contactId` = ?"
    15 -> "UPDATE OR ABORT `time_tracking` SET `id` = ?,`startTime` = ?,`endTime` = ? WHERE `id` = ?"
    16 -> "UPDATE OR ABORT `custom_translations` SET `id` = ?,`customTranslation` = ? WHERE `id` = ?"
    17 -> "UPDATE OR ABORT `unread_message_count` SET `channelId` = ?,`contactId` = ?,`count` = ? WHERE `channelId` = ? AND `contactId` = ?"
    else -> "UPDATE OR ABORT `video_preview_data` SET `id` = ?,`thumbnailUrl` = ? WHERE `id` = ?"
  }

  // Placeholder indices start at 1 and must match the column order of the statement returned by
  // createQuery() for the same kind, and the entity is cast to that table's type, so a mismatched kind fails
  // with ClassCastException.
  override fun bind(statement: SQLiteStatement, entity: Any?): Unit = when (kind) {
    // A delete has a single placeholder, so only the id at index 1 is bound.
    0 -> statement.bindText(1, (entity as Attachment2).id)
    // Binding for attachment_download always fails: null entities on the null check, others on the cast.
    1 -> throw if (entity == null) NullPointerException() else ClassCastException()
    2 -> statement.bindText(1, (entity as AttachmentUpload).id)
    // An attachment_upload update has four placeholders. For example, id "a", attachmentId null
    // and channelId "c" bind 1="a", 2=NULL, 3="c" and 4="a", where 4 is the WHERE key.
    3 -> {
      val value = entity as AttachmentUpload
      statement.bindText(1, value.id)
      // A nullable column is bound as SQL NULL through bindNull; passing the null value straight to bindText is
      // avoided.
      if (value.attachmentId == null) statement.bindNull(2) else statement.bindText(2, value.attachmentId)
      statement.bindText(3, value.channelId)
      statement.bindText(4, value.id)
    }
    // The Booleans active and deleted are stored as 1 or 0. Positions 5 and 6 repeat the composite
    // key in the order the WHERE clause names it: channelId, then contactId.
    4 -> {
      val value = entity as ChannelContact
      statement.bindText(1, value.channelId)
      statement.bindText(2, value.contactId)
      statement.bindLong(3, if (value.active) 1 else 0)
      statement.bindLong(4, if (value.deleted) 1 else 0)
      statement.bindText(5, value.channelId)
      statement.bindText(6, value.contactId)
    }
    // draft is bound with bindText directly, with no null branch as the nullable columns elsewhere
    // have.
    5 -> {
      val value = entity as ChannelDraft
      statement.bindText(1, value.channelId)
      statement.bindText(2, value.draft)
      statement.bindText(3, value.channelId)
    }
    6 -> {
      val value = entity as ChannelPin
      statement.bindText(1, value.channelId)
      statement.bindLong(2, value.pinned.toLong())
      statement.bindText(3, value.channelId)
    }
    7 -> statement.bindText(1, (entity as FileUpload).id)
    // Six SET columns take positions 1 to 6, and id appears again at 7 for the WHERE clause.
    8 -> {
      val value = entity as Homepage
      statement.bindText(1, value.id)
      statement.bindText(2, value.name)
      statement.bindText(3, value.slug)
      statement.bindText(4, value.typeName)
      statement.bindText(5, value.visibility)
      statement.bindText(6, value.displayName)
      statement.bindText(7, value.id)
    }
    // Every column of message_attachment is part of the key, so the same two values are bound
    // twice, SET first and WHERE second.
    9 -> {
      val value = entity as MessageAttachment
      statement.bindText(1, value.messageId)
      statement.bindText(2, value.attachmentId)
      statement.bindText(3, value.messageId)
      statement.bindText(4, value.attachmentId)
    }
    // Cursor2 rows live in messages_syncmarker. The two sync bounds are bound as longs, and
    // channelId is repeated at 4 as the key.
    10 -> {
      val value = entity as Cursor2
      statement.bindText(1, value.channelId)
      statement.bindLong(2, value.minLastSyncedUpdatedId)
      statement.bindLong(3, value.maxLastSyncedUpdatedId)
      statement.bindText(4, value.channelId)
    }
    // Six nullable text columns take bindNull when absent. displayNameInitials is bound without a
    // check, and userHasSeen becomes 1L or 0L.
    11 -> {
      val value = entity as NewColleague
      statement.bindText(1, value.id)
      statement.bindLong(2, value.joinedTs)
      if (value.firstName == null) statement.bindNull(3) else statement.bindText(3, value.firstName)
      if (value.lastName == null) statement.bindNull(4) else statement.bindText(4, value.lastName)
      if (value.email == null) statement.bindNull(5) else statement.bindText(5, value.email)
      if (value.color == null) statement.bindNull(6) else statement.bindText(6, value.color)
      if (value.avatar == null) statement.bindNull(7) else statement.bindText(7, value.avatar)
      if (value.displayName == null) statement.bindNull(8) else statement.bindText(8, value.displayName)
      statement.bindText(9, value.displayNameInitials)
      statement.bindLong(10, if (value.userHasSeen) 1L else 0L)
      statement.bindText(11, value.id)
    }
    // ItemEntity rows go to the permissions table. edit, like, share and comment are plain
    // Booleans. The next four are nullable, so let maps true to 1L and false to 0L and leaves null
    // as null, which then becomes SQL NULL. A column can therefore hold three states.
    12 -> {
      val value = entity as ItemEntity
      statement.bindText(1, value.id)
      statement.bindLong(2, if (value.edit) 1L else 0L)
      statement.bindLong(3, if (value.like) 1L else 0L)
      statement.bindLong(4, if (value.share) 1L else 0L)
      statement.bindLong(5, if (value.comment) 1L else 0L)
      val deleteValue = value.delete?.let { if (it) 1L else 0L }
      if (deleteValue == null) statement.bindNull(6) else statement.bindLong(6, deleteValue)
      val actAsSenderValue = value.actAsSender?.let { if (it) 1L else 0L }
      if (actAsSenderValue == null) statement.bindNull(7) else statement.bindLong(7, actAsSenderValue)
      val accessOriginalAuthorValue = value.accessOriginalAuthor?.let { if (it) 1L else 0L }
      if (accessOriginalAuthorValue == null) statement.bindNull(8) else statement.bindLong(8, accessOriginalAuthorValue)
      val stickyValue = value.sticky?.let { if (it) 1L else 0L }
      if (stickyValue == null) statement.bindNull(9) else statement.bindLong(9, stickyValue)
      statement.bindText(10, value.id)
    }
    // The SET clause lists optionId before widgetId, but the WHERE clause lists widgetId first.
    // Positions 7 and 8 follow the WHERE order, and swapping them would match the wrong row.
    13 -> {
      val value = entity as PollAnswer
      statement.bindText(1, value.optionId)
      statement.bindText(2, value.widgetId)
      statement.bindText(3, value.answer)
      // voteCount is widened with toLong only when present. Otherwise the column is set to NULL.
      if (value.voteCount == null) statement.bindNull(4) else statement.bindLong(4, value.voteCount.toLong())
      val selectedValue = value.selected?.let { if (it) 1L else 0L }
      if (selectedValue == null) statement.bindNull(5) else statement.bindLong(5, selectedValue)
      if (value.voteId == null) statement.bindNull(6) else statement.bindText(6, value.voteId)
      statement.bindText(7, value.widgetId)
      statement.bindText(8, value.optionId)
    }
    // Both columns form the key, so this update can only rewrite the key values with themselves.
    14 -> {
      val value = entity as SendChannelRead
      statement.bindText(1, value.channelId)
      statement.bindText(2, value.contactId)
      statement.bindText(3, value.channelId)
      statement.bindText(4, value.contactId)
    }
    15 -> {
      val value = entity as TimeTrackingRecord
      // This table's key comes from id and is bound as a number, not text.
      statement.bindLong(1, value.id.toLong())
      // startTime and endTime are bound as longs, like the id around them.
      statement.bindLong(2, value.startTime)
      statement.bindLong(3, value.endTime)
      statement.bindLong(4, value.id.toLong())
    }
    16 -> {
      val value = entity as CustomTranslation
      statement.bindText(1, value.id)
      statement.bindText(2, value.customTranslation)
      statement.bindText(3, value.id)
    }
    // count is bound as a long, and positions 4 and 5 repeat the composite key in WHERE order.
    17 -> {
      val value = entity as UnreadCountRecord
      statement.bindText(1, value.channelId)
      statement.bindText(2, value.contactId)
      statement.bindLong(3, value.count)
      statement.bindText(4, value.channelId)
      statement.bindText(5, value.contactId)
    }
    else -> {
      // The fallback serves every kind not listed, negatives included. thumbnailUrl is the only
      // nullable column here.
      val value = entity as VideoPreviewData
      statement.bindText(1, value.id)
      if (value.thumbnailUrl == null) statement.bindNull(2) else statement.bindText(2, value.thumbnailUrl)
      statement.bindText(3, value.id)
    }
  }
}
