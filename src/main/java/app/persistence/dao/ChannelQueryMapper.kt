/*
 * Turns the rows of a joined channel query into model objects, in one of two shapes chosen by
 * which constructor built the mapper. A RoomSQLiteQuery gives variant 0: mapRows reads fixed
 * column positions and pairs each channel with its contact in an ApplicationComponent. A
 * SupportSQLiteQuery gives variant 1: mapRows hands the statement to readChannelRows, which looks
 * up columns by prefixed alias and builds one ChannelWithDetails per row, with an optional pin,
 * two optional contacts, an optional message and an optional unread count. Both paths walk the
 * result forward once and return a new list. The element type depends on the variant, so callers
 * must cast the ArrayList<*> to match.
 */
package app.persistence.dao

import app.camera.ViewUtils
import app.db.CursorQuery
import app.db.SqlStatement
import app.data.ApplicationComponent
import app.data.ChannelEntity
import app.data.ChannelPin
import app.data.Contact
import app.data.DeliveryState
import app.data.Message
import app.data.UnreadCountRecord
import app.persistence.Converters
import app.reactions3.ChannelWithDetails
import com.quaranix.messenger.android.io.model.NotificationType
import com.quaranix.messenger.android.io.persistence.data.ChannelType
import androidx.room.util.getColumnIndex

class ChannelQueryMapper : CursorQuery
{
    // 0 maps channels with their contact, 1 maps channels with all embedded details
    val variant: Int
    // The DAO passed to either constructor, assigned once and never reassigned afterwards.
    val mapper: ChannelDao

    // Builds the positional variant. The Room query and the table names go to CursorQuery together
    // with a false flag whose meaning lies in CursorQuery. Variant 0 makes mapRows read channel
    // columns at indexes 0 to 8 and contact columns at 9 to 49, so this constructor suits only
    // queries whose projection has exactly that order.
    constructor(query: androidx.room.RoomSQLiteQuery, mapper: ChannelDao, database: androidx.room.RoomDatabase, tables: Array<String>) : super(database, query, false, tables)
    {
        variant = 0
        this.mapper = mapper
    }

    // Builds the name-based variant for a SupportSQLiteQuery. Variant 1 makes mapRows use
    // readChannelRows, which finds each column by its alias rather than by position, so it
    // tolerates projections that leave columns out.
    constructor(query: androidx.sqlite.db.SupportSQLiteQuery, mapper: ChannelDao, database: androidx.room.RoomDatabase, tables: Array<String>) : super(database, query, tables)
    {
        variant = 1
        this.mapper = mapper
    }

