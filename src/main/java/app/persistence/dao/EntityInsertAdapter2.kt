/*
 * Supplies Room's insert adapter for seventeen tables from a single class, with tableIndex
 * choosing both the SQL text in createQuery and the matching binder in bind. Room's insert calls
 * prepare the string from createQuery and then pass each entity to bind. Because of this, every
 * branch of bind must fill its placeholders in the same order and number as the column list with
 * the same index. Indexes 0 through 15 each name a table, and any other value, negative ones
 * included, falls through to video_preview_data. Booleans are written as 1 or 0, and absent
 * optional fields are written as SQL NULL.
 */
package app.persistence.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.data.AttachmentUpload
import app.data.ChannelContact
import app.data.ChannelDraft
import app.data.ChannelPin
import app.data.Cursor2
import app.data.CustomTranslation
import app.data.EventRemoteKeys
import app.data.Homepage
import app.data.ItemEntity
import app.data.MessageAttachment
import app.data.NewColleague
import app.data.PollAnswer
import app.data.SendChannelRead
import app.data.TimeTrackingRecord
import app.data.UnreadCountRecord
import app.data.VideoPreviewData

/**
 * tableIndex is fixed at construction, so one instance serves exactly one table. Every entity
 * passed to bind must be the class for that index, or the cast at the top of its branch throws.
 */
