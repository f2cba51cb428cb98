package app.persistence.dao

import app.camera.ViewUtils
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
import f3.d_2

/**
 * Runs one of two row-mapping paths over a query result, picked by variant: 0 reads a fixed column
 * layout into ApplicationComponent pairs, 1 reads named, prefixed columns into ChannelWithDetails.
 */
class ChannelListQuery : B4.k
{
    // 0 maps channels with their contact, 1 maps channels with all embedded details
    val variant: Int
    val mapper: ChannelDaoImpl

    // Sets variant 0, so E reads rows by fixed column position 0 to 49; the query passed here must
    // select channel columns first, then contact columns in exactly that order.
    constructor(query: w4.J_2, mapper: ChannelDaoImpl, database: w4.C_2, tables: Array<String>) : super(database, query, false, tables)
    {
        variant = 0
        this.mapper = mapper
    }

    // Sets variant 1, so E maps rows by column name through readChannelRows; column order in this
    // query does not matter, only the prefixed names.
    constructor(query: k5.u_2, mapper: ChannelDaoImpl, database: w4.C_2, tables: Array<String>) : super(database, query, tables)
    {
        variant = 1
        this.mapper = mapper
    }

    // Maps each row into a ChannelWithDetails. Every column index is looked up by name once,
    // before the loop; a lookup that finds no such column gives -1, and each read below tests for
    // -1 first.
    private fun readChannelRows(statement: B4.i_2): ArrayList<ChannelWithDetails>
    {
        // All index lookups happen before statement.k0() is first called, so reading rows never
        // repeats a name lookup.
        val channelIdIdx = d_2.q(statement, "channel_id")
        val channelTypeIdx = d_2.q(statement, "channel_type")
        val channelNameIdx = d_2.q(statement, "channel_name")
        val channelUpdatedIdx = d_2.q(statement, "channel_updated")
        val channelUpdatedIdIdx = d_2.q(statement, "channel_updatedId")
        val channelMessageIdx = d_2.q(statement, "channel_message")
        val channelAdminsIdx = d_2.q(statement, "channel_admins")
        val channelDeletedIdx = d_2.q(statement, "channel_deleted")
        val channelMutedIdx = d_2.q(statement, "channel_muted")

        val messageIdIdx = d_2.q(statement, "message_id")
        val messageServerIdIdx = d_2.q(statement, "message_serverId")
        val messageChannelIdIdx = d_2.q(statement, "message_channelId")
        val messageMessageIdx = d_2.q(statement, "message_message")
        val messageNotificationTypeIdx = d_2.q(statement, "message_notificationType")
        val messageNotificationArg1Idx = d_2.q(statement, "message_notificationArg1")
        val messageNotificationArg2Idx = d_2.q(statement, "message_notificationArg2")
        val messageCreatedIdx = d_2.q(statement, "message_created")
        val messageContactIdx = d_2.q(statement, "message_contact")
        val messageUpdatedIdIdx = d_2.q(statement, "message_updatedId")
        val messageSyncingStateIdx = d_2.q(statement, "message_syncingState")
        val messageHasAttachmentsIdx = d_2.q(statement, "message_hasAttachments")
        val messageDeletedIdx = d_2.q(statement, "message_deleted")

        // The unread count columns carry the unread_message_count_ prefix; a renamed prefix would
        // make every lookup -1 and leave the unread record null on every row.
        val unreadMessageCountChannelIdIdx = d_2.q(statement, "unread_message_count_channelId")
        val unreadMessageCountContactIdIdx = d_2.q(statement, "unread_message_count_contactId")
        val unreadMessageCountCountIdx = d_2.q(statement, "unread_message_count_count")

        val contactIdIdx = d_2.q(statement, "contact_id")
        val contactUpdatedIdIdx = d_2.q(statement, "contact_updatedId")
        val contactFirstNameIdx = d_2.q(statement, "contact_firstName")
        val contactLastNameIdx = d_2.q(statement, "contact_lastName")
        val contactDisplayNameIdx = d_2.q(statement, "contact_displayName")
        val contactActiveIdx = d_2.q(statement, "contact_active")
        val contactFollowIdx = d_2.q(statement, "contact_follow")
        val contactEmailIdx = d_2.q(statement, "contact_email")
        val contactStatusIdx = d_2.q(statement, "contact_status")
        val contactCompanyIdx = d_2.q(statement, "contact_company")
        val contactJobTitleIdx = d_2.q(statement, "contact_jobTitle")
        val contactDepartmentIdx = d_2.q(statement, "contact_department")
        val contactMobileIdx = d_2.q(statement, "contact_mobile")
        val contactPhoneIdx = d_2.q(statement, "contact_phone")
        val contactLocationIdx = d_2.q(statement, "contact_location")
        val contactWebsiteIdx = d_2.q(statement, "contact_website")
        val contactLanguagesIdx = d_2.q(statement, "contact_languages")
        val contactHomeTownIdx = d_2.q(statement, "contact_homeTown")
        val contactSkypeIdx = d_2.q(statement, "contact_skype")
        val contactXingIdx = d_2.q(statement, "contact_xing")
        val contactLinkedinIdx = d_2.q(statement, "contact_linkedin")
        val contactTwitterIdx = d_2.q(statement, "contact_twitter")
        val contactFacebookIdx = d_2.q(statement, "contact_facebook")
        val contactOfficeIdx = d_2.q(statement, "contact_office")
        val contactEducationIdx = d_2.q(statement, "contact_education")
        val contactInterestsIdx = d_2.q(statement, "contact_interests")
        val contactProjectsIdx = d_2.q(statement, "contact_projects")
        val contactExpertiseIdx = d_2.q(statement, "contact_expertise")
        val contactAboutIdx = d_2.q(statement, "contact_about")
        val contactDisplayNameInitialsIdx = d_2.q(statement, "contact_displayNameInitials")
        val contactColorIdx = d_2.q(statement, "contact_color")
        val contactAvatarIdx = d_2.q(statement, "contact_avatar")
        val contactBirthdayIdx = d_2.q(statement, "contact_birthday")
        val contactExternalWorkspaceMemberIdx = d_2.q(statement, "contact_externalWorkspaceMember")
        val contactSlugIdx = d_2.q(statement, "contact_slug")
        val contactInteractionsIdx = d_2.q(statement, "contact_interactions")
        val contactCustomPropertiesIdx = d_2.q(statement, "contact_customProperties")
        val contactCoverIdx = d_2.q(statement, "contact_cover")
        val contactRoomIdx = d_2.q(statement, "contact_room")
        val contactHaiiloPronounsIdx = d_2.q(statement, "contact_haiiloPronouns")
        val contactHasMessagingPermissionIdx = d_2.q(statement, "contact_hasMessagingPermission")

        // These use the message_contact_ prefix, which also begins with message_, so the names
        // must stay distinct from the message_ columns above; both sets are looked up by exact
        // name.
        val messageContactIdIdx = d_2.q(statement, "message_contact_id")
        val messageContactUpdatedIdIdx = d_2.q(statement, "message_contact_updatedId")
        val messageContactFirstNameIdx = d_2.q(statement, "message_contact_firstName")
        val messageContactLastNameIdx = d_2.q(statement, "message_contact_lastName")
        val messageContactDisplayNameIdx = d_2.q(statement, "message_contact_displayName")
        val messageContactActiveIdx = d_2.q(statement, "message_contact_active")
        val messageContactFollowIdx = d_2.q(statement, "message_contact_follow")
        val messageContactEmailIdx = d_2.q(statement, "message_contact_email")
        val messageContactStatusIdx = d_2.q(statement, "message_contact_status")
        val messageContactCompanyIdx = d_2.q(statement, "message_contact_company")
        val messageContactJobTitleIdx = d_2.q(statement, "message_contact_jobTitle")
        val messageContactDepartmentIdx = d_2.q(statement, "message_contact_department")
        val messageContactMobileIdx = d_2.q(statement, "message_contact_mobile")
        val messageContactPhoneIdx = d_2.q(statement, "message_contact_phone")
        val messageContactLocationIdx = d_2.q(statement, "message_contact_location")
        val messageContactWebsiteIdx = d_2.q(statement, "message_contact_website")
        val messageContactLanguagesIdx = d_2.q(statement, "message_contact_languages")
        val messageContactHomeTownIdx = d_2.q(statement, "message_contact_homeTown")
        val messageContactSkypeIdx = d_2.q(statement, "message_contact_skype")
        val messageContactXingIdx = d_2.q(statement, "message_contact_xing")
        val messageContactLinkedinIdx = d_2.q(statement, "message_contact_linkedin")
        val messageContactTwitterIdx = d_2.q(statement, "message_contact_twitter")
        val messageContactFacebookIdx = d_2.q(statement, "message_contact_facebook")
        val messageContactOfficeIdx = d_2.q(statement, "message_contact_office")
        val messageContactEducationIdx = d_2.q(statement, "message_contact_education")
        val messageContactInterestsIdx = d_2.q(statement, "message_contact_interests")
        val messageContactProjectsIdx = d_2.q(statement, "message_contact_projects")
        val messageContactExpertiseIdx = d_2.q(statement, "message_contact_expertise")
        val messageContactAboutIdx = d_2.q(statement, "message_contact_about")
        val messageContactDisplayNameInitialsIdx = d_2.q(statement, "message_contact_displayNameInitials")
        val messageContactColorIdx = d_2.q(statement, "message_contact_color")
        val messageContactAvatarIdx = d_2.q(statement, "message_contact_avatar")
        val messageContactBirthdayIdx = d_2.q(statement, "message_contact_birthday")
        val messageContactExternalWorkspaceMemberIdx = d_2.q(statement, "message_contact_externalWorkspaceMember")
        val messageContactSlugIdx = d_2.q(statement, "message_contact_slug")
        val messageContactInteractionsIdx = d_2.q(statement, "message_contact_interactions")
        val messageContactCustomPropertiesIdx = d_2.q(statement, "message_contact_customProperties")
        val messageContactCoverIdx = d_2.q(statement, "message_contact_cover")
        val messageContactRoomIdx = d_2.q(statement, "message_contact_room")
        val messageContactHaiiloPronounsIdx = d_2.q(statement, "message_contact_haiiloPronouns")
        val messageContactHasMessagingPermissionIdx = d_2.q(statement, "message_contact_hasMessagingPermission")

        // Two columns only: a row with both absent or NULL has no pin.
        val channelPinChannelIdIdx = d_2.q(statement, "channel_pin_channelId")
        val channelPinPinnedIdx = d_2.q(statement, "channel_pin_pinned")

        // Rows are appended in the order the statement returns them; an empty result gives an
        // empty list, not null.
        val settings = ArrayList<ChannelWithDetails>()
        while (statement.k0()) {
            // channel_id is the one field required on every row. A missing column throws on the
            // first row, but an empty result never reaches this check.
            if (channelIdIdx == -1) {
                throw IllegalStateException("Missing value for a NON-NULL column 'channel_id', found NULL value instead.")
            }

            // Only a missing column is checked here, not a NULL value in a present column.
            val channelId = statement.c0(channelIdIdx)
            val channelType: ChannelType?
            if (channelTypeIdx == -1) {
                channelType = null
            } else {
                val channelTypeText: String? = if (statement.isNull(channelTypeIdx)) null else statement.c0(channelTypeIdx)
                channelType = if (channelTypeText != null) {
                    // ChannelType.valueOf throws IllegalArgumentException for text that names no
                    // enum constant, so an unknown stored value fails the whole read instead of
                    // becoming null.
                    ChannelType.valueOf(channelTypeText)
                } else null
            }

            val channelName: String? = if (channelNameIdx == -1 || statement.isNull(channelNameIdx)) null else statement.c0(channelNameIdx)
            val channelUpdated: Long? = if (channelUpdatedIdx == -1 || statement.isNull(channelUpdatedIdx)) null else statement.getLong(channelUpdatedIdx)
            // A missing column gives 0L; a present column is read with getLong and no NULL test,
            // unlike channelUpdated, which stays null for NULL.
            val channelUpdatedId = if (channelUpdatedIdIdx == -1) 0L else statement.getLong(channelUpdatedIdIdx)
            val channelMessage: String? = if (channelMessageIdx == -1 || statement.isNull(channelMessageIdx)) null else statement.c0(channelMessageIdx)
            val channelAdmins: List<String>?
            if (channelAdminsIdx == -1) {
                channelAdmins = null
            } else {
                val channelAdminsText: String? = if (statement.isNull(channelAdminsIdx)) null else statement.c0(channelAdminsIdx)
                // The converter gets null both for NULL and for text, so what comes back for NULL
                // is up to Converters.toStringList. A missing column alone gives null without
                // calling it.
                channelAdmins = Converters.toStringList(channelAdminsText)
            }

            val channelDeleted: Boolean?
            if (channelDeletedIdx == -1) {
                channelDeleted = null
            } else {
                // Stored as an integer flag: any non-zero value is true. NULL and a missing column
                // both give null, not false.
                channelDeleted = if (statement.isNull(channelDeletedIdx)) null else statement.getLong(channelDeletedIdx).toInt() != 0
            }

            val channelMuted: Boolean?
            if (channelMutedIdx == -1) {
                channelMuted = null
            } else {
                channelMuted = if (statement.isNull(channelMutedIdx)) null else statement.getLong(channelMutedIdx).toInt() != 0
            }

            val channel = ChannelEntity(channelId, channelType, channelName, channelUpdated, channelUpdatedId, channelMessage, channelAdmins, channelDeleted, channelMuted)

            // A LEFT JOIN with no matching message gives NULL in every message_ column. Only when
            // all of them are absent or NULL is the message null; one non-null column is enough to
            // build a Message.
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
                // Once a message is being built, message_id must exist as a column. Only the
                // missing column is checked, not a NULL value.
                if (messageIdIdx == -1) {
                    throw IllegalStateException("Missing value for a NON-NULL column 'message_id', found NULL value instead.")
                }
                val messageId = statement.c0(messageIdIdx)
                val messageServerId: String? = if (messageServerIdIdx == -1 || statement.isNull(messageServerIdIdx)) null else statement.c0(messageServerIdIdx)
                // message_channelId has the same rule: a missing column throws.
                if (messageChannelIdIdx == -1) {
                    throw IllegalStateException("Missing value for a NON-NULL column 'message_channelId', found NULL value instead.")
                }
                val messageChannelId = statement.c0(messageChannelIdIdx)
                val messageMessage: String? = if (messageMessageIdx == -1 || statement.isNull(messageMessageIdx)) null else statement.c0(messageMessageIdx)
                val messageNotificationType: NotificationType?
                if (messageNotificationTypeIdx == -1) {
                    messageNotificationType = null
                } else {
                    val notificationTypeText: String? = if (statement.isNull(messageNotificationTypeIdx)) null else statement.c0(messageNotificationTypeIdx)
                    messageNotificationType = if (notificationTypeText != null) {
                        // Unlike ChannelType.valueOf, this goes through
                        // NotificationType.fromValue, so how unknown text is handled depends on
                        // that function.
                        NotificationType.fromValue(notificationTypeText)
                    } else null
                }

                val messageNotificationArg1: String? = if (messageNotificationArg1Idx == -1 || statement.isNull(messageNotificationArg1Idx)) null else statement.c0(messageNotificationArg1Idx)
                val messageNotificationArg2: String? = if (messageNotificationArg2Idx == -1 || statement.isNull(messageNotificationArg2Idx)) null else statement.c0(messageNotificationArg2Idx)
                // Missing created and updatedId columns default to 0L instead of throwing.
                val messageCreated = if (messageCreatedIdx == -1) 0L else statement.getLong(messageCreatedIdx)
                val messageContact: String? = if (messageContactIdx == -1 || statement.isNull(messageContactIdx)) null else statement.c0(messageContactIdx)
                val messageUpdatedId = if (messageUpdatedIdIdx == -1) 0L else statement.getLong(messageUpdatedIdIdx)
                // syncingState cannot be null: a missing column throws here, and text that gives
                // no DeliveryState throws below.
                if (messageSyncingStateIdx == -1) {
                    throw IllegalStateException("Missing value for a NON-NULL column 'message_syncingState', found NULL value instead.")
                }
                // c0 is called without an isNull test, so what comes back for NULL depends on c0.
                // Only a null result reaches the null check.
                val syncingStateText: String? = statement.c0(messageSyncingStateIdx)
                val messageSyncingState = if (syncingStateText != null) {
                    // DeliveryState.valueOf throws on text that names no constant, the same as
                    // ChannelType above.
                    DeliveryState.valueOf(syncingStateText)
                } else null

                // The message text names SyncingState, but the value checked here is a
                // DeliveryState.
                if (messageSyncingState == null) {
                    throw IllegalStateException("Expected NON-NULL 'com.quaranix.messenger.android.io.persistence.`data`.SyncingState', but it was NULL.")
                }
                val messageHasAttachments: Boolean?
                if (messageHasAttachmentsIdx == -1) {
                    messageHasAttachments = null
                } else {
                    messageHasAttachments = if (statement.isNull(messageHasAttachmentsIdx)) null else statement.getLong(messageHasAttachmentsIdx).toInt() != 0
                }
                // A missing deleted column gives false, while a missing hasAttachments column
                // above gives null; the two flags have different nullability.
                val messageDeleted = if (messageDeletedIdx == -1) false else statement.getLong(messageDeletedIdx).toInt() != 0

                channelMessage1 = Message(messageId, messageServerId, messageChannelId, messageMessage, messageNotificationType, messageNotificationArg1, messageNotificationArg2, messageCreated, messageContact, messageUpdatedId, messageSyncingState, messageHasAttachments, messageDeleted)
            }

            // Same all-NULL rule as the message: the unread record is null only if all three
            // columns are absent or NULL.
            val unreadMessageCountRecord: UnreadCountRecord?
            if ((unreadMessageCountChannelIdIdx == -1 || statement.isNull(unreadMessageCountChannelIdIdx)) &&
                (unreadMessageCountContactIdIdx == -1 || statement.isNull(unreadMessageCountContactIdIdx)) &&
                (unreadMessageCountCountIdx == -1 || statement.isNull(unreadMessageCountCountIdx))
            ) {
                unreadMessageCountRecord = null
            } else {
                // The channel id and contact id columns must both exist once any unread column has
                // a value; a missing count column gives 0L.
                if (unreadMessageCountChannelIdIdx == -1) {
                    throw IllegalStateException("Missing value for a NON-NULL column 'unread_message_count_channelId', found NULL value instead.")
                }
                val unreadMessageCountChannelId = statement.c0(unreadMessageCountChannelIdIdx)
                if (unreadMessageCountContactIdIdx == -1) {
                    throw IllegalStateException("Missing value for a NON-NULL column 'unread_message_count_contactId', found NULL value instead.")
                }
                val unreadMessageCountContactId = statement.c0(unreadMessageCountContactIdIdx)
                val unreadMessageCountCount = if (unreadMessageCountCountIdx == -1) 0L else statement.getLong(unreadMessageCountCountIdx)

                // The constructor takes the count first, then the channel id, then the contact id,
                // which is not the order the columns were read.
                unreadMessageCountRecord = UnreadCountRecord(unreadMessageCountCount, unreadMessageCountChannelId, unreadMessageCountContactId)
            }

            // The channel's own contact. It is null only when every contact_ column is absent or
            // NULL, which is what a LEFT JOIN gives when no contact matches.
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
                // id, displayName and displayNameInitials are the required columns. Each throws if
                // its column is missing, checked in the order they are read.
                if (contactIdIdx == -1) {
                    throw IllegalStateException("Missing value for a NON-NULL column 'contact_id', found NULL value instead.")
                }

                val id = statement.c0(contactIdIdx)
                val updatedId = if (contactUpdatedIdIdx == -1) 0L else statement.getLong(contactUpdatedIdIdx)
                val firstName: String? = if (contactFirstNameIdx == -1 || statement.isNull(contactFirstNameIdx)) null else statement.c0(contactFirstNameIdx)
                val lastName: String? = if (contactLastNameIdx == -1 || statement.isNull(contactLastNameIdx)) null else statement.c0(contactLastNameIdx)

                if (contactDisplayNameIdx == -1) {
                    throw IllegalStateException("Missing value for a NON-NULL column 'contact_displayName', found NULL value instead.")
                }
                val displayName = statement.c0(contactDisplayNameIdx)
                // Integer flags read this way give false for a missing column. A present NULL
                // column is read through getLong without an isNull test.
                val active = if (contactActiveIdx == -1) false else statement.getLong(contactActiveIdx).toInt() != 0
                val follow = if (contactFollowIdx == -1) false else statement.getLong(contactFollowIdx).toInt() != 0

                val email: String? = if (contactEmailIdx == -1 || statement.isNull(contactEmailIdx)) null else statement.c0(contactEmailIdx)
                val status: String? = if (contactStatusIdx == -1 || statement.isNull(contactStatusIdx)) null else statement.c0(contactStatusIdx)
                val company: String? = if (contactCompanyIdx == -1 || statement.isNull(contactCompanyIdx)) null else statement.c0(contactCompanyIdx)
                val jobTitle: String? = if (contactJobTitleIdx == -1 || statement.isNull(contactJobTitleIdx)) null else statement.c0(contactJobTitleIdx)
                val department: String? = if (contactDepartmentIdx == -1 || statement.isNull(contactDepartmentIdx)) null else statement.c0(contactDepartmentIdx)
                val mobile: String? = if (contactMobileIdx == -1 || statement.isNull(contactMobileIdx)) null else statement.c0(contactMobileIdx)
                val phone: String? = if (contactPhoneIdx == -1 || statement.isNull(contactPhoneIdx)) null else statement.c0(contactPhoneIdx)
                val location: String? = if (contactLocationIdx == -1 || statement.isNull(contactLocationIdx)) null else statement.c0(contactLocationIdx)
                val website: String? = if (contactWebsiteIdx == -1 || statement.isNull(contactWebsiteIdx)) null else statement.c0(contactWebsiteIdx)
                val languages: String? = if (contactLanguagesIdx == -1 || statement.isNull(contactLanguagesIdx)) null else statement.c0(contactLanguagesIdx)
                val homeTown: String? = if (contactHomeTownIdx == -1 || statement.isNull(contactHomeTownIdx)) null else statement.c0(contactHomeTownIdx)
                val skype: String? = if (contactSkypeIdx == -1 || statement.isNull(contactSkypeIdx)) null else statement.c0(contactSkypeIdx)
                val xing: String? = if (contactXingIdx == -1 || statement.isNull(contactXingIdx)) null else statement.c0(contactXingIdx)
                val linkedin: String? = if (contactLinkedinIdx == -1 || statement.isNull(contactLinkedinIdx)) null else statement.c0(contactLinkedinIdx)
                val twitter: String? = if (contactTwitterIdx == -1 || statement.isNull(contactTwitterIdx)) null else statement.c0(contactTwitterIdx)
                val facebook: String? = if (contactFacebookIdx == -1 || statement.isNull(contactFacebookIdx)) null else statement.c0(contactFacebookIdx)
                val office: String? = if (contactOfficeIdx == -1 || statement.isNull(contactOfficeIdx)) null else statement.c0(contactOfficeIdx)
                val education: String? = if (contactEducationIdx == -1 || statement.isNull(contactEducationIdx)) null else statement.c0(contactEducationIdx)
                val interests: String? = if (contactInterestsIdx == -1 || statement.isNull(contactInterestsIdx)) null else statement.c0(contactInterestsIdx)
                val projects: String? = if (contactProjectsIdx == -1 || statement.isNull(contactProjectsIdx)) null else statement.c0(contactProjectsIdx)
                val expertise: String? = if (contactExpertiseIdx == -1 || statement.isNull(contactExpertiseIdx)) null else statement.c0(contactExpertiseIdx)
                val about: String? = if (contactAboutIdx == -1 || statement.isNull(contactAboutIdx)) null else statement.c0(contactAboutIdx)

                if (contactDisplayNameInitialsIdx == -1) {
                    throw IllegalStateException("Missing value for a NON-NULL column 'contact_displayNameInitials', found NULL value instead.")
                }

                val displayNameInitials = statement.c0(contactDisplayNameInitialsIdx)
                val color: String? = if (contactColorIdx == -1 || statement.isNull(contactColorIdx)) null else statement.c0(contactColorIdx)
                val avatar: String? = if (contactAvatarIdx == -1 || statement.isNull(contactAvatarIdx)) null else statement.c0(contactAvatarIdx)
                val birthday: String? = if (contactBirthdayIdx == -1 || statement.isNull(contactBirthdayIdx)) null else statement.c0(contactBirthdayIdx)
                val externalWorkspaceMember = if (contactExternalWorkspaceMemberIdx == -1) false else statement.getLong(contactExternalWorkspaceMemberIdx).toInt() != 0
                val slug: String? = if (contactSlugIdx == -1 || statement.isNull(contactSlugIdx)) null else statement.c0(contactSlugIdx)

                // A missing interactions column gives 0L.
                val interactions = if (contactInteractionsIdx == -1) 0L else statement.getLong(contactInteractionsIdx)

                // A missing column gives null without a call. A present column always goes through
                // ViewUtils.toMap, even with null text, so the result for NULL depends on toMap.
                val customProperties = if (contactCustomPropertiesIdx == -1) {
                    null
                } else {
                    val customPropertiesRaw: String? = if (statement.isNull(contactCustomPropertiesIdx)) null else statement.c0(contactCustomPropertiesIdx)
                    ViewUtils.toMap(customPropertiesRaw)
                }

                val cover: String? = if (contactCoverIdx == -1 || statement.isNull(contactCoverIdx)) null else statement.c0(contactCoverIdx)
                val room: String? = if (contactRoomIdx == -1 || statement.isNull(contactRoomIdx)) null else statement.c0(contactRoomIdx)
                val haiiloPronouns: String? = if (contactHaiiloPronounsIdx == -1 || statement.isNull(contactHaiiloPronounsIdx)) null else statement.c0(contactHaiiloPronounsIdx)
                val hasMessagingPermission = if (contactHasMessagingPermissionIdx == -1) false else statement.getLong(contactHasMessagingPermissionIdx).toInt() != 0

                // The argument order must match the Contact constructor exactly; many neighbouring
                // parameters are all String?, so a swap would still compile.
                contact2 = Contact(id, updatedId, firstName, lastName, displayName, active, follow, email, status, company, jobTitle, department, mobile, phone, location, website, languages, homeTown, skype, xing, linkedin, twitter, facebook, office, education, interests, projects, expertise, about, displayNameInitials, color, avatar, birthday, externalWorkspaceMember, slug, interactions, customProperties, cover, room, haiiloPronouns, hasMessagingPermission)
            }