    // Reads every remaining row of the statement into a ChannelWithDetails and returns them in row
    // order. Columns are matched by a prefixed alias such as channel_id or message_contact_email,
    // so the query must alias each selected field that way. An absent column acts like SQL NULL
    // for nullable fields and gives a fixed default for primitive ones. An absent required column
    // throws IllegalStateException, but only once a row is read, so an empty result returns an
    // empty list without any check failing.
    private fun readChannelRows(statement: androidx.sqlite.SQLiteStatement): ArrayList<ChannelWithDetails>
    {
        // All index lookups happen before statement.step() is first called, so reading rows never
        // repeats a name lookup.
        val channelIdIdx = getColumnIndex(statement, "channel_id")
        val channelTypeIdx = getColumnIndex(statement, "channel_type")
        val channelNameIdx = getColumnIndex(statement, "channel_name")
        val channelUpdatedIdx = getColumnIndex(statement, "channel_updated")
        val channelUpdatedIdIdx = getColumnIndex(statement, "channel_updatedId")
        val channelMessageIdx = getColumnIndex(statement, "channel_message")
        val channelAdminsIdx = getColumnIndex(statement, "channel_admins")
        val channelDeletedIdx = getColumnIndex(statement, "channel_deleted")
        val channelMutedIdx = getColumnIndex(statement, "channel_muted")

        // Thirteen columns of the embedded Message. If all of them are absent or NULL, the row has
        // no message.
        val messageIdIdx = getColumnIndex(statement, "message_id")
        val messageServerIdIdx = getColumnIndex(statement, "message_serverId")
        val messageChannelIdIdx = getColumnIndex(statement, "message_channelId")
        val messageMessageIdx = getColumnIndex(statement, "message_message")
        val messageNotificationTypeIdx = getColumnIndex(statement, "message_notificationType")
        val messageNotificationArg1Idx = getColumnIndex(statement, "message_notificationArg1")
        val messageNotificationArg2Idx = getColumnIndex(statement, "message_notificationArg2")
        val messageCreatedIdx = getColumnIndex(statement, "message_created")
        val messageContactIdx = getColumnIndex(statement, "message_contact")
        val messageUpdatedIdIdx = getColumnIndex(statement, "message_updatedId")
        val messageSyncingStateIdx = getColumnIndex(statement, "message_syncingState")
        val messageHasAttachmentsIdx = getColumnIndex(statement, "message_hasAttachments")
        val messageDeletedIdx = getColumnIndex(statement, "message_deleted")

        // Three columns of the embedded UnreadCountRecord, combined under the same
        // all-absent-or-NULL rule as the message.
        val unreadMessageCountChannelIdIdx = getColumnIndex(statement, "unread_message_count_channelId")
        val unreadMessageCountContactIdIdx = getColumnIndex(statement, "unread_message_count_contactId")
        val unreadMessageCountCountIdx = getColumnIndex(statement, "unread_message_count_count")

        // The first Contact: 41 columns, from contact_id to contact_hasMessagingPermission. The
        // same field list repeats below under the message_contact_ prefix and again by position in
        // mapRows. A new Contact field therefore has to be added to both lookup lists, both
        // null-detection conditions, both constructor calls here and the positional read.
        val contactIdIdx = getColumnIndex(statement, "contact_id")
        val contactUpdatedIdIdx = getColumnIndex(statement, "contact_updatedId")
        val contactFirstNameIdx = getColumnIndex(statement, "contact_firstName")
        val contactLastNameIdx = getColumnIndex(statement, "contact_lastName")
        val contactDisplayNameIdx = getColumnIndex(statement, "contact_displayName")
        val contactActiveIdx = getColumnIndex(statement, "contact_active")
        val contactFollowIdx = getColumnIndex(statement, "contact_follow")
        val contactEmailIdx = getColumnIndex(statement, "contact_email")
        val contactStatusIdx = getColumnIndex(statement, "contact_status")
        val contactCompanyIdx = getColumnIndex(statement, "contact_company")
        val contactJobTitleIdx = getColumnIndex(statement, "contact_jobTitle")
        val contactDepartmentIdx = getColumnIndex(statement, "contact_department")
        val contactMobileIdx = getColumnIndex(statement, "contact_mobile")
        val contactPhoneIdx = getColumnIndex(statement, "contact_phone")
        val contactLocationIdx = getColumnIndex(statement, "contact_location")
        val contactWebsiteIdx = getColumnIndex(statement, "contact_website")
        val contactLanguagesIdx = getColumnIndex(statement, "contact_languages")
        val contactHomeTownIdx = getColumnIndex(statement, "contact_homeTown")
        val contactSkypeIdx = getColumnIndex(statement, "contact_skype")
        val contactXingIdx = getColumnIndex(statement, "contact_xing")
        val contactLinkedinIdx = getColumnIndex(statement, "contact_linkedin")
        val contactTwitterIdx = getColumnIndex(statement, "contact_twitter")
        val contactFacebookIdx = getColumnIndex(statement, "contact_facebook")
        val contactOfficeIdx = getColumnIndex(statement, "contact_office")
        val contactEducationIdx = getColumnIndex(statement, "contact_education")
        val contactInterestsIdx = getColumnIndex(statement, "contact_interests")
        val contactProjectsIdx = getColumnIndex(statement, "contact_projects")
        val contactExpertiseIdx = getColumnIndex(statement, "contact_expertise")
        val contactAboutIdx = getColumnIndex(statement, "contact_about")
        val contactDisplayNameInitialsIdx = getColumnIndex(statement, "contact_displayNameInitials")
        val contactColorIdx = getColumnIndex(statement, "contact_color")
        val contactAvatarIdx = getColumnIndex(statement, "contact_avatar")
        val contactBirthdayIdx = getColumnIndex(statement, "contact_birthday")
        val contactExternalWorkspaceMemberIdx = getColumnIndex(statement, "contact_externalWorkspaceMember")
        val contactSlugIdx = getColumnIndex(statement, "contact_slug")
        val contactInteractionsIdx = getColumnIndex(statement, "contact_interactions")
        val contactCustomPropertiesIdx = getColumnIndex(statement, "contact_customProperties")
        val contactCoverIdx = getColumnIndex(statement, "contact_cover")
        val contactRoomIdx = getColumnIndex(statement, "contact_room")
        val contactHaiiloPronounsIdx = getColumnIndex(statement, "contact_haiiloPronouns")
        val contactHasMessagingPermissionIdx = getColumnIndex(statement, "contact_hasMessagingPermission")

        // The second Contact, under the message_contact_ prefix. It is detected and read
        // independently of the first, so either, both or neither may be null for a given row.
        val messageContactIdIdx = getColumnIndex(statement, "message_contact_id")
        val messageContactUpdatedIdIdx = getColumnIndex(statement, "message_contact_updatedId")
        val messageContactFirstNameIdx = getColumnIndex(statement, "message_contact_firstName")
        val messageContactLastNameIdx = getColumnIndex(statement, "message_contact_lastName")
        val messageContactDisplayNameIdx = getColumnIndex(statement, "message_contact_displayName")
        val messageContactActiveIdx = getColumnIndex(statement, "message_contact_active")
        val messageContactFollowIdx = getColumnIndex(statement, "message_contact_follow")
        val messageContactEmailIdx = getColumnIndex(statement, "message_contact_email")
        val messageContactStatusIdx = getColumnIndex(statement, "message_contact_status")
        val messageContactCompanyIdx = getColumnIndex(statement, "message_contact_company")
        val messageContactJobTitleIdx = getColumnIndex(statement, "message_contact_jobTitle")
        val messageContactDepartmentIdx = getColumnIndex(statement, "message_contact_department")
        val messageContactMobileIdx = getColumnIndex(statement, "message_contact_mobile")
        val messageContactPhoneIdx = getColumnIndex(statement, "message_contact_phone")
        val messageContactLocationIdx = getColumnIndex(statement, "message_contact_location")
        val messageContactWebsiteIdx = getColumnIndex(statement, "message_contact_website")
        val messageContactLanguagesIdx = getColumnIndex(statement, "message_contact_languages")
        val messageContactHomeTownIdx = getColumnIndex(statement, "message_contact_homeTown")
        val messageContactSkypeIdx = getColumnIndex(statement, "message_contact_skype")
        val messageContactXingIdx = getColumnIndex(statement, "message_contact_xing")
        val messageContactLinkedinIdx = getColumnIndex(statement, "message_contact_linkedin")
        val messageContactTwitterIdx = getColumnIndex(statement, "message_contact_twitter")
        val messageContactFacebookIdx = getColumnIndex(statement, "message_contact_facebook")
        val messageContactOfficeIdx = getColumnIndex(statement, "message_contact_office")
        val messageContactEducationIdx = getColumnIndex(statement, "message_contact_education")
        val messageContactInterestsIdx = getColumnIndex(statement, "message_contact_interests")
        val messageContactProjectsIdx = getColumnIndex(statement, "message_contact_projects")
        val messageContactExpertiseIdx = getColumnIndex(statement, "message_contact_expertise")
        val messageContactAboutIdx = getColumnIndex(statement, "message_contact_about")
        val messageContactDisplayNameInitialsIdx = getColumnIndex(statement, "message_contact_displayNameInitials")
        val messageContactColorIdx = getColumnIndex(statement, "message_contact_color")
        val messageContactAvatarIdx = getColumnIndex(statement, "message_contact_avatar")
        val messageContactBirthdayIdx = getColumnIndex(statement, "message_contact_birthday")
        val messageContactExternalWorkspaceMemberIdx = getColumnIndex(statement, "message_contact_externalWorkspaceMember")
        val messageContactSlugIdx = getColumnIndex(statement, "message_contact_slug")
        val messageContactInteractionsIdx = getColumnIndex(statement, "message_contact_interactions")
        val messageContactCustomPropertiesIdx = getColumnIndex(statement, "message_contact_customProperties")
        val messageContactCoverIdx = getColumnIndex(statement, "message_contact_cover")
        val messageContactRoomIdx = getColumnIndex(statement, "message_contact_room")
        val messageContactHaiiloPronounsIdx = getColumnIndex(statement, "message_contact_haiiloPronouns")
        val messageContactHasMessagingPermissionIdx = getColumnIndex(statement, "message_contact_hasMessagingPermission")

        // Pin columns. Only pinned is numeric, and it is narrowed to Int when read.
        val channelPinChannelIdIdx = getColumnIndex(statement, "channel_pin_channelId")
        val channelPinPinnedIdx = getColumnIndex(statement, "channel_pin_pinned")

        // Collects one element per row in the order the statement yields rows.
        val settings = ArrayList<ChannelWithDetails>()
        // step() moves to the next row and returns false after the last one, so the loop body runs
        // once per row and never for an empty result.
        while (statement.step()) {
            // channel_id is the only required channel column. The test is whether the column
            // exists in the result, so a projection without it fails on the first row instead of
            // producing channels without ids.
            if (channelIdIdx == -1) {
                throw IllegalStateException("Missing value for a NON-NULL column 'channel_id', found NULL value instead.")
            }

            // Read without a NULL test because the field is non-null in ChannelEntity.
            val channelId = statement.getText(channelIdIdx)
            val channelType: ChannelType?
            if (channelTypeIdx == -1) {
                channelType = null
            } else {
                val channelTypeText: String? = if (statement.isNull(channelTypeIdx)) null else statement.getText(channelTypeIdx)
                channelType = if (channelTypeText != null) {
                    // The stored text must equal a ChannelType constant name exactly, including
                    // case. Any other text makes valueOf throw IllegalArgumentException, which
                    // aborts the whole read and discards the rows already collected.
                    ChannelType.valueOf(channelTypeText)
                } else null
            }

            // Nullable text pattern used throughout: an absent column and SQL NULL both give null,
            // and only a present, non-NULL value is read.
            val channelName: String? = if (channelNameIdx == -1 || statement.isNull(channelNameIdx)) null else statement.getText(channelNameIdx)
            // The updated timestamp stays nullable; the updatedId next to it does not.
            val channelUpdated: Long? = if (channelUpdatedIdx == -1 || statement.isNull(channelUpdatedIdx)) null else statement.getLong(channelUpdatedIdx)
            // updatedId is a primitive long. An absent column gives 0, and a present column goes
            // straight to getLong with no NULL test.
            val channelUpdatedId = if (channelUpdatedIdIdx == -1) 0L else statement.getLong(channelUpdatedIdIdx)
            val channelMessage: String? = if (channelMessageIdx == -1 || statement.isNull(channelMessageIdx)) null else statement.getText(channelMessageIdx)
            val channelAdmins: List<String>?
            if (channelAdminsIdx == -1) {
                channelAdmins = null
            } else {
                // When the column exists, Converters.toStringList always decides the value,
                // receiving null for SQL NULL. Only an absent column skips the converter and gives
                // a null list.
                val channelAdminsText: String? = if (statement.isNull(channelAdminsIdx)) null else statement.getText(channelAdminsIdx)
                channelAdmins = Converters.toStringList(channelAdminsText)
            }

            val channelDeleted: Boolean?
            if (channelDeletedIdx == -1) {
                channelDeleted = null
            } else {
                // Booleans are stored as integers, and any nonzero value reads as true: 1 or 2
                // give true, 0 gives false. SQL NULL and an absent column both give null.
                channelDeleted = if (statement.isNull(channelDeletedIdx)) null else statement.getLong(channelDeletedIdx).toInt() != 0
            }

            val channelMuted: Boolean?
            if (channelMutedIdx == -1) {
                channelMuted = null
            } else {
                channelMuted = if (statement.isNull(channelMutedIdx)) null else statement.getLong(channelMutedIdx).toInt() != 0
            }

            // Arguments follow ChannelEntity's constructor order: id, type, name, updated,
            // updatedId, message, admins, deleted, muted. mapRows relies on the same order for
            // column positions 0 to 8.
            val channel = ChannelEntity(channelId, channelType, channelName, channelUpdated, channelUpdatedId, channelMessage, channelAdmins, channelDeleted, channelMuted)

            // A row without a message has all message columns NULL or absent, and only then does
            // the message stay null. A single non-NULL message column, such as message_deleted
            // alone, commits the row to building a full Message, and then the required checks
            // below apply.
            val channelMessage1: Message?
            if ((messageIdIdx == -1 || statement.isNull(messageIdIdx)) &&
                (messageServerIdIdx == -1 || statement.isNull(messageServerIdIdx)) &&
                (messageChannelIdIdx == -1 || statement.isNull(messageChannelIdIdx)) &&
                (messageMessageIdx == -1 || statement.isNull(messageMessageIdx)) &&
                (messageNotificationTypeIdx == -1 || statement.isNull(messageNotificationTypeIdx)) &&
                (messageNotificationArg1Idx == -1 || statement.isNull(messageNotificationArg1Idx)) &&
                (messageNotificationArg2Idx == -1 || statement.isNull(messageNotificationArg2Idx)) &&
                (messageCreatedIdx == -1 || statement.isNull(messageCreatedIdx)) &&
                (messageContactIdx == -1 || statement.isNull(messageContactIdx)) &&
                (messageUpdatedIdIdx == -1 || statement.isNull(messageUpdatedIdIdx)) &&
                (messageSyncingStateIdx == -1 || statement.isNull(messageSyncingStateIdx)) &&
                (messageHasAttachmentsIdx == -1 || statement.isNull(messageHasAttachmentsIdx)) &&
                (messageDeletedIdx == -1 || statement.isNull(messageDeletedIdx))
            ) {
                channelMessage1 = null
            } else {
                // Once any message column has a value, message_id and message_channelId must exist
                // in the result, or the row throws.
                if (messageIdIdx == -1) {
                    throw IllegalStateException("Missing value for a NON-NULL column 'message_id', found NULL value instead.")
                }
                // The message id and channel id are read as non-null text, like channel_id above.
                val messageId = statement.getText(messageIdIdx)
                val messageServerId: String? = if (messageServerIdIdx == -1 || statement.isNull(messageServerIdIdx)) null else statement.getText(messageServerIdIdx)
                if (messageChannelIdIdx == -1) {
                    throw IllegalStateException("Missing value for a NON-NULL column 'message_channelId', found NULL value instead.")
                }
                val messageChannelId = statement.getText(messageChannelIdIdx)
                val messageMessage: String? = if (messageMessageIdx == -1 || statement.isNull(messageMessageIdx)) null else statement.getText(messageMessageIdx)
                val messageNotificationType: NotificationType?
                if (messageNotificationTypeIdx == -1) {
                    messageNotificationType = null
                } else {
                    val notificationTypeText: String? = if (statement.isNull(messageNotificationTypeIdx)) null else statement.getText(messageNotificationTypeIdx)
                    messageNotificationType = if (notificationTypeText != null) {
                        // NotificationType.fromValue is called only for non-NULL text. An absent
                        // column or NULL skips the conversion and leaves the type null.
                        NotificationType.fromValue(notificationTypeText)
                    } else null
                }

                val messageNotificationArg1: String? = if (messageNotificationArg1Idx == -1 || statement.isNull(messageNotificationArg1Idx)) null else statement.getText(messageNotificationArg1Idx)
                val messageNotificationArg2: String? = if (messageNotificationArg2Idx == -1 || statement.isNull(messageNotificationArg2Idx)) null else statement.getText(messageNotificationArg2Idx)
                // created and updatedId fall back to 0 when their column is absent. Unlike the
                // nullable text fields, they get no NULL test.
                val messageCreated = if (messageCreatedIdx == -1) 0L else statement.getLong(messageCreatedIdx)
                val messageContact: String? = if (messageContactIdx == -1 || statement.isNull(messageContactIdx)) null else statement.getText(messageContactIdx)
                val messageUpdatedId = if (messageUpdatedIdIdx == -1) 0L else statement.getLong(messageUpdatedIdIdx)
                // syncingState is mandatory for a present message. The column must exist, and its
                // text must name a DeliveryState constant, otherwise valueOf throws
                // IllegalArgumentException.
                if (messageSyncingStateIdx == -1) {
                    throw IllegalStateException("Missing value for a NON-NULL column 'message_syncingState', found NULL value instead.")
                }
                // Declared nullable so that a null return from getText reaches the explicit check
                // below instead of valueOf.
                val syncingStateText: String? = statement.getText(messageSyncingStateIdx)
                val messageSyncingState = if (syncingStateText != null) {
                    DeliveryState.valueOf(syncingStateText)
                } else null

                // Guards the non-null syncing-state argument of Message; it is reached only when
                // getText returned null.
                if (messageSyncingState == null) {
                    throw IllegalStateException("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.SyncingState', but it was NULL.")
                }
                val messageHasAttachments: Boolean?
                if (messageHasAttachmentsIdx == -1) {
                    messageHasAttachments = null
                } else {
                    // hasAttachments stays nullable, the same as the channel flags.
                    messageHasAttachments = if (statement.isNull(messageHasAttachmentsIdx)) null else statement.getLong(messageHasAttachmentsIdx).toInt() != 0
                }
                // deleted is non-null. An absent column reads as false, and otherwise nonzero
                // means true.
                val messageDeleted = if (messageDeletedIdx == -1) false else statement.getLong(messageDeletedIdx).toInt() != 0

                // Arguments follow Message's constructor order. messageSyncingState is smart-cast
                // to non-null by the check above.
                channelMessage1 = Message(messageId, messageServerId, messageChannelId, messageMessage, messageNotificationType, messageNotificationArg1, messageNotificationArg2, messageCreated, messageContact, messageUpdatedId, messageSyncingState, messageHasAttachments, messageDeleted)
            }

            // An unread record exists only if at least one of its three columns holds a value.
            val unreadMessageCountRecord: UnreadCountRecord?
            if ((unreadMessageCountChannelIdIdx == -1 || statement.isNull(unreadMessageCountChannelIdIdx)) &&
                (unreadMessageCountContactIdIdx == -1 || statement.isNull(unreadMessageCountContactIdIdx)) &&
                (unreadMessageCountCountIdx == -1 || statement.isNull(unreadMessageCountCountIdx))
            ) {
                unreadMessageCountRecord = null
            } else {
                // Once the record exists, both id columns must be present. Only count may be
                // absent, and then it reads as 0.
                if (unreadMessageCountChannelIdIdx == -1) {
                    throw IllegalStateException("Missing value for a NON-NULL column 'unread_message_count_channelId', found NULL value instead.")
                }
                val unreadMessageCountChannelId = statement.getText(unreadMessageCountChannelIdIdx)
                if (unreadMessageCountContactIdIdx == -1) {
                    throw IllegalStateException("Missing value for a NON-NULL column 'unread_message_count_contactId', found NULL value instead.")
                }
                val unreadMessageCountContactId = statement.getText(unreadMessageCountContactIdIdx)
                // The count is a primitive long, read without a NULL test.
                val unreadMessageCountCount = if (unreadMessageCountCountIdx == -1) 0L else statement.getLong(unreadMessageCountCountIdx)

                // The count comes first in UnreadCountRecord's constructor, ahead of the two ids,
                // which is not the order in which they are read here. Example: channelId c1,
                // contactId u1 and count 5 yield UnreadCountRecord(5, c1, u1).
                unreadMessageCountRecord = UnreadCountRecord(unreadMessageCountCount, unreadMessageCountChannelId, unreadMessageCountContactId)
            }

            // The channel's contact is null only when all 41 contact_ columns are absent or NULL.
            // Any single value commits the row to a full Contact with three required fields.
            val contact2: Contact?
            if ((contactIdIdx == -1 || statement.isNull(contactIdIdx)) &&
                (contactUpdatedIdIdx == -1 || statement.isNull(contactUpdatedIdIdx)) &&
                (contactFirstNameIdx == -1 || statement.isNull(contactFirstNameIdx)) &&
                (contactLastNameIdx == -1 || statement.isNull(contactLastNameIdx)) &&
                (contactDisplayNameIdx == -1 || statement.isNull(contactDisplayNameIdx)) &&
                (contactActiveIdx == -1 || statement.isNull(contactActiveIdx)) &&
                (contactFollowIdx == -1 || statement.isNull(contactFollowIdx)) &&
                (contactEmailIdx == -1 || statement.isNull(contactEmailIdx)) &&
                (contactStatusIdx == -1 || statement.isNull(contactStatusIdx)) &&
                (contactCompanyIdx == -1 || statement.isNull(contactCompanyIdx)) &&
                (contactJobTitleIdx == -1 || statement.isNull(contactJobTitleIdx)) &&
                (contactDepartmentIdx == -1 || statement.isNull(contactDepartmentIdx)) &&
                (contactMobileIdx == -1 || statement.isNull(contactMobileIdx)) &&
                (contactPhoneIdx == -1 || statement.isNull(contactPhoneIdx)) &&
                (contactLocationIdx == -1 || statement.isNull(contactLocationIdx)) &&
                (contactWebsiteIdx == -1 || statement.isNull(contactWebsiteIdx)) &&
                (contactLanguagesIdx == -1 || statement.isNull(contactLanguagesIdx)) &&
                (contactHomeTownIdx == -1 || statement.isNull(contactHomeTownIdx)) &&
                (contactSkypeIdx == -1 || statement.isNull(contactSkypeIdx)) &&
                (contactXingIdx == -1 || statement.isNull(contactXingIdx)) &&
                (contactLinkedinIdx == -1 || statement.isNull(contactLinkedinIdx)) &&
                (contactTwitterIdx == -1 || statement.isNull(contactTwitterIdx)) &&
                (contactFacebookIdx == -1 || statement.isNull(contactFacebookIdx)) &&
                (contactOfficeIdx == -1 || statement.isNull(contactOfficeIdx)) &&
                (contactEducationIdx == -1 || statement.isNull(contactEducationIdx)) &&
                (contactInterestsIdx == -1 || statement.isNull(contactInterestsIdx)) &&
                (contactProjectsIdx == -1 || statement.isNull(contactProjectsIdx)) &&
                (contactExpertiseIdx == -1 || statement.isNull(contactExpertiseIdx)) &&
                (contactAboutIdx == -1 || statement.isNull(contactAboutIdx)) &&
                (contactDisplayNameInitialsIdx == -1 || statement.isNull(contactDisplayNameInitialsIdx)) &&
                (contactColorIdx == -1 || statement.isNull(contactColorIdx)) &&
                (contactAvatarIdx == -1 || statement.isNull(contactAvatarIdx)) &&
                (contactBirthdayIdx == -1 || statement.isNull(contactBirthdayIdx)) &&
                (contactExternalWorkspaceMemberIdx == -1 || statement.isNull(contactExternalWorkspaceMemberIdx)) &&
                (contactSlugIdx == -1 || statement.isNull(contactSlugIdx)) &&
                (contactInteractionsIdx == -1 || statement.isNull(contactInteractionsIdx)) &&
                (contactCustomPropertiesIdx == -1 || statement.isNull(contactCustomPropertiesIdx)) &&
                (contactCoverIdx == -1 || statement.isNull(contactCoverIdx)) &&
                (contactRoomIdx == -1 || statement.isNull(contactRoomIdx)) &&
                (contactHaiiloPronounsIdx == -1 || statement.isNull(contactHaiiloPronounsIdx)) &&
                (contactHasMessagingPermissionIdx == -1 || statement.isNull(contactHasMessagingPermissionIdx))
            ) {
                contact2 = null
            } else {
                // The three required contact columns are contact_id, contact_displayName and
                // contact_displayNameInitials. Each one throws here if its column is missing from
                // the result.
                if (contactIdIdx == -1) {
                    throw IllegalStateException("Missing value for a NON-NULL column 'contact_id', found NULL value instead.")
                }

                // The id is non-null text, read with no NULL test.
                val id = statement.getText(contactIdIdx)
                val updatedId = if (contactUpdatedIdIdx == -1) 0L else statement.getLong(contactUpdatedIdIdx)
                val firstName: String? = if (contactFirstNameIdx == -1 || statement.isNull(contactFirstNameIdx)) null else statement.getText(contactFirstNameIdx)
                val lastName: String? = if (contactLastNameIdx == -1 || statement.isNull(contactLastNameIdx)) null else statement.getText(contactLastNameIdx)

                // displayName is non-null in Contact, so its column must be present.
                if (contactDisplayNameIdx == -1) {
                    throw IllegalStateException("Missing value for a NON-NULL column 'contact_displayName', found NULL value instead.")
                }
                val displayName = statement.getText(contactDisplayNameIdx)
                // active and follow are non-null flags. An absent column gives false, and
                // otherwise nonzero means true.
                val active = if (contactActiveIdx == -1) false else statement.getLong(contactActiveIdx).toInt() != 0
                val follow = if (contactFollowIdx == -1) false else statement.getLong(contactFollowIdx).toInt() != 0

                val email: String? = if (contactEmailIdx == -1 || statement.isNull(contactEmailIdx)) null else statement.getText(contactEmailIdx)
                val status: String? = if (contactStatusIdx == -1 || statement.isNull(contactStatusIdx)) null else statement.getText(contactStatusIdx)
                val company: String? = if (contactCompanyIdx == -1 || statement.isNull(contactCompanyIdx)) null else statement.getText(contactCompanyIdx)
                val jobTitle: String? = if (contactJobTitleIdx == -1 || statement.isNull(contactJobTitleIdx)) null else statement.getText(contactJobTitleIdx)
                val department: String? = if (contactDepartmentIdx == -1 || statement.isNull(contactDepartmentIdx)) null else statement.getText(contactDepartmentIdx)
                val mobile: String? = if (contactMobileIdx == -1 || statement.isNull(contactMobileIdx)) null else statement.getText(contactMobileIdx)
                val phone: String? = if (contactPhoneIdx == -1 || statement.isNull(contactPhoneIdx)) null else statement.getText(contactPhoneIdx)
                val location: String? = if (contactLocationIdx == -1 || statement.isNull(contactLocationIdx)) null else statement.getText(contactLocationIdx)
                val website: String? = if (contactWebsiteIdx == -1 || statement.isNull(contactWebsiteIdx)) null else statement.getText(contactWebsiteIdx)
                val languages: String? = if (contactLanguagesIdx == -1 || statement.isNull(contactLanguagesIdx)) null else statement.getText(contactLanguagesIdx)
                val homeTown: String? = if (contactHomeTownIdx == -1 || statement.isNull(contactHomeTownIdx)) null else statement.getText(contactHomeTownIdx)
                val skype: String? = if (contactSkypeIdx == -1 || statement.isNull(contactSkypeIdx)) null else statement.getText(contactSkypeIdx)
                val xing: String? = if (contactXingIdx == -1 || statement.isNull(contactXingIdx)) null else statement.getText(contactXingIdx)
                val linkedin: String? = if (contactLinkedinIdx == -1 || statement.isNull(contactLinkedinIdx)) null else statement.getText(contactLinkedinIdx)
                val twitter: String? = if (contactTwitterIdx == -1 || statement.isNull(contactTwitterIdx)) null else statement.getText(contactTwitterIdx)
                val facebook: String? = if (contactFacebookIdx == -1 || statement.isNull(contactFacebookIdx)) null else statement.getText(contactFacebookIdx)
                val office: String? = if (contactOfficeIdx == -1 || statement.isNull(contactOfficeIdx)) null else statement.getText(contactOfficeIdx)
                val education: String? = if (contactEducationIdx == -1 || statement.isNull(contactEducationIdx)) null else statement.getText(contactEducationIdx)
                val interests: String? = if (contactInterestsIdx == -1 || statement.isNull(contactInterestsIdx)) null else statement.getText(contactInterestsIdx)
                val projects: String? = if (contactProjectsIdx == -1 || statement.isNull(contactProjectsIdx)) null else statement.getText(contactProjectsIdx)
                val expertise: String? = if (contactExpertiseIdx == -1 || statement.isNull(contactExpertiseIdx)) null else statement.getText(contactExpertiseIdx)
                val about: String? = if (contactAboutIdx == -1 || statement.isNull(contactAboutIdx)) null else statement.getText(contactAboutIdx)

                // displayNameInitials is the third required column and, like displayName, gets no
                // NULL test once the column exists.
                if (contactDisplayNameInitialsIdx == -1) {
                    throw IllegalStateException("Missing value for a NON-NULL column 'contact_displayNameInitials', found NULL value instead.")
                }

                val displayNameInitials = statement.getText(contactDisplayNameInitialsIdx)
                val color: String? = if (contactColorIdx == -1 || statement.isNull(contactColorIdx)) null else statement.getText(contactColorIdx)
                val avatar: String? = if (contactAvatarIdx == -1 || statement.isNull(contactAvatarIdx)) null else statement.getText(contactAvatarIdx)
                val birthday: String? = if (contactBirthdayIdx == -1 || statement.isNull(contactBirthdayIdx)) null else statement.getText(contactBirthdayIdx)
                // externalWorkspaceMember follows the same false-if-absent rule as active and
                // follow.
                val externalWorkspaceMember = if (contactExternalWorkspaceMemberIdx == -1) false else statement.getLong(contactExternalWorkspaceMemberIdx).toInt() != 0
                val slug: String? = if (contactSlugIdx == -1 || statement.isNull(contactSlugIdx)) null else statement.getText(contactSlugIdx)

                // interactions is a primitive count that defaults to 0 when its column is absent.
                val interactions = if (contactInteractionsIdx == -1) 0L else statement.getLong(contactInteractionsIdx)

                // customProperties is null when the column is absent. Otherwise ViewUtils.toMap
                // turns the stored text into the value, receiving null for SQL NULL.
                val customProperties = if (contactCustomPropertiesIdx == -1) {
                    null
                } else {
                    val customPropertiesRaw: String? = if (statement.isNull(contactCustomPropertiesIdx)) null else statement.getText(contactCustomPropertiesIdx)
                    ViewUtils.toMap(customPropertiesRaw)
                }

                val cover: String? = if (contactCoverIdx == -1 || statement.isNull(contactCoverIdx)) null else statement.getText(contactCoverIdx)
                val room: String? = if (contactRoomIdx == -1 || statement.isNull(contactRoomIdx)) null else statement.getText(contactRoomIdx)
                val haiiloPronouns: String? = if (contactHaiiloPronounsIdx == -1 || statement.isNull(contactHaiiloPronounsIdx)) null else statement.getText(contactHaiiloPronounsIdx)
                // hasMessagingPermission is the last non-null flag, again false when its column is
                // absent.
                val hasMessagingPermission = if (contactHasMessagingPermissionIdx == -1) false else statement.getLong(contactHasMessagingPermissionIdx).toInt() != 0

                // Forty-one arguments in Contact's constructor order. Many neighbouring parameters
                // are String?, so two swapped positions would still compile and put values into
                // the wrong fields. Keep this list aligned with the reads above and with the
                // positional read in mapRows.
                contact2 = Contact(id, updatedId, firstName, lastName, displayName, active, follow, email, status, company, jobTitle, department, mobile, phone, location, website, languages, homeTown, skype, xing, linkedin, twitter, facebook, office, education, interests, projects, expertise, about, displayNameInitials, color, avatar, birthday, externalWorkspaceMember, slug, interactions, customProperties, cover, room, haiiloPronouns, hasMessagingPermission)
            }

            // Same detection rule and field handling as the first contact, applied to the
            // message_contact_ columns.
            val contact3: Contact?
            if ((messageContactIdIdx == -1 || statement.isNull(messageContactIdIdx)) &&
                (messageContactUpdatedIdIdx == -1 || statement.isNull(messageContactUpdatedIdIdx)) &&
                (messageContactFirstNameIdx == -1 || statement.isNull(messageContactFirstNameIdx)) &&
                (messageContactLastNameIdx == -1 || statement.isNull(messageContactLastNameIdx)) &&
                (messageContactDisplayNameIdx == -1 || statement.isNull(messageContactDisplayNameIdx)) &&
                (messageContactActiveIdx == -1 || statement.isNull(messageContactActiveIdx)) &&
                (messageContactFollowIdx == -1 || statement.isNull(messageContactFollowIdx)) &&
                (messageContactEmailIdx == -1 || statement.isNull(messageContactEmailIdx)) &&
                (messageContactStatusIdx == -1 || statement.isNull(messageContactStatusIdx)) &&
                (messageContactCompanyIdx == -1 || statement.isNull(messageContactCompanyIdx)) &&
                (messageContactJobTitleIdx == -1 || statement.isNull(messageContactJobTitleIdx)) &&
                (messageContactDepartmentIdx == -1 || statement.isNull(messageContactDepartmentIdx)) &&
                (messageContactMobileIdx == -1 || statement.isNull(messageContactMobileIdx)) &&
                (messageContactPhoneIdx == -1 || statement.isNull(messageContactPhoneIdx)) &&
                (messageContactLocationIdx == -1 || statement.isNull(messageContactLocationIdx)) &&
                (messageContactWebsiteIdx == -1 || statement.isNull(messageContactWebsiteIdx)) &&
                (messageContactLanguagesIdx == -1 || statement.isNull(messageContactLanguagesIdx)) &&
                (messageContactHomeTownIdx == -1 || statement.isNull(messageContactHomeTownIdx)) &&
                (messageContactSkypeIdx == -1 || statement.isNull(messageContactSkypeIdx)) &&
                (messageContactXingIdx == -1 || statement.isNull(messageContactXingIdx)) &&
                (messageContactLinkedinIdx == -1 || statement.isNull(messageContactLinkedinIdx)) &&
                (messageContactTwitterIdx == -1 || statement.isNull(messageContactTwitterIdx)) &&
                (messageContactFacebookIdx == -1 || statement.isNull(messageContactFacebookIdx)) &&
                (messageContactOfficeIdx == -1 || statement.isNull(messageContactOfficeIdx)) &&
                (messageContactEducationIdx == -1 || statement.isNull(messageContactEducationIdx)) &&
                (messageContactInterestsIdx == -1 || statement.isNull(messageContactInterestsIdx)) &&
                (messageContactProjectsIdx == -1 || statement.isNull(messageContactProjectsIdx)) &&
                (messageContactExpertiseIdx == -1 || statement.isNull(messageContactExpertiseIdx)) &&
                (messageContactAboutIdx == -1 || statement.isNull(messageContactAboutIdx)) &&
                (messageContactDisplayNameInitialsIdx == -1 || statement.isNull(messageContactDisplayNameInitialsIdx)) &&
                (messageContactColorIdx == -1 || statement.isNull(messageContactColorIdx)) &&
                (messageContactAvatarIdx == -1 || statement.isNull(messageContactAvatarIdx)) &&
                (messageContactBirthdayIdx == -1 || statement.isNull(messageContactBirthdayIdx)) &&
                (messageContactExternalWorkspaceMemberIdx == -1 || statement.isNull(messageContactExternalWorkspaceMemberIdx)) &&
                (messageContactSlugIdx == -1 || statement.isNull(messageContactSlugIdx)) &&
                (messageContactInteractionsIdx == -1 || statement.isNull(messageContactInteractionsIdx)) &&
                (messageContactCustomPropertiesIdx == -1 || statement.isNull(messageContactCustomPropertiesIdx)) &&
                (messageContactCoverIdx == -1 || statement.isNull(messageContactCoverIdx)) &&
                (messageContactRoomIdx == -1 || statement.isNull(messageContactRoomIdx)) &&
                (messageContactHaiiloPronounsIdx == -1 || statement.isNull(messageContactHaiiloPronounsIdx)) &&
                (messageContactHasMessagingPermissionIdx == -1 || statement.isNull(messageContactHasMessagingPermissionIdx))
            ) {
                // No message_contact_ column has a value, so this row carries no second contact.
                contact3 = null
            } else {
                // Required for this contact: message_contact_id, message_contact_displayName and
                // message_contact_displayNameInitials.
                if (messageContactIdIdx == -1) {
                    throw IllegalStateException("Missing value for a NON-NULL column 'message_contact_id', found NULL value instead.")
                }
                val messageContactId = statement.getText(messageContactIdIdx)
                val messageContactUpdatedId = if (messageContactUpdatedIdIdx == -1) 0L else statement.getLong(messageContactUpdatedIdIdx)
                val messageContactFirstName: String? = if (messageContactFirstNameIdx == -1 || statement.isNull(messageContactFirstNameIdx)) null else statement.getText(messageContactFirstNameIdx)
                val messageContactLastName: String? = if (messageContactLastNameIdx == -1 || statement.isNull(messageContactLastNameIdx)) null else statement.getText(messageContactLastNameIdx)

                // The display name is required here too, so its column must exist.
                if (messageContactDisplayNameIdx == -1) {
                    throw IllegalStateException("Missing value for a NON-NULL column 'message_contact_displayName', found NULL value instead.")
                }
                val messageContactDisplayName = statement.getText(messageContactDisplayNameIdx)
                // active and follow default to false when their columns are absent.
                val messageContactActive = if (messageContactActiveIdx == -1) false else statement.getLong(messageContactActiveIdx).toInt() != 0
                val messageContactFollow = if (messageContactFollowIdx == -1) false else statement.getLong(messageContactFollowIdx).toInt() != 0

                val messageContactEmail: String? = if (messageContactEmailIdx == -1 || statement.isNull(messageContactEmailIdx)) null else statement.getText(messageContactEmailIdx)
                val messageContactStatus: String? = if (messageContactStatusIdx == -1 || statement.isNull(messageContactStatusIdx)) null else statement.getText(messageContactStatusIdx)
                val messageContactCompany: String? = if (messageContactCompanyIdx == -1 || statement.isNull(messageContactCompanyIdx)) null else statement.getText(messageContactCompanyIdx)
                val messageContactJobTitle: String? = if (messageContactJobTitleIdx == -1 || statement.isNull(messageContactJobTitleIdx)) null else statement.getText(messageContactJobTitleIdx)
                val messageContactDepartment: String? = if (messageContactDepartmentIdx == -1 || statement.isNull(messageContactDepartmentIdx)) null else statement.getText(messageContactDepartmentIdx)
                val messageContactMobile: String? = if (messageContactMobileIdx == -1 || statement.isNull(messageContactMobileIdx)) null else statement.getText(messageContactMobileIdx)
                val messageContactPhone: String? = if (messageContactPhoneIdx == -1 || statement.isNull(messageContactPhoneIdx)) null else statement.getText(messageContactPhoneIdx)
                val messageContactLocation: String? = if (messageContactLocationIdx == -1 || statement.isNull(messageContactLocationIdx)) null else statement.getText(messageContactLocationIdx)
                val messageContactWebsite: String? = if (messageContactWebsiteIdx == -1 || statement.isNull(messageContactWebsiteIdx)) null else statement.getText(messageContactWebsiteIdx)
                val messageContactLanguages: String? = if (messageContactLanguagesIdx == -1 || statement.isNull(messageContactLanguagesIdx)) null else statement.getText(messageContactLanguagesIdx)
                val messageContactHomeTown: String? = if (messageContactHomeTownIdx == -1 || statement.isNull(messageContactHomeTownIdx)) null else statement.getText(messageContactHomeTownIdx)
                val messageContactSkype: String? = if (messageContactSkypeIdx == -1 || statement.isNull(messageContactSkypeIdx)) null else statement.getText(messageContactSkypeIdx)
                val messageContactXing: String? = if (messageContactXingIdx == -1 || statement.isNull(messageContactXingIdx)) null else statement.getText(messageContactXingIdx)
                val messageContactLinkedin: String? = if (messageContactLinkedinIdx == -1 || statement.isNull(messageContactLinkedinIdx)) null else statement.getText(messageContactLinkedinIdx)
                val messageContactTwitter: String? = if (messageContactTwitterIdx == -1 || statement.isNull(messageContactTwitterIdx)) null else statement.getText(messageContactTwitterIdx)
                val messageContactFacebook: String? = if (messageContactFacebookIdx == -1 || statement.isNull(messageContactFacebookIdx)) null else statement.getText(messageContactFacebookIdx)
                val messageContactOffice: String? = if (messageContactOfficeIdx == -1 || statement.isNull(messageContactOfficeIdx)) null else statement.getText(messageContactOfficeIdx)
                val messageContactEducation: String? = if (messageContactEducationIdx == -1 || statement.isNull(messageContactEducationIdx)) null else statement.getText(messageContactEducationIdx)
                val messageContactInterests: String? = if (messageContactInterestsIdx == -1 || statement.isNull(messageContactInterestsIdx)) null else statement.getText(messageContactInterestsIdx)
                val messageContactProjects: String? = if (messageContactProjectsIdx == -1 || statement.isNull(messageContactProjectsIdx)) null else statement.getText(messageContactProjectsIdx)
                val messageContactExpertise: String? = if (messageContactExpertiseIdx == -1 || statement.isNull(messageContactExpertiseIdx)) null else statement.getText(messageContactExpertiseIdx)
                val messageContactAbout: String? = if (messageContactAboutIdx == -1 || statement.isNull(messageContactAboutIdx)) null else statement.getText(messageContactAboutIdx)

                // The initials column must exist as well, mirroring the first contact.
                if (messageContactDisplayNameInitialsIdx == -1) {
                    throw IllegalStateException("Missing value for a NON-NULL column 'message_contact_displayNameInitials', found NULL value instead.")
                }
                val messageContactDisplayNameInitials = statement.getText(messageContactDisplayNameInitialsIdx)
                val messageContactColor: String? = if (messageContactColorIdx == -1 || statement.isNull(messageContactColorIdx)) null else statement.getText(messageContactColorIdx)
                val messageContactAvatar: String? = if (messageContactAvatarIdx == -1 || statement.isNull(messageContactAvatarIdx)) null else statement.getText(messageContactAvatarIdx)
                val messageContactBirthday: String? = if (messageContactBirthdayIdx == -1 || statement.isNull(messageContactBirthdayIdx)) null else statement.getText(messageContactBirthdayIdx)
                val messageContactExternalWorkspaceMember = if (messageContactExternalWorkspaceMemberIdx == -1) false else statement.getLong(messageContactExternalWorkspaceMemberIdx).toInt() != 0
                val messageContactSlug: String? = if (messageContactSlugIdx == -1 || statement.isNull(messageContactSlugIdx)) null else statement.getText(messageContactSlugIdx)

                // The interaction count defaults to 0 when the column is absent.
                val messageContactInteractions = if (messageContactInteractionsIdx == -1) 0L else statement.getLong(messageContactInteractionsIdx)

                // Null when the column is absent. Otherwise ViewUtils.toMap converts the stored
                // text, or null for SQL NULL.
                val messageContactCustomProperties = if (messageContactCustomPropertiesIdx == -1) {
                    null
                } else {
                    val customPropsRaw: String? = if (statement.isNull(messageContactCustomPropertiesIdx)) null else statement.getText(messageContactCustomPropertiesIdx)
                    ViewUtils.toMap(customPropsRaw)
                }

                val messageContactCover: String? = if (messageContactCoverIdx == -1 || statement.isNull(messageContactCoverIdx)) null else statement.getText(messageContactCoverIdx)
                val messageContactRoom: String? = if (messageContactRoomIdx == -1 || statement.isNull(messageContactRoomIdx)) null else statement.getText(messageContactRoomIdx)
                val messageContactHaiiloPronouns: String? = if (messageContactHaiiloPronounsIdx == -1 || statement.isNull(messageContactHaiiloPronounsIdx)) null else statement.getText(messageContactHaiiloPronounsIdx)
                // The permission flag reads nonzero as true and an absent column as false.
                val messageContactHasMessagingPermission = if (messageContactHasMessagingPermissionIdx == -1) false else statement.getLong(messageContactHasMessagingPermissionIdx).toInt() != 0

                // Built in the same argument order as the first contact, and kept as a separate
                // object.
                contact3 = Contact(messageContactId, messageContactUpdatedId, messageContactFirstName, messageContactLastName, messageContactDisplayName, messageContactActive, messageContactFollow, messageContactEmail, messageContactStatus, messageContactCompany, messageContactJobTitle, messageContactDepartment, messageContactMobile, messageContactPhone, messageContactLocation, messageContactWebsite, messageContactLanguages, messageContactHomeTown, messageContactSkype, messageContactXing, messageContactLinkedin, messageContactTwitter, messageContactFacebook, messageContactOffice, messageContactEducation, messageContactInterests, messageContactProjects, messageContactExpertise, messageContactAbout, messageContactDisplayNameInitials, messageContactColor, messageContactAvatar, messageContactBirthday, messageContactExternalWorkspaceMember, messageContactSlug, messageContactInteractions, messageContactCustomProperties, messageContactCover, messageContactRoom, messageContactHaiiloPronouns, messageContactHasMessagingPermission)
            }

            // A pin exists when its channelId or pinned column has a value. With neither, pin
            // stays null.
            val pin: ChannelPin?
            if ((channelPinChannelIdIdx == -1 || statement.isNull(channelPinChannelIdIdx)) &&
                (channelPinPinnedIdx == -1 || statement.isNull(channelPinPinnedIdx))
            ) {
                pin = null
            } else {
                // A pin with values requires channel_pin_channelId to exist in the result.
                if (channelPinChannelIdIdx == -1) {
                    throw IllegalStateException("Missing value for a NON-NULL column 'channel_pin_channelId', found NULL value instead.")
                }
                val pinChannelId = statement.getText(channelPinChannelIdIdx)
                // pinned is narrowed from Long to Int with toInt(), which keeps only the low 32
                // bits. For example, 1 stays 1, and an absent column gives 0.
                val pinPinned = if (channelPinPinnedIdx == -1) 0 else statement.getLong(channelPinPinnedIdx).toInt()
                pin = ChannelPin(pinChannelId, pinPinned)
            }

            // Argument order is channel, pin, first contact, second contact, message, unread
            // record, which matches ChannelWithDetails's constructor.
            val channelWithDetails = ChannelWithDetails(channel, pin, contact2, contact3, channelMessage1, unreadMessageCountRecord)
            settings.add(channelWithDetails)
        }

        // Returns the filled list. The statement is not closed here.
        return settings
    }