class EntityInsertAdapter2(val tableIndex: Int) : EntityInsertAdapter<Any>() {
    /**
     * Placeholder positions are 1-based and follow the column order of the query that createQuery
     * returns for the same tableIndex.
     */
    public override fun bind(statement: SQLiteStatement, entity: Any) {
        when (tableIndex) {
            0 -> {
                // attachment_download has no entity type, so any value fails the cast.
                entity as Nothing
            }
            1 -> {
                // attachmentId may be null and then binds NULL, while id and channelId are always
                // bound as text.
                val upload = entity as AttachmentUpload
                statement.bindText(1, upload.id)
                val attachmentId = upload.attachmentId
                if (attachmentId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, attachmentId)
                }
                statement.bindText(3, upload.channelId)
            }
            2 -> {
                val contact = entity as ChannelContact
                statement.bindText(1, contact.channelId)
                statement.bindText(2, contact.contactId)
                // Booleans go in as integers. For example, active true and deleted false bind 1 to
                // parameter 3 and 0 to parameter 4.
                statement.bindLong(3, (if (contact.active) 1 else 0).toLong())
                statement.bindLong(4, (if (contact.deleted) 1 else 0).toLong())
            }
            3 -> {
                val draft = entity as ChannelDraft
                statement.bindText(1, draft.channelId)
                statement.bindText(2, draft.draft)
            }
            4 -> {
                val pin = entity as ChannelPin
                statement.bindText(1, pin.channelId)
                // pinned is widened with toLong and stored as an integer.
                statement.bindLong(2, pin.pinned.toLong())
            }
            5 -> {
                // eventRemoteKeys is the only table here written with INSERT OR REPLACE. A row
                // that conflicts with an existing one replaces it, while the other tables keep the
                // existing row and drop the new one.
                val keys = entity as EventRemoteKeys
                statement.bindText(1, keys.id)
                // A missing prevPage or nextPage is stored as NULL rather than 0, which keeps an
                // absent page distinct from page 0.
                val prevPage = keys.prevPage
                if (prevPage == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindLong(2, prevPage.toLong())
                }
                val nextPage = keys.nextPage
                if (nextPage == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, nextPage.toLong())
                }
            }
            6 -> {
                // All six homepage fields are bound as required text in column order.
                val homepage = entity as Homepage
                statement.bindText(1, homepage.id)
                statement.bindText(2, homepage.name)
                statement.bindText(3, homepage.slug)
                statement.bindText(4, homepage.typeName)
                statement.bindText(5, homepage.visibility)
                statement.bindText(6, homepage.displayName)
            }
            7 -> {
                val attachment = entity as MessageAttachment
                statement.bindText(1, attachment.messageId)
                statement.bindText(2, attachment.attachmentId)
            }
            8 -> {
                // The two sync bounds of marker are bound as integers in min, max order, matching
                // the column list.
                val marker = entity as Cursor2
                statement.bindText(1, marker.channelId)
                statement.bindLong(2, marker.minLastSyncedUpdatedId.toLong())
                statement.bindLong(3, marker.maxLastSyncedUpdatedId.toLong())
            }
            9 -> {
                // There are ten parameters in order: id and joinedTs first, then six optional text
                // fields that each bind NULL when absent, then displayNameInitials as required
                // text, and finally userHasSeen as 1 or 0.
                val colleague = entity as NewColleague
                statement.bindText(1, colleague.id)
                statement.bindLong(2, colleague.joinedTs.toLong())
                val firstName = colleague.firstName
                if (firstName == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, firstName)
                }
                val lastName = colleague.lastName
                if (lastName == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, lastName)
                }
                val email = colleague.email
                if (email == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, email)
                }
                val color = colleague.color
                if (color == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, color)
                }
                val avatar = colleague.avatar
                if (avatar == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, avatar)
                }
                val displayName = colleague.displayName
                if (displayName == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, displayName)
                }
                statement.bindText(9, colleague.displayNameInitials)
                statement.bindLong(10, (if (colleague.userHasSeen) 1 else 0).toLong())
            }
            10 -> {
                val permissions = entity as ItemEntity
                statement.bindText(1, permissions.id)
                // The four required flags edit, like, share and comment are always bound as 1 or
                // 0.
                statement.bindLong(2, (if (permissions.edit) 1 else 0).toLong())
                statement.bindLong(3, (if (permissions.like) 1 else 0).toLong())
                statement.bindLong(4, (if (permissions.share) 1 else 0).toLong())
                statement.bindLong(5, (if (permissions.comment) 1 else 0).toLong())
                // Nullable booleans have three states: null binds NULL, true binds 1 and false
                // binds 0. For example, delete = false stores 0, while delete = null leaves the
                // column NULL.
                val delete: Int? = permissions.delete?.let { if (it) 1 else 0 }
                if (delete == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindLong(6, delete.toLong())
                }
                val actAsSender: Int? = permissions.actAsSender?.let { if (it) 1 else 0 }
                if (actAsSender == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, actAsSender.toLong())
                }
                val accessOriginalAuthor: Int? = permissions.accessOriginalAuthor?.let { if (it) 1 else 0 }
                if (accessOriginalAuthor == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindLong(8, accessOriginalAuthor.toLong())
                }
                val sticky: Int? = permissions.sticky?.let { if (it) 1 else 0 }
                if (sticky == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindLong(9, sticky.toLong())
                }
            }
            11 -> {
                val answer = entity as PollAnswer
                statement.bindText(1, answer.optionId)
                statement.bindText(2, answer.widgetId)
                statement.bindText(3, answer.answer)
                // voteCount, selected and voteId are optional and each binds NULL when absent.
                // When present, selected is mapped to 1 or 0.
                val voteCount = answer.voteCount
                if (voteCount == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, voteCount.toLong())
                }
                val selected: Int? = answer.selected?.let { if (it) 1 else 0 }
                if (selected == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, selected.toLong())
                }
                val voteId = answer.voteId
                if (voteId == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, voteId)
                }
            }
            12 -> {
                val read = entity as SendChannelRead
                statement.bindText(1, read.channelId)
                statement.bindText(2, read.contactId)
            }
            13 -> {
                // record.id passes through nullif(?, 0) in the query, so an id of 0 is written as
                // NULL while any other id is stored as given.
                val record = entity as TimeTrackingRecord
                statement.bindLong(1, record.id.toLong())
                statement.bindLong(2, record.startTime.toLong())
                statement.bindLong(3, record.endTime.toLong())
            }
            14 -> {
                val translation = entity as CustomTranslation
                statement.bindText(1, translation.id)
                statement.bindText(2, translation.customTranslation)
            }
            15 -> {
                val unreadCount = entity as UnreadCountRecord
                statement.bindText(1, unreadCount.channelId)
                statement.bindText(2, unreadCount.contactId)
                // count is widened to a long before binding.
                statement.bindLong(3, unreadCount.count.toLong())
            }
            else -> {
                // Any tableIndex above 15 or below 0 reaches this branch, so entities for such an
                // adapter must be VideoPreviewData.
                val preview = entity as VideoPreviewData
                statement.bindText(1, preview.id)
                val thumbnailUrl = preview.thumbnailUrl
                if (thumbnailUrl == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, thumbnailUrl)
                }
            }
        }
    }

    /**
     * Returns the SQL for this adapter's table. The text for each index pairs with the bind branch
     * of the same index, so changing a column list means changing that binder too.
     */
    override fun createQuery(): String {
        return when (tableIndex) {
            // Every query except the eventRemoteKeys one uses INSERT OR IGNORE. A row that breaks
            // a uniqueness constraint is skipped silently instead of raising an error.
            0 -> "INSERT OR IGNORE INTO `attachment_download` (`id`,`downloadId`) VALUES (?,?)"
            1 -> "INSERT OR IGNORE INTO `attachment_upload` (`id`,`attachmentId`,`channelId`) VALUES (?,?,?)"
            2 -> "INSERT OR IGNORE INTO `channel_contact` (`channelId`,`contactId`,`active`,`deleted`) VALUES (?,?,?,?)"
            3 -> "INSERT OR IGNORE INTO `channel_draft` (`channelId`,`draft`) VALUES (?,?)"
            4 -> "INSERT OR IGNORE INTO `channel_pin` (`channelId`,`pinned`) VALUES (?,?)"
            5 -> "INSERT OR REPLACE INTO `eventRemoteKeys` (`id`,`prevPage`,`nextPage`) VALUES (?,?,?)"
            6 -> "INSERT OR IGNORE INTO `homepage` (`id`,`name`,`slug`,`typeName`,`visibility`,`displayName`) VALUES (?,?,?,?,?,?)"
            7 -> "INSERT OR IGNORE INTO `message_attachment` (`messageId`,`attachmentId`) VALUES (?,?)"
            8 -> "INSERT OR IGNORE INTO `messages_syncmarker` (`channelId`,`minLastSyncedUpdatedId`,`maxLastSyncedUpdatedId`) VALUES (?,?,?)"
            9 -> "INSERT OR IGNORE INTO `newColleagues` (`id`,`joinedTs`,`firstName`,`lastName`,`email`,`color`,`avatar`,`displayName`,`displayNameInitials`,`userHasSeen`) VALUES (?,?,?,?,?,?,?,?,?,?)"
            10 -> "INSERT OR IGNORE INTO `permissions` (`id`,`edit`,`like`,`share`,`comment`,`delete`,`actAsSender`,`accessOriginalAuthor`,`sticky`) VALUES (?,?,?,?,?,?,?,?,?)"
            11 -> "INSERT OR IGNORE INTO `poll_answer` (`optionId`,`widgetId`,`answer`,`voteCount`,`selected`,`voteId`) VALUES (?,?,?,?,?,?)"
            12 -> "INSERT OR IGNORE INTO `send_channel_read` (`channelId`,`contactId`) VALUES (?,?)"
            13 -> "INSERT OR IGNORE INTO `time_tracking` (`id`,`startTime`,`endTime`) VALUES (nullif(?, 0),?,?)"
            14 -> "INSERT OR IGNORE INTO `custom_translations` (`id`,`customTranslation`) VALUES (?,?)"
            15 -> "INSERT OR IGNORE INTO `unread_message_count` (`channelId`,`contactId`,`count`) VALUES (?,?,?)"
            else -> "INSERT OR IGNORE INTO `video_preview_data` (`id`,`thumbnailUrl`) VALUES (?,?)"
        }
    }
}
