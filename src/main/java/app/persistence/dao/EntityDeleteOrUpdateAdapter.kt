package app.persistence.dao

import I4.c_2
import app.data.*

class EntityDeleteOrUpdateAdapter(val kind: Int) : T4.a() {
  // Each kind selects one table's statement; the SET list is followed by the WHERE key columns, so
  // the key values are bound twice, once as new values and once to find the row.
  override fun t(): String = when (kind) {
    0 -> "DELETE FROM `attachment` WHERE `id` = ?"
    1 -> "UPDATE OR ABORT `attachment_download` SET `id` = ?,`downloadId` = ? WHERE `id` = ?"
    2 -> "DELETE FROM `attachment_upload` WHERE `id` = ?"
    3 -> "UPDATE OR ABORT `attachment_upload` SET `id` = ?,`attachmentId` = ?,`channelId` = ? WHERE `id` = ?"
    // The row is matched on the composite key of channelId and contactId, which are also rewritten
    // in SET; binding order must follow that column list.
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
  // t() for the same kind, and the entity is cast to that table's type, so a mismatched kind fails
  // with ClassCastException.
  override fun o(statement: c_2, entity: Any?): Unit = when (kind) {
    0 -> statement.p(1, (entity as Attachment2).id)
    // Binding for attachment_download always fails: null entities on the null check, others on the cast.
    1 -> throw if (entity == null) NullPointerException() else ClassCastException()
    2 -> statement.p(1, (entity as AttachmentUpload).id)
    3 -> {
      val value = entity as AttachmentUpload
      statement.p(1, value.id)
      // A nullable column is bound as SQL NULL through h; passing the null value straight to p is
      // avoided.
      if (value.attachmentId == null) statement.h(2) else statement.p(2, value.attachmentId)
      statement.p(3, value.channelId)
      statement.p(4, value.id)
    }
    4 -> {
      val value = entity as ChannelContact
      statement.p(1, value.channelId)
      statement.p(2, value.contactId)
      // Booleans are stored as integers 1 or 0, for example active true and deleted false bind 1
      // and 0.
      statement.e(3, if (value.active) 1 else 0)
      statement.e(4, if (value.deleted) 1 else 0)
      statement.p(5, value.channelId)
      statement.p(6, value.contactId)
    }
    5 -> {
      val value = entity as ChannelDraft
      statement.p(1, value.channelId)
      statement.p(2, value.draft)
      statement.p(3, value.channelId)
    }
    6 -> {
      val value = entity as ChannelPin
      statement.p(1, value.channelId)
      // pinned is bound directly as a number, with no boolean conversion.
      statement.e(2, value.pinned)
      statement.p(3, value.channelId)
    }
    7 -> statement.p(1, (entity as FileUpload).id)
    8 -> {
      val value = entity as Homepage
      statement.p(1, value.id)
      statement.p(2, value.name)
      statement.p(3, value.slug)
      statement.p(4, value.typeName)
      statement.p(5, value.visibility)
      statement.p(6, value.displayName)
      statement.p(7, value.id)
    }
    9 -> {
      val value = entity as MessageAttachment
      statement.p(1, value.messageId)
      statement.p(2, value.attachmentId)
      statement.p(3, value.messageId)
      statement.p(4, value.attachmentId)
    }
    10 -> {
      val value = entity as SalesPerson
      statement.p(1, value.channelId)
      statement.e(2, value.minLastSyncedUpdatedId)
      statement.e(3, value.maxLastSyncedUpdatedId)
      statement.p(4, value.channelId)
    }
    11 -> {
      val value = entity as NewColleague
      statement.p(1, value.id)
      statement.e(2, value.joinedTs)
      // Each nullable text column gets NULL when absent, while displayNameInitials is always bound
      // as a value.
      if (value.firstName == null) statement.h(3) else statement.p(3, value.firstName)
      if (value.lastName == null) statement.h(4) else statement.p(4, value.lastName)
      if (value.email == null) statement.h(5) else statement.p(5, value.email)
      if (value.color == null) statement.h(6) else statement.p(6, value.color)
      if (value.avatar == null) statement.h(7) else statement.p(7, value.avatar)
      if (value.displayName == null) statement.h(8) else statement.p(8, value.displayName)
      statement.p(9, value.displayNameInitials)
      statement.e(10, if (value.userHasSeen) 1L else 0L)
      statement.p(11, value.id)
    }
    12 -> {
      val value = entity as ItemEntity
      statement.p(1, value.id)
      statement.e(2, if (value.edit) 1L else 0L)
      statement.e(3, if (value.like) 1L else 0L)
      statement.e(4, if (value.share) 1L else 0L)
      statement.e(5, if (value.comment) 1L else 0L)
      // Nullable booleans map to three states: null becomes SQL NULL, true becomes 1, false
      // becomes 0.
      val deleteValue = value.delete?.let { if (it) 1L else 0L }
      if (deleteValue == null) statement.h(6) else statement.e(6, deleteValue)
      val actAsSenderValue = value.actAsSender?.let { if (it) 1L else 0L }
      if (actAsSenderValue == null) statement.h(7) else statement.e(7, actAsSenderValue)
      val accessOriginalAuthorValue = value.accessOriginalAuthor?.let { if (it) 1L else 0L }
      if (accessOriginalAuthorValue == null) statement.h(8) else statement.e(8, accessOriginalAuthorValue)
      val stickyValue = value.sticky?.let { if (it) 1L else 0L }
      if (stickyValue == null) statement.h(9) else statement.e(9, stickyValue)
      statement.p(10, value.id)
    }
    13 -> {
      val value = entity as PollAnswer
      statement.p(1, value.optionId)
      statement.p(2, value.widgetId)
      statement.p(3, value.answer)
      // voteCount is widened to Long before binding; null stays NULL.
      if (value.voteCount == null) statement.h(4) else statement.e(4, value.voteCount.toLong())
      val selectedValue = value.selected?.let { if (it) 1L else 0L }
      if (selectedValue == null) statement.h(5) else statement.e(5, selectedValue)
      if (value.voteId == null) statement.h(6) else statement.p(6, value.voteId)
      // The WHERE clause for poll_answer is widgetId then optionId, the reverse of the SET order,
      // so indices 7 and 8 swap relative to 1 and 2.
      statement.p(7, value.widgetId)
      statement.p(8, value.optionId)
    }
    14 -> {
      val value = entity as SendChannelRead
      statement.p(1, value.channelId)
      statement.p(2, value.contactId)
      statement.p(3, value.channelId)
      statement.p(4, value.contactId)
    }
    15 -> {
      val value = entity as TimeTrackingRecord
      // This table's key comes from recordId and is bound as a number, not text.
      statement.e(1, value.recordId)
      statement.e(2, value.startTime)
      statement.e(3, value.endTime)
      statement.e(4, value.recordId)
    }
    16 -> {
      val value = entity as CustomTranslation
      statement.p(1, value.id)
      statement.p(2, value.customTranslation)
      statement.p(3, value.id)
    }
    17 -> {
      val value = entity as UnreadCountRecord
      statement.p(1, value.channelId)
      statement.p(2, value.contactId)
      statement.e(3, value.count)
      statement.p(4, value.channelId)
      statement.p(5, value.contactId)
    }
    else -> {
      val value = entity as VideoPreviewData
      statement.p(1, value.id)
      if (value.thumbnailUrl == null) statement.h(2) else statement.p(2, value.thumbnailUrl)
      statement.p(3, value.id)
    }
  }
}
