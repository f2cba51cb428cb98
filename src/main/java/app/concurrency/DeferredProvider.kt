/*
 * Builds one of four kinds of object on demand from a single untyped target, chosen by an integer
 * variant: a read from a user identity reader, an in-memory SQLite connection, a bookmark list
 * adapter, or a live paged list of channel messages. The target is cast to whatever type the
 * variant needs, so the two must match or the call throws a ClassCastException. The adapter takes
 * its services from the activity's component graph. The message list runs a SQL join through the
 * view model's DAO, maps each row with ChannelMapper, and loads pages on the view model's database
 * executor.
 */
package app.concurrency

import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.sqlite.SQLiteDriver
import androidx.sqlite.db.SimpleSQLiteQuery
import bookmark.BookmarkAdapter
import app.channel2.ChannelMapper
import channel.ChannelViewModel
import com.quaranix.messenger.android.feature.bookmark.SavedBookmarkActivity
import app.camera.ViewUtils
import identity.UserIdentityReader
import app.ui.recycler.GridSpacingDecoration

/**
 * As a function type, an instance can be passed wherever a no-argument factory returning Any? is
 * expected, and nothing runs until it is invoked.
 */
class DeferredProvider(
    private val target: Any?,
    private val variant: Int
) : () -> Any? {

    /**
     * Nothing is cached between calls, so each invocation repeats the work for its variant.
     */
    override operator fun invoke(): Any? {
        return when (variant) {
            0 -> (target as UserIdentityReader).readFrom()
            // The :memory: name gives a database that exists only within that connection.
            1 -> (target as SQLiteDriver).open(":memory:")
            2 -> {
                val activity = target as SavedBookmarkActivity
                val factory = activity.bookMarkAdapterFactory
                val spanSpacing = ViewUtils.dpToPx(4)
                val spacingDecoration = GridSpacingDecoration(spanSpacing, 0, true)
                val appComp = factory.activityComponent.appComp
                val translationsRepository = appComp.translationsRepository.get()
                val formatter = appComp.timestampFormatter.get()
                val dateTimeProvider = appComp.dateTimeProvider.get()
                val channelsApi = appComp.channelsApi.get()
                val secondDateTimeProvider = appComp.dateTimeProvider.get()
                val channelApi = appComp.channelApi.get()
                val accountStore = appComp.accountStore()
                // The activity fills six of the parameters, so it must be an instance of each type
                // those positions declare or this would not compile.
                return BookmarkAdapter(
                    translationsRepository, formatter, dateTimeProvider,
                    channelsApi, secondDateTimeProvider, channelApi, accountStore,
                    activity, activity, activity, activity, activity,
                    spacingDecoration, activity
                )
            }
            else -> {
                // Any variant other than 0, 1 or 2, including negative values, ends up here.
                val vm = target as ChannelViewModel
                val messageDao = vm.messageDao
                val channelId = vm.channelId
                val daos = messageDao.dao

                // Each message is joined to its sender and to its attachments, and the inner UNION
                // ALL adds one attachment-less row for every message with non-empty text, so a
                // message with text and two attachments yields three rows: one for the text and
                // one per attachment. Unsent rows (null serverId) sort first, then newest
                // messages, then newest attachments. The channel id is inlined as a quoted literal
                // with quotes doubled, so a'b becomes 'a''b'.
                val sqlString = """SELECT message.id AS message_id, message.serverId AS message_serverId, message.channelId AS message_channelId, message.message AS message_message, message.notificationType AS message_notificationType, message.notificationArg1 AS message_notificationArg1, message.notificationArg2 AS message_notificationArg2, message.created AS message_created, message.contact AS message_contact, message.updatedId AS message_updatedId, message.syncingState AS message_syncingState, message.hasAttachments AS message_hasAttachments, message.deleted AS message_deleted,contact.id AS contact_id, contact.updatedId AS contact_updatedId, contact.firstName AS contact_firstName, contact.lastName AS contact_lastName, contact.displayName AS contact_displayName, contact.active AS contact_active, contact.follow AS contact_follow, contact.email AS contact_email, contact.status AS contact_status, contact.company AS contact_company, contact.jobTitle AS contact_jobTitle, contact.department AS contact_department, contact.mobile AS contact_mobile, contact.phone AS contact_phone, contact.location AS contact_location, contact.website AS contact_website, contact.languages AS contact_languages, contact.homeTown AS contact_homeTown, contact.skype AS contact_skype, contact.xing AS contact_xing, contact.linkedin AS contact_linkedin, contact.twitter AS contact_twitter, contact.facebook AS contact_facebook, contact.office AS contact_office, contact.education AS contact_education, contact.interests AS contact_interests, contact.projects AS contact_projects, contact.expertise AS contact_expertise, contact.about AS contact_about, contact.displayNameInitials AS contact_displayNameInitials, contact.color AS contact_color, contact.avatar AS contact_avatar, contact.birthday AS contact_birthday, contact.externalWorkspaceMember AS contact_externalWorkspaceMember, contact.slug AS contact_slug, contact.interactions AS contact_interactions, contact.customProperties AS contact_customProperties, contact.cover AS contact_cover, contact.room AS contact_room, contact.haiiloPronouns AS contact_haiiloPronouns, contact.hasMessagingPermission AS contact_hasMessagingPermission ,attachment.id AS attachment_id, attachment.serverId AS attachment_serverId, attachment.channelId AS attachment_channelId, attachment.name AS attachment_name, attachment.originalMimeType AS attachment_originalMimeType, attachment.contentType AS attachment_contentType, attachment.length AS attachment_length, attachment.created AS attachment_created, attachment.modified AS attachment_modified, attachment.downloadUrl AS attachment_downloadUrl, attachment.localUri AS attachment_localUri, attachment.fileId AS attachment_fileId, attachment.storage AS attachment_storage, attachment.storageAvailable AS attachment_storageAvailable, attachment.webViewLink AS attachment_webViewLink, attachment.width AS attachment_width, attachment.height AS attachment_height, attachment.displayName AS attachment_displayName, attachment.orientation AS attachment_orientation  FROM message LEFT JOIN contact ON message.contact = contact.id
LEFT JOIN (
  SELECT message_attachment.* FROM message_attachment
  UNION ALL
  SELECT message.id, NULL FROM message WHERE (message.message IS NOT NULL AND message.message != '')
) extended_message_attachment ON (extended_message_attachment.messageId = message.id)
LEFT JOIN attachment ON (attachment.id = extended_message_attachment.attachmentId)
WHERE message.channelId = :channelId ORDER BY CASE WHEN message.serverId IS NULL THEN 0 ELSE 1 END, message.created DESC, attachment.created DESC """.replace(":channelId", "'${channelId.replace("'", "''")}'")

                // The mapped factory runs ChannelMapper on the rows of each page as that page
                // loads, not on the whole result at once.
                val comb = daos.query(SimpleSQLiteQuery(sqlString))
                    .map(ChannelMapper(vm, 4))

                // Pages are fetched on the view model's dbExecutor instead of the builder's
                // default background executor.
                return LivePagedListBuilder(
                    comb,
                    PagedList.Config.Builder().apply {
                        setEnablePlaceholders(false)
                        setPageSize(50)
                        setPrefetchDistance(50)
                        setInitialLoadSizeHint(25)
                        // Paging rejects a config whose maxSize is below pageSize plus twice
                        // prefetchDistance; here 50 + 2 × 50 = 150, exactly the limit, so raising
                        // either value also needs a larger maxSize.
                        setMaxSize(150)
                    }.build()
                ).setFetchExecutor(vm.dbExecutor).build()
            }
        }
    }
}