    // CursorQuery's row-mapping hook. The variant chosen at construction selects the reader. The
    // returned list holds ApplicationComponent elements for variant 0 and ChannelWithDetails
    // elements otherwise.
    override fun mapRows(statement: SqlStatement): ArrayList<*>
    {
        // Only 0 selects the positional reader. Variant 1, and any other value, falls through to
        // readChannelRows.
        when (variant)
        {
            0 ->
            {
                // The positional path walks the statement's cursor. moveToNext advances the row,
                // cursor.isNull tests for NULL, and text comes from statement.getText at the same
                // index.
                val cursor = statement.cursor
                val result = ArrayList<ApplicationComponent>()
                // moveToNext returns false past the last row, so an empty result returns an empty
                // list.
                while (cursor.moveToNext())
                {
                    // Columns 0 to 8 hold the channel in ChannelEntity order: id, type, name,
                    // updated, updatedId, message, admins, deleted, muted.
                    val channelId = statement.getText(0)
                    // NULL gives a null type. Non-NULL text must match a ChannelType name, or
                    // valueOf throws IllegalArgumentException.
                    val channelType: ChannelType? =
                        if (cursor.isNull(1)) null
                        else ChannelType.valueOf(statement.getText(1))
                    val channelName: String? = if (cursor.isNull(2)) null else statement.getText(2)
                    val channelUpdated: Long? = if (cursor.isNull(3)) null else cursor.getLong(3)
                    // Columns read without a NULL test here, the numbers 4, 10, 14, 15, 42, 44 and
                    // 49 and the texts 0, 9, 13 and 38, correspond to non-null fields of
                    // ChannelEntity and Contact.
                    val channelUpdatedId = cursor.getLong(4)
                    val channelMessage: String? = if (cursor.isNull(5)) null else statement.getText(5)
                    // The same Converters.toStringList conversion as the name-based path, with
                    // null passed for NULL admins.
                    val channelAdmins = Converters.toStringList(if (cursor.isNull(6)) null else statement.getText(6))
                    // The nullable channel flags read NULL as null and any nonzero integer as
                    // true.
                    val channelDeleted: Boolean? = if (cursor.isNull(7)) null else cursor.getLong(7).toInt() != 0
                    val channelMuted: Boolean? = if (cursor.isNull(8)) null else cursor.getLong(8).toInt() != 0
                    val channel = ChannelEntity(
                        channelId,
                        channelType,
                        channelName,
                        channelUpdated,
                        channelUpdatedId,
                        channelMessage,
                        channelAdmins,
                        channelDeleted,
                        channelMuted
                    )

                    // Columns 9 to 49 hold the contact in Contact constructor order: 9 is the id,
                    // 13 the displayName and 38 the displayNameInitials. A query change that
                    // inserts or removes a column shifts every later field.
                    val contactId = statement.getText(9)
                    val contactUpdatedId = cursor.getLong(10)
                    val contactFirstName: String? = if (cursor.isNull(11)) null else statement.getText(11)
                    val contactLastName: String? = if (cursor.isNull(12)) null else statement.getText(12)
                    val contactDisplayName = statement.getText(13)
                    // Non-null flags at 14 and 15 are read directly, with nonzero meaning true.
                    val contactActive = cursor.getLong(14).toInt() != 0
                    val contactFollow = cursor.getLong(15).toInt() != 0
                    val contactEmail: String? = if (cursor.isNull(16)) null else statement.getText(16)
                    val contactStatus: String? = if (cursor.isNull(17)) null else statement.getText(17)
                    val contactCompany: String? = if (cursor.isNull(18)) null else statement.getText(18)
                    val contactJobTitle: String? = if (cursor.isNull(19)) null else statement.getText(19)
                    val contactDepartment: String? = if (cursor.isNull(20)) null else statement.getText(20)
                    val contactMobile: String? = if (cursor.isNull(21)) null else statement.getText(21)
                    val contactPhone: String? = if (cursor.isNull(22)) null else statement.getText(22)
                    val contactLocation: String? = if (cursor.isNull(23)) null else statement.getText(23)
                    val contactWebsite: String? = if (cursor.isNull(24)) null else statement.getText(24)
                    val contactLanguages: String? = if (cursor.isNull(25)) null else statement.getText(25)
                    val contactHomeTown: String? = if (cursor.isNull(26)) null else statement.getText(26)
                    val contactSkype: String? = if (cursor.isNull(27)) null else statement.getText(27)
                    val contactXing: String? = if (cursor.isNull(28)) null else statement.getText(28)
                    val contactLinkedin: String? = if (cursor.isNull(29)) null else statement.getText(29)
                    val contactTwitter: String? = if (cursor.isNull(30)) null else statement.getText(30)
                    val contactFacebook: String? = if (cursor.isNull(31)) null else statement.getText(31)
                    val contactOffice: String? = if (cursor.isNull(32)) null else statement.getText(32)
                    val contactEducation: String? = if (cursor.isNull(33)) null else statement.getText(33)
                    val contactInterests: String? = if (cursor.isNull(34)) null else statement.getText(34)
                    val contactProjects: String? = if (cursor.isNull(35)) null else statement.getText(35)
                    val contactExpertise: String? = if (cursor.isNull(36)) null else statement.getText(36)
                    val contactAbout: String? = if (cursor.isNull(37)) null else statement.getText(37)
                    // Column 38, the initials, is read as non-null text, like the id and display
                    // name.
                    val contactDisplayNameInitials = statement.getText(38)
                    val contactColor: String? = if (cursor.isNull(39)) null else statement.getText(39)
                    val contactAvatar: String? = if (cursor.isNull(40)) null else statement.getText(40)
                    val contactBirthday: String? = if (cursor.isNull(41)) null else statement.getText(41)
                    val contactExternalWorkspaceMember = cursor.getLong(42).toInt() != 0
                    val contactSlug: String? = if (cursor.isNull(43)) null else statement.getText(43)
                    // interactions at 44 is read as a raw long.
                    val contactInteractions = cursor.getLong(44)
                    // Column 45 holds the custom properties text passed to ViewUtils.toMap, with
                    // NULL passed as null.
                    val contactCustomProperties = ViewUtils.toMap(if (cursor.isNull(45)) null else statement.getText(45))
                    val contactCover: String? = if (cursor.isNull(46)) null else statement.getText(46)
                    val contactRoom: String? = if (cursor.isNull(47)) null else statement.getText(47)
                    val contactHaiiloPronouns: String? = if (cursor.isNull(48)) null else statement.getText(48)
                    val contactHasMessagingPermission = cursor.getLong(49).toInt() != 0
                    // Unlike readChannelRows, this path has no all-NULL test, so each row always
                    // produces a Contact.
                    val contact = Contact(
                        contactId,
                        contactUpdatedId,
                        contactFirstName,
                        contactLastName,
                        contactDisplayName,
                        contactActive,
                        contactFollow,
                        contactEmail,
                        contactStatus,
                        contactCompany,
                        contactJobTitle,
                        contactDepartment,
                        contactMobile,
                        contactPhone,
                        contactLocation,
                        contactWebsite,
                        contactLanguages,
                        contactHomeTown,
                        contactSkype,
                        contactXing,
                        contactLinkedin,
                        contactTwitter,
                        contactFacebook,
                        contactOffice,
                        contactEducation,
                        contactInterests,
                        contactProjects,
                        contactExpertise,
                        contactAbout,
                        contactDisplayNameInitials,
                        contactColor,
                        contactAvatar,
                        contactBirthday,
                        contactExternalWorkspaceMember,
                        contactSlug,
                        contactInteractions,
                        contactCustomProperties,
                        contactCover,
                        contactRoom,
                        contactHaiiloPronouns,
                        contactHasMessagingPermission
                    )
                    // ApplicationComponent takes the contact before the channel.
                    result.add(ApplicationComponent(contact, channel))
                }
                // Returns straight from the branch with one element per row.
                return result
            }
            else ->
            {
                // Hands the SqlStatement to the name-based reader, whose list holds one
                // ChannelWithDetails per row.
                return readChannelRows(statement)
            }
        }
    }
}