            // The contact of the latest message, built under the same rules as contact2 but from
            // message_contact_ columns. It can be non-null even when the message itself is null,
            // because the two all-NULL checks are separate.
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
                contact3 = null
            } else {
                // message_contact_ has the same required columns as contact_: id, displayName and
                // displayNameInitials.
                if (messageContactIdIdx == -1) {
                    throw IllegalStateException("Missing value for a NON-NULL column 'message_contact_id', found NULL value instead.")
                }
                val messageContactId = statement.c0(messageContactIdIdx)
                val messageContactUpdatedId = if (messageContactUpdatedIdIdx == -1) 0L else statement.getLong(messageContactUpdatedIdIdx)
                val messageContactFirstName: String? = if (messageContactFirstNameIdx == -1 || statement.isNull(messageContactFirstNameIdx)) null else statement.c0(messageContactFirstNameIdx)
                val messageContactLastName: String? = if (messageContactLastNameIdx == -1 || statement.isNull(messageContactLastNameIdx)) null else statement.c0(messageContactLastNameIdx)

                if (messageContactDisplayNameIdx == -1) {
                    throw IllegalStateException("Missing value for a NON-NULL column 'message_contact_displayName', found NULL value instead.")
                }
                val messageContactDisplayName = statement.c0(messageContactDisplayNameIdx)
                val messageContactActive = if (messageContactActiveIdx == -1) false else statement.getLong(messageContactActiveIdx).toInt() != 0
                val messageContactFollow = if (messageContactFollowIdx == -1) false else statement.getLong(messageContactFollowIdx).toInt() != 0

                val messageContactEmail: String? = if (messageContactEmailIdx == -1 || statement.isNull(messageContactEmailIdx)) null else statement.c0(messageContactEmailIdx)
                val messageContactStatus: String? = if (messageContactStatusIdx == -1 || statement.isNull(messageContactStatusIdx)) null else statement.c0(messageContactStatusIdx)
                val messageContactCompany: String? = if (messageContactCompanyIdx == -1 || statement.isNull(messageContactCompanyIdx)) null else statement.c0(messageContactCompanyIdx)
                val messageContactJobTitle: String? = if (messageContactJobTitleIdx == -1 || statement.isNull(messageContactJobTitleIdx)) null else statement.c0(messageContactJobTitleIdx)
                val messageContactDepartment: String? = if (messageContactDepartmentIdx == -1 || statement.isNull(messageContactDepartmentIdx)) null else statement.c0(messageContactDepartmentIdx)
                val messageContactMobile: String? = if (messageContactMobileIdx == -1 || statement.isNull(messageContactMobileIdx)) null else statement.c0(messageContactMobileIdx)
                val messageContactPhone: String? = if (messageContactPhoneIdx == -1 || statement.isNull(messageContactPhoneIdx)) null else statement.c0(messageContactPhoneIdx)
                val messageContactLocation: String? = if (messageContactLocationIdx == -1 || statement.isNull(messageContactLocationIdx)) null else statement.c0(messageContactLocationIdx)
                val messageContactWebsite: String? = if (messageContactWebsiteIdx == -1 || statement.isNull(messageContactWebsiteIdx)) null else statement.c0(messageContactWebsiteIdx)
                val messageContactLanguages: String? = if (messageContactLanguagesIdx == -1 || statement.isNull(messageContactLanguagesIdx)) null else statement.c0(messageContactLanguagesIdx)
                val messageContactHomeTown: String? = if (messageContactHomeTownIdx == -1 || statement.isNull(messageContactHomeTownIdx)) null else statement.c0(messageContactHomeTownIdx)
                val messageContactSkype: String? = if (messageContactSkypeIdx == -1 || statement.isNull(messageContactSkypeIdx)) null else statement.c0(messageContactSkypeIdx)
                val messageContactXing: String? = if (messageContactXingIdx == -1 || statement.isNull(messageContactXingIdx)) null else statement.c0(messageContactXingIdx)
                val messageContactLinkedin: String? = if (messageContactLinkedinIdx == -1 || statement.isNull(messageContactLinkedinIdx)) null else statement.c0(messageContactLinkedinIdx)
                val messageContactTwitter: String? = if (messageContactTwitterIdx == -1 || statement.isNull(messageContactTwitterIdx)) null else statement.c0(messageContactTwitterIdx)
                val messageContactFacebook: String? = if (messageContactFacebookIdx == -1 || statement.isNull(messageContactFacebookIdx)) null else statement.c0(messageContactFacebookIdx)
                val messageContactOffice: String? = if (messageContactOfficeIdx == -1 || statement.isNull(messageContactOfficeIdx)) null else statement.c0(messageContactOfficeIdx)
                val messageContactEducation: String? = if (messageContactEducationIdx == -1 || statement.isNull(messageContactEducationIdx)) null else statement.c0(messageContactEducationIdx)
                val messageContactInterests: String? = if (messageContactInterestsIdx == -1 || statement.isNull(messageContactInterestsIdx)) null else statement.c0(messageContactInterestsIdx)
                val messageContactProjects: String? = if (messageContactProjectsIdx == -1 || statement.isNull(messageContactProjectsIdx)) null else statement.c0(messageContactProjectsIdx)
                val messageContactExpertise: String? = if (messageContactExpertiseIdx == -1 || statement.isNull(messageContactExpertiseIdx)) null else statement.c0(messageContactExpertiseIdx)
                val messageContactAbout: String? = if (messageContactAboutIdx == -1 || statement.isNull(messageContactAboutIdx)) null else statement.c0(messageContactAboutIdx)

                if (messageContactDisplayNameInitialsIdx == -1) {
                    throw IllegalStateException("Missing value for a NON-NULL column 'message_contact_displayNameInitials', found NULL value instead.")
                }
                val messageContactDisplayNameInitials = statement.c0(messageContactDisplayNameInitialsIdx)
                val messageContactColor: String? = if (messageContactColorIdx == -1 || statement.isNull(messageContactColorIdx)) null else statement.c0(messageContactColorIdx)
                val messageContactAvatar: String? = if (messageContactAvatarIdx == -1 || statement.isNull(messageContactAvatarIdx)) null else statement.c0(messageContactAvatarIdx)
                val messageContactBirthday: String? = if (messageContactBirthdayIdx == -1 || statement.isNull(messageContactBirthdayIdx)) null else statement.c0(messageContactBirthdayIdx)
                val messageContactExternalWorkspaceMember = if (messageContactExternalWorkspaceMemberIdx == -1) false else statement.getLong(messageContactExternalWorkspaceMemberIdx).toInt() != 0
                val messageContactSlug: String? = if (messageContactSlugIdx == -1 || statement.isNull(messageContactSlugIdx)) null else statement.c0(messageContactSlugIdx)

                val messageContactInteractions = if (messageContactInteractionsIdx == -1) 0L else statement.getLong(messageContactInteractionsIdx)

                val messageContactCustomProperties = if (messageContactCustomPropertiesIdx == -1) {
                    null
                } else {
                    val customPropsRaw: String? = if (statement.isNull(messageContactCustomPropertiesIdx)) null else statement.c0(messageContactCustomPropertiesIdx)
                    ViewUtils.toMap(customPropsRaw)
                }

                val messageContactCover: String? = if (messageContactCoverIdx == -1 || statement.isNull(messageContactCoverIdx)) null else statement.c0(messageContactCoverIdx)
                val messageContactRoom: String? = if (messageContactRoomIdx == -1 || statement.isNull(messageContactRoomIdx)) null else statement.c0(messageContactRoomIdx)
                val messageContactHaiiloPronouns: String? = if (messageContactHaiiloPronounsIdx == -1 || statement.isNull(messageContactHaiiloPronounsIdx)) null else statement.c0(messageContactHaiiloPronounsIdx)
                val messageContactHasMessagingPermission = if (messageContactHasMessagingPermissionIdx == -1) false else statement.getLong(messageContactHasMessagingPermissionIdx).toInt() != 0

                contact3 = Contact(messageContactId, messageContactUpdatedId, messageContactFirstName, messageContactLastName, messageContactDisplayName, messageContactActive, messageContactFollow, messageContactEmail, messageContactStatus, messageContactCompany, messageContactJobTitle, messageContactDepartment, messageContactMobile, messageContactPhone, messageContactLocation, messageContactWebsite, messageContactLanguages, messageContactHomeTown, messageContactSkype, messageContactXing, messageContactLinkedin, messageContactTwitter, messageContactFacebook, messageContactOffice, messageContactEducation, messageContactInterests, messageContactProjects, messageContactExpertise, messageContactAbout, messageContactDisplayNameInitials, messageContactColor, messageContactAvatar, messageContactBirthday, messageContactExternalWorkspaceMember, messageContactSlug, messageContactInteractions, messageContactCustomProperties, messageContactCover, messageContactRoom, messageContactHaiiloPronouns, messageContactHasMessagingPermission)
            }

            // A pin needs its channelId column. A missing pinned column gives 0; otherwise the
            // stored Long is cut to Int with toInt.
            val pin: ChannelPin?
            if ((channelPinChannelIdIdx == -1 || statement.isNull(channelPinChannelIdIdx)) &&
                (channelPinPinnedIdx == -1 || statement.isNull(channelPinPinnedIdx))
            ) {
                pin = null
            } else {
                if (channelPinChannelIdIdx == -1) {
                    throw IllegalStateException("Missing value for a NON-NULL column 'channel_pin_channelId', found NULL value instead.")
                }
                val pinChannelId = statement.c0(channelPinChannelIdIdx)
                // toInt keeps only the low 32 bits, so a stored value above Int.MAX_VALUE would
                // wrap.
                val pinPinned = if (channelPinPinnedIdx == -1) 0 else statement.getLong(channelPinPinnedIdx).toInt()
                pin = ChannelPin(pinChannelId, pinPinned)
            }

            // The order matters: channel, pin, channel contact, message contact, message, unread
            // record. Every part except channel may be null.
            val channelWithDetails = ChannelWithDetails(channel, pin, contact2, contact3, channelMessage1, unreadMessageCountRecord)
            settings.add(channelWithDetails)
        }

        return settings
    }

    // Picks the mapping for this query by variant. Variant 1, or any value other than 0, goes to
    // the name-based reader.
    override fun E(statement: B4.i_2): ArrayList<*>
    {
        when (variant)
        {
            0 ->
            {
                // Variant 0 assumes a fixed layout: columns 0 to 8 are the channel and 9 to 49 are
                // the contact. Each value is read by position with no name lookup, so any change
                // to the SELECT must keep this order.
                val cursor = statement.e
                val result = ArrayList<ApplicationComponent>()
                while (cursor.moveToNext())
                {
                    // Columns 0, 9, 13 and 38 are read with no NULL test; they must be non-null in
                    // this query, and an inner join on contact is assumed.
                    val channelId = statement.c0(0)
                    val channelType: ChannelType? =
                        if (cursor.isNull(1)) null
                        else ChannelType.valueOf(statement.c0(1))
                    val channelName: String? = if (cursor.isNull(2)) null else statement.c0(2)
                    val channelUpdated: Long? = if (cursor.isNull(3)) null else cursor.getLong(3)
                    // Columns 4, 10, 14, 15, 42, 44 and 49 are read with getLong without an isNull
                    // test, so a NULL comes back as whatever value the cursor returns for NULL.
                    val channelUpdatedId = cursor.getLong(4)
                    val channelMessage: String? = if (cursor.isNull(5)) null else statement.c0(5)
                    // The text is passed to toStringList even when it is null, like the name-based
                    // path.
                    val channelAdmins = Converters.toStringList(if (cursor.isNull(6)) null else statement.c0(6))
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

                    val contactId = statement.c0(9)
                    val contactUpdatedId = cursor.getLong(10)
                    val contactFirstName: String? = if (cursor.isNull(11)) null else statement.c0(11)
                    val contactLastName: String? = if (cursor.isNull(12)) null else statement.c0(12)
                    val contactDisplayName = statement.c0(13)
                    val contactActive = cursor.getLong(14).toInt() != 0
                    val contactFollow = cursor.getLong(15).toInt() != 0
                    val contactEmail: String? = if (cursor.isNull(16)) null else statement.c0(16)
                    val contactStatus: String? = if (cursor.isNull(17)) null else statement.c0(17)
                    val contactCompany: String? = if (cursor.isNull(18)) null else statement.c0(18)
                    val contactJobTitle: String? = if (cursor.isNull(19)) null else statement.c0(19)
                    val contactDepartment: String? = if (cursor.isNull(20)) null else statement.c0(20)
                    val contactMobile: String? = if (cursor.isNull(21)) null else statement.c0(21)
                    val contactPhone: String? = if (cursor.isNull(22)) null else statement.c0(22)
                    val contactLocation: String? = if (cursor.isNull(23)) null else statement.c0(23)
                    val contactWebsite: String? = if (cursor.isNull(24)) null else statement.c0(24)
                    val contactLanguages: String? = if (cursor.isNull(25)) null else statement.c0(25)
                    val contactHomeTown: String? = if (cursor.isNull(26)) null else statement.c0(26)
                    val contactSkype: String? = if (cursor.isNull(27)) null else statement.c0(27)
                    val contactXing: String? = if (cursor.isNull(28)) null else statement.c0(28)
                    val contactLinkedin: String? = if (cursor.isNull(29)) null else statement.c0(29)
                    val contactTwitter: String? = if (cursor.isNull(30)) null else statement.c0(30)
                    val contactFacebook: String? = if (cursor.isNull(31)) null else statement.c0(31)
                    val contactOffice: String? = if (cursor.isNull(32)) null else statement.c0(32)
                    val contactEducation: String? = if (cursor.isNull(33)) null else statement.c0(33)
                    val contactInterests: String? = if (cursor.isNull(34)) null else statement.c0(34)
                    val contactProjects: String? = if (cursor.isNull(35)) null else statement.c0(35)
                    val contactExpertise: String? = if (cursor.isNull(36)) null else statement.c0(36)
                    val contactAbout: String? = if (cursor.isNull(37)) null else statement.c0(37)
                    val contactDisplayNameInitials = statement.c0(38)
                    val contactColor: String? = if (cursor.isNull(39)) null else statement.c0(39)
                    val contactAvatar: String? = if (cursor.isNull(40)) null else statement.c0(40)
                    val contactBirthday: String? = if (cursor.isNull(41)) null else statement.c0(41)
                    val contactExternalWorkspaceMember = cursor.getLong(42).toInt() != 0
                    val contactSlug: String? = if (cursor.isNull(43)) null else statement.c0(43)
                    val contactInteractions = cursor.getLong(44)
                    // Always calls toMap, even with null text, so the value for a NULL column
                    // depends on toMap.
                    val contactCustomProperties = ViewUtils.toMap(if (cursor.isNull(45)) null else statement.c0(45))
                    val contactCover: String? = if (cursor.isNull(46)) null else statement.c0(46)
                    val contactRoom: String? = if (cursor.isNull(47)) null else statement.c0(47)
                    val contactHaiiloPronouns: String? = if (cursor.isNull(48)) null else statement.c0(48)
                    val contactHasMessagingPermission = cursor.getLong(49).toInt() != 0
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
                    // Every row yields both a contact and a channel. There is no null contact on
                    // this path, unlike contact2 in readChannelRows.
                    result.add(ApplicationComponent(contact, channel))
                }
                return result
            }
            else ->
            {
                // Returns ChannelWithDetails items under the same ArrayList<*> type; callers must
                // know which variant they built to cast the elements.
                return readChannelRows(statement)
            }
        }
    }
}
