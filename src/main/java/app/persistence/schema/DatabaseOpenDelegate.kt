/*
 * Supplies the database library's open delegate with two fixed SQLite schemas and runs each
 * opening stage for the chosen one: creating tables, dropping them, cleanup after creation, setup
 * on every open, and checking the file's tables against the expected shape. The kind field is set
 * once by whichever constructor ran and steers every method into the same branch, so kind 0 means
 * the persistent database with 18 tables and kind 1 the in-memory database with 26. Validation
 * builds an expected description per table, reads the real one from the connection, and returns a
 * failure at the first table that differs.
 */
package app.persistence.schema

import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.util.TableInfo as BaseMessageLoader
import androidx.room.util.TableInfo as TableInfoReader
import androidx.room.util.TableInfo.ForeignKey as ForeignKeyInfo
import androidx.room.util.TableInfo.Index as TableIndex
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.persistence.util.TableColumn
import com.quaranix.messenger.android.io.persistence.CoyoDatabase_Impl

/**
 * Each instance serves one database for its whole life. kind and database are fixed vals, and only
 * the second constructor writes initMemoryTracker. Every override switches on kind and ends in an
 * else branch, so any value other than 0 would take the in-memory path. Only 0 and 1 can ever be
 * assigned, so in practice the else branch means kind 1. The two branches of each method must be
 * kept in step with each other: the tables one branch creates are the ones the same branch drops
 * and validates.
 */
class DatabaseOpenDelegate : RoomOpenDelegate {

    // 0 for the persistent CoyoDatabase_Impl, 1 for the in-memory CoyoMemoryDatabase_Impl
    val kind: Int
    /**
     * The database this delegate opens. For kind 0 it is the persistent implementation passed to
     * the first constructor, which is why onOpen can cast it back to that class without the cast
     * failing. For kind 1 it holds the RoomDatabase given to the second constructor, whose
     * concrete class this delegate never names.
     */
    val database: RoomDatabase

    /** Starts the in-memory database's invalidation tracker on the connection it opened. */
    private var initMemoryTracker: ((SQLiteConnection) -> Unit)? = null

    /**
     * Hands the base class schema version 39 and two hash strings. The first hash is the same
     * string that the kind 0 branch of createAllTables stores in room_master_table, so a file
     * created through this delegate records the hash the base class was given. If the schema below
     * changes, the version, this string and the stored string have to move together.
     * initMemoryTracker stays null here because onOpen starts this database's invalidation tracker
     * through the implementation class instead.
     */
    constructor(impl: CoyoDatabase_Impl) : super(39, "a3a0881bc808257028787df7b4b3b15f", "b7ef6dfb771eff6ab9720c10d99f83b0") {
        kind = 0
        database = impl
    }

    /**
     * Hands the base class schema version 72 and a second pair of hash strings, the first of which
     * matches the row written by the kind 1 branch of createAllTables. The tracker starter
     * parameter is a non-null function, so every kind 1 instance has initMemoryTracker set, and
     * onOpen's safe call always invokes it on this path.
     */
    constructor(impl: RoomDatabase, initInvalidationTracker: (SQLiteConnection) -> Unit) : super(72, "e03e9e28a842be0c58383f3e49738363", "e87f4a0f704979ff38c964d3342ebdce") {
        kind = 1
        database = impl
        initMemoryTracker = initInvalidationTracker
    }

    /**
     * Runs the CREATE statements of the selected schema one by one on the given connection, then
     * records that schema's identity hash. Each CREATE uses IF NOT EXISTS, so a table or index
     * that already exists is skipped rather than rebuilt, even when its columns differ; only
     * onValidateSchema would notice such a difference. If any execSQL call throws, the exception
     * leaves this method and the statements after it do not run, so a half-built schema is
     * possible unless the caller wraps the call in a transaction.
     */
    override fun createAllTables(connection: SQLiteConnection) {
        when (kind) {
            0 -> {
                // attachment is keyed by a TEXT id and has 19 columns, of which only id and
                // channelId are NOT NULL. Both validation methods expect exactly these columns
                // with exactly these nullability flags, so adding, renaming or retyping a column
                // here must be mirrored in the matching column maps further down, or every open of
                // an existing file will report attachment as mismatched.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `attachment` (`id` TEXT NOT NULL, `serverId` TEXT, `channelId` TEXT NOT NULL, `name` TEXT, `originalMimeType` TEXT, `contentType` TEXT, `length` INTEGER, `created` INTEGER, `modified` INTEGER, `downloadUrl` TEXT, `localUri` TEXT, `fileId` TEXT, `storage` TEXT, `storageAvailable` INTEGER, `webViewLink` TEXT, `width` INTEGER, `height` INTEGER, `displayName` TEXT, `orientation` INTEGER, PRIMARY KEY(`id`))")
                // The unique index is on the nullable serverId. SQLite treats NULLs as distinct in
                // a unique index, so any number of attachments may still lack a serverId, while a
                // second row carrying an already used non-null serverId makes its insert fail with
                // a constraint error.
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `attachmentServerId` ON `attachment` (`serverId`)")
                // attachment_upload uses a file_upload id as its own key, so each upload row
                // belongs to exactly one file_upload row and vanishes with it once foreign keys
                // are enforced. The attachment reference also cascades deletes, while the channel
                // reference cascades only updates: with ON DELETE NO ACTION, deleting a channel
                // that an upload row still names fails. SQLite resolves referenced tables only
                // when rows change, so channel and file_upload being created later in this list is
                // accepted.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `attachment_upload` (`id` TEXT NOT NULL, `attachmentId` TEXT, `channelId` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`id`) REFERENCES `file_upload`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`attachmentId`) REFERENCES `attachment`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`channelId`) REFERENCES `channel`(`id`) ON UPDATE CASCADE ON DELETE NO ACTION )")
                // These plain indexes cover the two non-key child columns, so SQLite can find
                // referencing rows without scanning the whole table when a parent attachment or
                // channel row is updated or deleted. Validation expects both under these exact
                // names, with one ascending column each.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_attachment_upload_attachmentId` ON `attachment_upload` (`attachmentId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_attachment_upload_channelId` ON `attachment_upload` (`channelId`)")
                // attachment_download reuses the attachment id as its key with cascading update
                // and delete, so there is at most one download row per attachment and it goes away
                // together with the attachment. downloadId must be supplied on every insert and is
                // indexed on its own for lookups by that number; the index is not unique, so two
                // attachments may carry the same downloadId.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `attachment_download` (`id` TEXT NOT NULL, `downloadId` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`id`) REFERENCES `attachment`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_attachment_download_downloadId` ON `attachment_download` (`downloadId`)")
                // channel is the parent of channel_contact, channel_draft, channel_pin,
                // send_channel_read, unread_message_count and attachment_upload. Changing a
                // channel id cascades into all of them. Deleting a channel row succeeds only if no
                // row in a table with ON DELETE NO ACTION still references it, because among those
                // six only channel_pin cascades deletes. Apart from the key, updatedId is its only
                // NOT NULL column.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `channel` (`id` TEXT NOT NULL, `type` TEXT, `name` TEXT, `updated` INTEGER, `updatedId` INTEGER NOT NULL, `message` TEXT, `admins` TEXT, `deleted` INTEGER, `muted` INTEGER, PRIMARY KEY(`id`))")
                // The composite key (channelId, contactId) allows one row per pair, so inserting
                // an existing pair again breaks the key. Both halves reference their parents with
                // update cascade and delete no action: a changed contact id follows into this
                // table automatically, but a contact that still has a row here cannot be deleted
                // until that row is removed.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `channel_contact` (`channelId` TEXT NOT NULL, `contactId` TEXT NOT NULL, `active` INTEGER, `deleted` INTEGER, PRIMARY KEY(`channelId`, `contactId`), FOREIGN KEY(`channelId`) REFERENCES `channel`(`id`) ON UPDATE CASCADE ON DELETE NO ACTION , FOREIGN KEY(`contactId`) REFERENCES `contact`(`id`) ON UPDATE CASCADE ON DELETE NO ACTION )")
                // A separate index exists for each key column, and validation lists both by name;
                // removing either makes validation report channel_contact as mismatched even
                // though the key still covers lookups that start with channelId.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_channel_contact_channelId` ON `channel_contact` (`channelId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_channel_contact_contactId` ON `channel_contact` (`contactId`)")
                // channel_draft holds one required draft text per channel, keyed by channelId
                // alone. Unlike channel_pin on the next line, its delete rule is NO ACTION, so a
                // channel with a saved draft cannot be deleted until the draft row is removed
                // first.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `channel_draft` (`channelId` TEXT NOT NULL, `draft` TEXT NOT NULL, PRIMARY KEY(`channelId`), FOREIGN KEY(`channelId`) REFERENCES `channel`(`id`) ON UPDATE CASCADE ON DELETE NO ACTION )")
                // channel_pin cascades both updates and deletes from channel, so deleting a
                // channel drops its pin row without any extra statement. The channelId key limits
                // each channel to one pin row, which must hold a pinned value.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `channel_pin` (`channelId` TEXT NOT NULL, `pinned` INTEGER NOT NULL, PRIMARY KEY(`channelId`), FOREIGN KEY(`channelId`) REFERENCES `channel`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
                // contact has 41 columns, and nine of them are NOT NULL: id, updatedId,
                // displayName, active, follow, displayNameInitials, externalWorkspaceMember,
                // interactions and hasMessagingPermission. validateCoyoSchema marks those same
                // nine with true as the last TableColumn argument, so a nullability change here
                // needs the same change there. contact is the parent referenced by
                // channel_contact, send_channel_read and unread_message_count, all with update
                // cascade and delete no action.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `contact` (`id` TEXT NOT NULL, `updatedId` INTEGER NOT NULL, `firstName` TEXT, `lastName` TEXT, `displayName` TEXT NOT NULL, `active` INTEGER NOT NULL, `follow` INTEGER NOT NULL, `email` TEXT, `status` TEXT, `company` TEXT, `jobTitle` TEXT, `department` TEXT, `mobile` TEXT, `phone` TEXT, `location` TEXT, `website` TEXT, `languages` TEXT, `homeTown` TEXT, `skype` TEXT, `xing` TEXT, `linkedin` TEXT, `twitter` TEXT, `facebook` TEXT, `office` TEXT, `education` TEXT, `interests` TEXT, `projects` TEXT, `expertise` TEXT, `about` TEXT, `displayNameInitials` TEXT NOT NULL, `color` TEXT, `avatar` TEXT, `birthday` TEXT, `externalWorkspaceMember` INTEGER NOT NULL, `slug` TEXT, `interactions` INTEGER NOT NULL, `customProperties` TEXT, `cover` TEXT, `room` TEXT, `haiiloPronouns` TEXT, `hasMessagingPermission` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // file_upload is only a parent table: attachment_upload points at its id, and it
                // declares no references itself. localUri, created, uploadState and
                // sendOriginalFile are NOT NULL, so each insert must supply them; serverUid and
                // uploaded may start as NULL.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `file_upload` (`id` TEXT NOT NULL, `serverUid` TEXT, `localUri` TEXT NOT NULL, `filename` TEXT, `contentType` TEXT, `length` INTEGER, `created` INTEGER NOT NULL, `uploaded` INTEGER, `uploadState` TEXT NOT NULL, `sendOriginalFile` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // One row per channelId with two required INTEGER bounds. No foreign key ties this
                // table to channel, so channel deletes and id updates leave these rows untouched,
                // and nothing in the schema stops a marker from existing for a channel id that has
                // no channel row.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `messages_syncmarker` (`channelId` TEXT NOT NULL, `minLastSyncedUpdatedId` INTEGER NOT NULL, `maxLastSyncedUpdatedId` INTEGER NOT NULL, PRIMARY KEY(`channelId`))")
                // message declares no foreign keys: channelId is a plain NOT NULL column, so a
                // message row is neither removed nor does it block anything when its channel
                // changes. created, updatedId, syncingState and deleted are required along with
                // the key.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `message` (`id` TEXT NOT NULL, `serverId` TEXT, `channelId` TEXT NOT NULL, `message` TEXT, `notificationType` TEXT, `notificationArg1` TEXT, `notificationArg2` TEXT, `created` INTEGER NOT NULL, `contact` TEXT, `updatedId` INTEGER NOT NULL, `syncingState` TEXT NOT NULL, `hasAttachments` INTEGER, `deleted` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // Same unique-on-nullable pattern as attachmentServerId, applied to
                // message.serverId: many rows may leave it NULL, but two rows cannot share one
                // non-null server id.
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `messageServerId` ON `message` (`serverId`)")
                // Join table linking messages to attachments with key (messageId, attachmentId),
                // so one attachment is linked to one message at most once. Both references cascade
                // deletes, so removing either the message or the attachment removes the link row
                // as well, provided foreign keys are enforced on the connection.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `message_attachment` (`messageId` TEXT NOT NULL, `attachmentId` TEXT NOT NULL, PRIMARY KEY(`messageId`, `attachmentId`), FOREIGN KEY(`messageId`) REFERENCES `message`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`attachmentId`) REFERENCES `attachment`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_message_attachment_messageId` ON `message_attachment` (`messageId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_message_attachment_attachmentId` ON `message_attachment` (`attachmentId`)")
                // newColleagues stands alone, with no references and no indexes beyond its key.
                // joinedTs, displayNameInitials and userHasSeen are required besides id; the other
                // seven columns accept NULL.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `newColleagues` (`id` TEXT NOT NULL, `joinedTs` INTEGER NOT NULL, `firstName` TEXT, `lastName` TEXT, `email` TEXT, `color` TEXT, `avatar` TEXT, `displayName` TEXT, `displayNameInitials` TEXT NOT NULL, `userHasSeen` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // send_channel_read has only its two key columns, each referencing channel or
                // contact with update cascade and delete no action. A row therefore just records a
                // channel and contact pair, and while it exists it blocks deleting either parent.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `send_channel_read` (`channelId` TEXT NOT NULL, `contactId` TEXT NOT NULL, PRIMARY KEY(`channelId`, `contactId`), FOREIGN KEY(`channelId`) REFERENCES `channel`(`id`) ON UPDATE CASCADE ON DELETE NO ACTION , FOREIGN KEY(`contactId`) REFERENCES `contact`(`id`) ON UPDATE CASCADE ON DELETE NO ACTION )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_send_channel_read_channelId` ON `send_channel_read` (`channelId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_send_channel_read_contactId` ON `send_channel_read` (`contactId`)")
                // Adds a required count to the same (channelId, contactId) key and references,
                // giving one counter per channel and contact. A counter row must be deleted before
                // the channel or contact it names can be.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `unread_message_count` (`channelId` TEXT NOT NULL, `contactId` TEXT NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`channelId`, `contactId`), FOREIGN KEY(`channelId`) REFERENCES `channel`(`id`) ON UPDATE CASCADE ON DELETE NO ACTION , FOREIGN KEY(`contactId`) REFERENCES `contact`(`id`) ON UPDATE CASCADE ON DELETE NO ACTION )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_unread_message_count_channelId` ON `unread_message_count` (`channelId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_unread_message_count_contactId` ON `unread_message_count` (`contactId`)")
                // The only kind 0 table with an INTEGER key. AUTOINCREMENT makes SQLite hand out
                // ids above any used before, even after the highest row is deleted, and keeps that
                // mark in its internal sqlite_sequence table. Because NOT NULL is spelled out,
                // validation expects this id with the not-null flag true, unlike
                // timelineItems.internalId in the other schema.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `time_tracking` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL)")
                // from and to are SQL keywords; the backquotes let them serve as column names, and
                // any query that names these columns needs the same quoting. Every column except
                // context is NOT NULL.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `analytics_data` (`id` TEXT NOT NULL, `eventTime` INTEGER NOT NULL, `from` INTEGER NOT NULL, `to` INTEGER NOT NULL, `eventType` TEXT NOT NULL, `context` TEXT, `sentToServer` INTEGER NOT NULL, `session` TEXT NOT NULL, `sentToServerDate` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // Stores one required customTranslation text per id, with no references or
                // indexes.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `custom_translations` (`id` TEXT NOT NULL, `customTranslation` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // room_master_table holds the schema identity hash on this file. It is not listed
                // in dropAllTables, so dropping the user tables leaves the stored hash in place
                // until createAllTables writes it again.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE on the fixed id keeps a single row: running createAllTables
                // again overwrites the stored hash instead of adding a second row. The hash string
                // is the first one passed to super by the first constructor.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a3a0881bc808257028787df7b4b3b15f')")
            }
            else -> {
                // The in-memory schema repeats the attachment table and its unique index word for
                // word, and validateMemorySchema repeats the matching expected description. Both
                // kinds therefore share one attachment layout, and a change to it must be made in
                // four places: both CREATE branches and both validation methods.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `attachment` (`id` TEXT NOT NULL, `serverId` TEXT, `channelId` TEXT NOT NULL, `name` TEXT, `originalMimeType` TEXT, `contentType` TEXT, `length` INTEGER, `created` INTEGER, `modified` INTEGER, `downloadUrl` TEXT, `localUri` TEXT, `fileId` TEXT, `storage` TEXT, `storageAvailable` INTEGER, `webViewLink` TEXT, `width` INTEGER, `height` INTEGER, `displayName` TEXT, `orientation` INTEGER, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `attachmentServerId` ON `attachment` (`serverId`)")
                // comment declares no foreign keys; targetId, senderId and parentId are nullable
                // TEXT, so the schema itself allows a comment whose parent or target is absent.
                // created, modified, removed, subscribedForNotifications, isTranslationDisplayed
                // and isTranslatable are required.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `comment` (`id` TEXT NOT NULL, `targetId` TEXT, `targetTypeName` TEXT, `senderId` TEXT, `created` INTEGER NOT NULL, `modified` INTEGER NOT NULL, `message` TEXT, `edited` INTEGER, `removed` INTEGER NOT NULL, `isReported` INTEGER, `permissions` TEXT, `subCommentCount` INTEGER, `likeCountResponse` TEXT, `subscriptionToken` TEXT, `parentId` TEXT, `subscribedForNotifications` INTEGER NOT NULL, `translatedMessage` TEXT, `isTranslationDisplayed` INTEGER NOT NULL, `isTranslatable` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // communities is keyed by (id, localType), with localType placed as the last
                // column. The same community id can therefore be stored once per distinct
                // localType value, and every insert must name a localType because it is NOT NULL.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `communities` (`id` TEXT NOT NULL, `slug` TEXT, `typeName` TEXT NOT NULL, `created` INTEGER, `displayNameInitials` TEXT NOT NULL, `displayName` TEXT NOT NULL, `color` TEXT NOT NULL, `modified` INTEGER, `publishDate` INTEGER, `name` TEXT NOT NULL, `description` TEXT, `usedLanguage` TEXT, `defaultLanguage` TEXT, `published` INTEGER, `categories` TEXT, `imageUrls` TEXT, `visibility` TEXT NOT NULL, `membershipStatus` TEXT NOT NULL, `communityIsPublic` INTEGER NOT NULL, `appNavigation` TEXT, `topApps` TEXT, `subscribed` INTEGER NOT NULL, `memberCount` INTEGER NOT NULL, `permissions` TEXT, `localType` TEXT NOT NULL, PRIMARY KEY(`id`, `localType`))")
                // file_details is keyed by (id, senderId), both NOT NULL, so the same file id may
                // appear once for each sender. created, modified and subscribedForNotifications
                // are also required.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `file_details` (`id` TEXT NOT NULL, `senderId` TEXT NOT NULL, `name` TEXT, `displayName` TEXT, `created` INTEGER NOT NULL, `modified` INTEGER NOT NULL, `typeName` TEXT, `contentType` TEXT, `description` TEXT, `length` INTEGER, `folder` INTEGER, `parentId` TEXT, `appRoot` INTEGER, `subscriptionToken` TEXT, `likeCountResponse` TEXT, `commentCount` INTEGER, `permissions` TEXT, `imageMetaData` TEXT, `subscribedForNotifications` INTEGER NOT NULL, `authorName` TEXT, `sender` TEXT, PRIMARY KEY(`id`, `senderId`))")
                // Every homepage column is NOT NULL, so an insert missing any of name, slug,
                // typeName, visibility or displayName fails.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `homepage` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `slug` TEXT NOT NULL, `typeName` TEXT NOT NULL, `visibility` TEXT NOT NULL, `displayName` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // widget keeps parentId and parentType as plain required text with no foreign key,
                // so nothing in the schema ties a widget to an existing parent row. revisionNumber
                // is its only nullable column.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `widget` (`id` TEXT NOT NULL, `parentId` TEXT NOT NULL, `parentType` TEXT NOT NULL, `type` TEXT NOT NULL, `key` TEXT NOT NULL, `slot` TEXT NOT NULL, `priority` INTEGER NOT NULL, `settings` TEXT NOT NULL, `revisionNumber` INTEGER, PRIMARY KEY(`id`))")
                // The key lists widgetId first although articleId is the first column; validation
                // follows the key, giving widgetId key position 1 and articleId position 2. Each
                // widget therefore holds a given article once.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `latest_blog_article` (`articleId` TEXT NOT NULL, `widgetId` TEXT NOT NULL, `title` TEXT NOT NULL, `senderName` TEXT NOT NULL, `publishDate` INTEGER, `published` INTEGER, `created` INTEGER, `modified` INTEGER, `teaserImageWideFileId` TEXT, `teaserImageWideSenderId` TEXT, `appDisplayName` TEXT, `articleTarget` TEXT NOT NULL, `appTarget` TEXT NOT NULL, `senderTarget` TEXT NOT NULL, `teaserText` TEXT, PRIMARY KEY(`widgetId`, `articleId`))")
                // Here the key order is (articleId, widgetId), the reverse of latest_blog_article,
                // and only those two columns are required. Swapping the order either here or in
                // the validation numbers makes validation fail.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `wiki_article_widget` (`articleId` TEXT NOT NULL, `widgetId` TEXT NOT NULL, `title` TEXT, `senderName` TEXT, `created` INTEGER, `modified` INTEGER, `updated` INTEGER, `articleTarget` TEXT, `senderTarget` TEXT, PRIMARY KEY(`articleId`, `widgetId`))")
                // latest_files keys on (widgetId, appId), again with the second key column
                // declared first; files and app are nullable text.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `latest_files` (`appId` TEXT NOT NULL, `widgetId` TEXT NOT NULL, `files` TEXT, `app` TEXT, PRIMARY KEY(`widgetId`, `appId`))")
                // video_preview_data stores at most one nullable thumbnailUrl per id.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `video_preview_data` (`id` TEXT NOT NULL, `thumbnailUrl` TEXT, PRIMARY KEY(`id`))")
                // likesEntity keys on (senderId, targetId) only, so one sender has at most one row
                // per target id; a second row for the same pair breaks the key even if its
                // targetType or reactionType differs.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `likesEntity` (`senderId` TEXT NOT NULL, `senderSlug` TEXT NOT NULL, `senderDisplayName` TEXT NOT NULL, `senderType` TEXT, `imageUrls` TEXT NOT NULL, `senderInitials` TEXT, `senderColor` TEXT, `created` INTEGER NOT NULL, `modified` INTEGER NOT NULL, `targetId` TEXT NOT NULL, `targetType` TEXT NOT NULL, `isPublic` INTEGER NOT NULL, `externalWorkspaceMember` INTEGER NOT NULL, `reactionType` TEXT, PRIMARY KEY(`senderId`, `targetId`))")
                // The composite index on (targetId, targetType), both ascending, supports lookups
                // by target, which the key cannot serve because it starts with senderId.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_likesEntity_targetId_targetType` ON `likesEntity` (`targetId`, `targetType`)")
                // news has 39 columns and keys on (id, personalFeedItem), an INTEGER NOT NULL, so
                // the same news id can be stored once per distinct personalFeedItem value.
                // publishAsAuthor, published, commentCount, subscribedForNotifications and the
                // four translation-related flags starting with is are the other required columns.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `news` (`id` TEXT NOT NULL, `appId` TEXT, `senderId` TEXT, `title` TEXT, `teaserText` TEXT, `teaserImageUrl` TEXT, `teaserImageWideUrl` TEXT, `showTeaserWithText` INTEGER, `senderName` TEXT, `senderType` TEXT, `typeName` TEXT, `created` INTEGER, `updated` INTEGER, `publishDate` INTEGER, `author` TEXT, `originalAuthor` TEXT, `senderAvatarImageUrl` TEXT, `publishAsAuthor` INTEGER NOT NULL, `translations` TEXT, `defaultLanguage` TEXT, `published` INTEGER NOT NULL, `commentsEnabled` INTEGER, `commentsFrozen` INTEGER, `permissions` TEXT, `likeCountResponse` TEXT, `commentCount` INTEGER NOT NULL, `subscriptionToken` TEXT, `personalFeedItem` INTEGER NOT NULL, `subscribedForNotifications` INTEGER NOT NULL, `usedLanguage` TEXT, `isContentTranslatable` INTEGER NOT NULL, `isTitleTranslatable` INTEGER NOT NULL, `isTeaserTranslatable` INTEGER NOT NULL, `isTranslationDisplayed` INTEGER NOT NULL, `titleTranslation` TEXT, `teaserTranslation` TEXT, `teaserImageWideFileId` TEXT, `teaserImageWideSenderId` TEXT, `podcastLanguages` TEXT, PRIMARY KEY(`id`, `personalFeedItem`))")
                // page follows the communities pattern: key (id, localType) with localType last,
                // so one page id can be stored once per localType. Unlike communities, its name
                // and displayName are nullable, while typeName, displayNameInitials, color,
                // visibility, pageIsPublic, subscribed and autoSubscribe are required.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `page` (`id` TEXT NOT NULL, `slug` TEXT, `typeName` TEXT NOT NULL, `created` INTEGER, `displayNameInitials` TEXT NOT NULL, `displayName` TEXT, `color` TEXT NOT NULL, `modified` INTEGER, `publishDate` INTEGER, `name` TEXT, `description` TEXT, `usedLanguage` TEXT, `defaultLanguage` TEXT, `published` INTEGER, `categories` TEXT, `imageUrls` TEXT, `visibility` TEXT NOT NULL, `autoSubscribeType` TEXT, `userSubscriptionsCount` INTEGER, `pageIsPublic` INTEGER NOT NULL, `appNavigation` TEXT, `topApps` TEXT, `subscribed` INTEGER NOT NULL, `autoSubscribe` INTEGER NOT NULL, `adminIds` TEXT, `permissions` TEXT, `localType` TEXT NOT NULL, PRIMARY KEY(`id`, `localType`))")
                // sender requires slug, created, modified, senderIsPublic and imageUrls besides
                // id; externalWorkspaceMember is nullable here, unlike the same-named column in
                // likesEntity.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `sender` (`id` TEXT NOT NULL, `slug` TEXT NOT NULL, `created` INTEGER NOT NULL, `modified` INTEGER NOT NULL, `displayName` TEXT, `displayNameInitials` TEXT, `color` TEXT, `senderIsPublic` INTEGER NOT NULL, `imageUrls` TEXT NOT NULL, `typeName` TEXT, `externalWorkspaceMember` INTEGER, PRIMARY KEY(`id`))")
                // internalId is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL, so it is
                // SQLite's rowid alias and an insert that leaves it NULL receives the next number.
                // The server-side id is a separate required TEXT column outside the key, so
                // validation gives internalId key position 1 with the not-null flag false and
                // gives id position 0.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `timelineItems` (`internalId` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT NOT NULL, `data` TEXT, `timelineSenderId` TEXT NOT NULL, `author` TEXT NOT NULL, `recipient` TEXT, `itemType` TEXT NOT NULL, `created` INTEGER NOT NULL, `stickyExpiry` INTEGER, `restricted` INTEGER, `unread` INTEGER, `parentPublic` INTEGER, `remoteReference` TEXT, `reportThresholdExceeded` INTEGER, `likeCountResponse` TEXT, `relevantShareResponse` TEXT, `commentCount` INTEGER, `linkPreviews` TEXT, `videoPreviews` TEXT, `permissions` TEXT, `subscriptionToken` TEXT, `articleId` TEXT, `savedBookmark` INTEGER NOT NULL, `bookMarkId` TEXT, `isPostConfirmed` INTEGER NOT NULL, `storyTarget` TEXT, `subscribedForNotifications` INTEGER NOT NULL, `isTranslatable` INTEGER NOT NULL, `praisedSenders` TEXT)")
                // Because the key is a local counter, this unique index on (id, timelineSenderId)
                // is what limits each server item to one row per timelineSenderId; inserting an
                // existing pair fails, while the same id under two different timelineSenderId
                // values gives two rows.
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `timelineItemServerId` ON `timelineItems` (`id`, `timelineSenderId`)")
                // like and delete are SQL keywords and rely on the backquotes. id is the key;
                // edit, like, share and comment are required, and delete, actAsSender,
                // accessOriginalAuthor and sticky accept NULL.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `permissions` (`id` TEXT NOT NULL, `edit` INTEGER NOT NULL, `like` INTEGER NOT NULL, `share` INTEGER NOT NULL, `comment` INTEGER NOT NULL, `delete` INTEGER, `actAsSender` INTEGER, `accessOriginalAuthor` INTEGER, `sticky` INTEGER, PRIMARY KEY(`id`))")
                // This unique index, named id, covers the same single column as the primary key.
                // Validation expects an index with exactly this name, uniqueness and column, so
                // the statement has to stay as written for permissions to validate.
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `id` ON `permissions` (`id`)")
                // notification requires messageKey, clicked, seen, created and typeName besides
                // id; targetId and target are plain nullable text with no reference.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`id` TEXT NOT NULL, `author` TEXT, `messageKey` TEXT NOT NULL, `messageArguments` TEXT, `category` TEXT, `clicked` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `created` INTEGER NOT NULL, `excerpt` TEXT, `typeName` TEXT NOT NULL, `targetId` TEXT, `target` TEXT, PRIMARY KEY(`id`))")
                // key and group are SQL keywords and stay backquoted. Only id, key and active are
                // required; the underscore in _permissions is part of the stored column name and
                // must match the validation map.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `page_apps` (`id` TEXT NOT NULL, `key` TEXT NOT NULL, `displayName` TEXT, `slug` TEXT, `typeName` TEXT, `active` INTEGER NOT NULL, `senderId` TEXT, `senderSlug` TEXT, `senderType` TEXT, `senderName` TEXT, `rootFolderId` TEXT, `_permissions` TEXT, `group` TEXT, `settings` TEXT, `defaultLanguage` TEXT, PRIMARY KEY(`id`))")
                // wiki_articles keys on id alone; parentId is a plain nullable column, so the
                // schema does not enforce any article hierarchy. appId, parentPublic, shareCount,
                // revisionNumber, commentCount and subscribedForNotifications are required.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `wiki_articles` (`id` TEXT NOT NULL, `appId` TEXT NOT NULL, `senderId` TEXT, `author` TEXT, `title` TEXT, `created` INTEGER, `modified` INTEGER, `displayName` TEXT, `typeName` TEXT, `itemType` TEXT, `parentPublic` INTEGER NOT NULL, `sortOrder` INTEGER, `wikiArticles` INTEGER, `parentId` TEXT, `shareCount` INTEGER NOT NULL, `revisionNumber` INTEGER NOT NULL, `translations` TEXT, `defaultLanguage` TEXT, `subscriptionToken` TEXT, `commentCount` INTEGER NOT NULL, `likeCount` TEXT, `permissions` TEXT, `subscribedForNotifications` INTEGER NOT NULL, `teaserImageWideUrl` TEXT, `showTeaserWithText` INTEGER, PRIMARY KEY(`id`))")
                // poll_answer keys on (widgetId, optionId), with optionId declared first, so each
                // widget holds each option once. answer is required, while voteCount, selected and
                // voteId may be NULL.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `poll_answer` (`optionId` TEXT NOT NULL, `widgetId` TEXT NOT NULL, `answer` TEXT NOT NULL, `voteCount` INTEGER, `selected` INTEGER, `voteId` TEXT, PRIMARY KEY(`widgetId`, `optionId`))")
                // One row per label holding a nullable nextKey. Since label is the key, storing a
                // new value for an existing label needs a replace or an update rather than a plain
                // insert.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `RemoteKey` (`label` TEXT NOT NULL, `nextKey` INTEGER, PRIMARY KEY(`label`))")
                // bookmarkItems is keyed by idBookmark and holds 33 columns. author, targetId,
                // targetType, wasDeleted, totalElements, pageable, itemType and targetItemId are
                // required besides the key; the rest accept NULL.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `bookmarkItems` (`idBookmark` TEXT NOT NULL, `created` INTEGER, `author` TEXT NOT NULL, `recipient` TEXT, `targetId` TEXT NOT NULL, `targetType` TEXT NOT NULL, `content` TEXT, `message` TEXT, `readConfirmation` INTEGER, `wasDeleted` INTEGER NOT NULL, `totalElements` INTEGER NOT NULL, `last` INTEGER, `pageable` INTEGER NOT NULL, `itemType` TEXT NOT NULL, `event` TEXT, `article` TEXT, `page` TEXT, `workspace` TEXT, `relevantSharedData` TEXT, `targetItemId` TEXT NOT NULL, `attachment` TEXT, `linkPreviews` TEXT, `videoPreviews` TEXT, `storyTarget` TEXT, `isReadConfirmed` INTEGER, `teaserTitle` TEXT, `teaserContent` TEXT, `teaserMedia` TEXT, `surveyLink` TEXT, `surveyButtonText` TEXT, `title` TEXT, `surveyType` TEXT, `isTimelinePoll` INTEGER, PRIMARY KEY(`idBookmark`))")
                // plugins requires all four columns, including the manifest text and the enabled
                // and restricted flags.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `plugins` (`id` TEXT NOT NULL, `manifest` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `restricted` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // event requires startDate and endDate, both stored as TEXT rather than INTEGER,
                // and leaves every other column except id nullable.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `event` (`id` TEXT NOT NULL, `slug` TEXT, `typeName` TEXT, `created` INTEGER, `modified` INTEGER, `displayNameInitials` TEXT, `displayName` TEXT, `color` TEXT, `visibilityName` TEXT, `imageUrls` TEXT, `defaultLanguage` TEXT, `usedLanguage` TEXT, `deleted` INTEGER, `name` TEXT, `place` TEXT, `description` TEXT, `startDate` TEXT NOT NULL, `endDate` TEXT NOT NULL, `timezone` TEXT, `fullDay` INTEGER, `showParticipants` INTEGER, `requestDefiniteAnswer` INTEGER, `status` TEXT, `attendingCount` INTEGER, `isPublic` INTEGER, `limitedParticipants` TEXT, `participationPermission` TEXT, `host` TEXT, PRIMARY KEY(`id`))")
                // eventRemoteKeys holds a nullable prevPage and nextPage per id, so either may be
                // NULL.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `eventRemoteKeys` (`id` TEXT NOT NULL, `prevPage` INTEGER, `nextPage` INTEGER, PRIMARY KEY(`id`))")
                // launchpad_category stores a nullable name and content per id.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `launchpad_category` (`id` TEXT NOT NULL, `name` TEXT, `content` TEXT, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Records the first hash passed to super by the second constructor, overwriting
                // any row already at that id, the same single-row scheme as the persistent branch.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e03e9e28a842be0c58383f3e49738363')")
            }
        }
    }

    /**
     * Drops each table that createAllTables creates for the same kind, in the same order. SQLite
     * removes a table's indexes along with it, so no DROP INDEX statements are needed, and IF
     * EXISTS lets the call succeed when some tables are already gone. room_master_table is not
     * dropped here.
     */
    override fun dropAllTables(connection: SQLiteConnection) {
        when (kind) {
            0 -> {
                // Eighteen drops, one for each table in the persistent branch of createAllTables
                // and in the same order; a table added there needs a matching line here.
                connection.execSQL("DROP TABLE IF EXISTS `attachment`")
                connection.execSQL("DROP TABLE IF EXISTS `attachment_upload`")
                connection.execSQL("DROP TABLE IF EXISTS `attachment_download`")
                connection.execSQL("DROP TABLE IF EXISTS `channel`")
                connection.execSQL("DROP TABLE IF EXISTS `channel_contact`")
                connection.execSQL("DROP TABLE IF EXISTS `channel_draft`")
                connection.execSQL("DROP TABLE IF EXISTS `channel_pin`")
                connection.execSQL("DROP TABLE IF EXISTS `contact`")
                connection.execSQL("DROP TABLE IF EXISTS `file_upload`")
                connection.execSQL("DROP TABLE IF EXISTS `messages_syncmarker`")
                connection.execSQL("DROP TABLE IF EXISTS `message`")
                connection.execSQL("DROP TABLE IF EXISTS `message_attachment`")
                connection.execSQL("DROP TABLE IF EXISTS `newColleagues`")
                connection.execSQL("DROP TABLE IF EXISTS `send_channel_read`")
                connection.execSQL("DROP TABLE IF EXISTS `unread_message_count`")
                connection.execSQL("DROP TABLE IF EXISTS `time_tracking`")
                connection.execSQL("DROP TABLE IF EXISTS `analytics_data`")
                connection.execSQL("DROP TABLE IF EXISTS `custom_translations`")
            }
            else -> {
                // Twenty-six drops, one for each table in the in-memory branch of createAllTables;
                // a table added to one list needs a line in the other.
                connection.execSQL("DROP TABLE IF EXISTS `attachment`")
                connection.execSQL("DROP TABLE IF EXISTS `comment`")
                connection.execSQL("DROP TABLE IF EXISTS `communities`")
                connection.execSQL("DROP TABLE IF EXISTS `file_details`")
                connection.execSQL("DROP TABLE IF EXISTS `homepage`")
                connection.execSQL("DROP TABLE IF EXISTS `widget`")
                connection.execSQL("DROP TABLE IF EXISTS `latest_blog_article`")
                connection.execSQL("DROP TABLE IF EXISTS `wiki_article_widget`")
                connection.execSQL("DROP TABLE IF EXISTS `latest_files`")
                connection.execSQL("DROP TABLE IF EXISTS `video_preview_data`")
                connection.execSQL("DROP TABLE IF EXISTS `likesEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `news`")
                connection.execSQL("DROP TABLE IF EXISTS `page`")
                connection.execSQL("DROP TABLE IF EXISTS `sender`")
                connection.execSQL("DROP TABLE IF EXISTS `timelineItems`")
                connection.execSQL("DROP TABLE IF EXISTS `permissions`")
                connection.execSQL("DROP TABLE IF EXISTS `notification`")
                connection.execSQL("DROP TABLE IF EXISTS `page_apps`")
                connection.execSQL("DROP TABLE IF EXISTS `wiki_articles`")
                connection.execSQL("DROP TABLE IF EXISTS `poll_answer`")
                connection.execSQL("DROP TABLE IF EXISTS `RemoteKey`")
                connection.execSQL("DROP TABLE IF EXISTS `bookmarkItems`")
                connection.execSQL("DROP TABLE IF EXISTS `plugins`")
                connection.execSQL("DROP TABLE IF EXISTS `event`")
                connection.execSQL("DROP TABLE IF EXISTS `eventRemoteKeys`")
                connection.execSQL("DROP TABLE IF EXISTS `launchpad_category`")
            }
        }
    }

    /**
     * Both kinds call the library helper that drops full-text-search sync triggers on this
     * connection; the two branches currently do the same thing and differ only in which schema
     * they belong to.
     */
    override fun onCreate(connection: SQLiteConnection) {
        when (kind) {
            0 -> {
                dropFtsSyncTriggers(connection)
            }
            else -> {
                dropFtsSyncTriggers(connection)
            }
        }
    }

    /**
     * Nothing runs before a migration for either kind; the when has only an empty else branch.
     */
    override fun onPreMigrate(connection: SQLiteConnection) {
        when (kind) {
            else -> {
            }
        }
    }

    /**
     * Likewise, nothing runs after a migration for either kind.
     */
    override fun onPostMigrate(connection: SQLiteConnection) {
        when (kind) {
            else -> {
            }
        }
    }

    public override fun onOpen(connection: SQLiteConnection) {
        when (kind) {
            0 -> {
                connection.execSQL("PRAGMA foreign_keys = ON")
                (this@DatabaseOpenDelegate.database as CoyoDatabase_Impl).initInvalidationTracker(connection)
            }
            else -> {
                // Calls the function given to the second constructor; the safe call only matters
                // for kind 0, where the field is null and this branch is not reached.
                initMemoryTracker?.invoke(connection)
            }
        }
    }

    /**
     * Picks the validation method for the schema chosen at construction. Each returns a failure
     * for the first mismatching table, or success after checking all of them.
     */
    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult = when (kind) {
        0 -> validateCoyoSchema(connection)
        else -> validateMemorySchema(connection)
    }

    /**
     * Checks the 18 persistent tables in createAllTables order. For each it fills a column map, a
     * foreign-key set and an index set, wraps them in an expected table description, reads the
     * real description from the connection, and compares the two. The first inequality returns a
     * failure naming the table, its entity class and both descriptions; only when all 18 match
     * does it return success with a null message.
     */
    private fun validateCoyoSchema(connection: SQLiteConnection): ValidationResult {
        // The LinkedHashMap keeps columns in the order they are put, which follows the CREATE
        // TABLE column order. Each TableColumn's first argument lines up with the column's place
        // in the table's PRIMARY KEY clause (1 for id, 0 for columns outside the key) and its last
        // argument with the NOT NULL flag, as comparing this map with the attachment CREATE
        // statement shows.
        val _columnsAttachment: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsAttachment.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsAttachment.put("serverId", TableColumn(0, 1, "serverId", "TEXT", null, false))
        _columnsAttachment.put("channelId", TableColumn(0, 1, "channelId", "TEXT", null, true))
        _columnsAttachment.put("name", TableColumn(0, 1, "name", "TEXT", null, false))
        _columnsAttachment.put("originalMimeType", TableColumn(0, 1, "originalMimeType", "TEXT", null, false))
        _columnsAttachment.put("contentType", TableColumn(0, 1, "contentType", "TEXT", null, false))
        _columnsAttachment.put("length", TableColumn(0, 1, "length", "INTEGER", null, false))
        _columnsAttachment.put("created", TableColumn(0, 1, "created", "INTEGER", null, false))
        _columnsAttachment.put("modified", TableColumn(0, 1, "modified", "INTEGER", null, false))
        _columnsAttachment.put("downloadUrl", TableColumn(0, 1, "downloadUrl", "TEXT", null, false))
        _columnsAttachment.put("localUri", TableColumn(0, 1, "localUri", "TEXT", null, false))
        _columnsAttachment.put("fileId", TableColumn(0, 1, "fileId", "TEXT", null, false))
        _columnsAttachment.put("storage", TableColumn(0, 1, "storage", "TEXT", null, false))
        _columnsAttachment.put("storageAvailable", TableColumn(0, 1, "storageAvailable", "INTEGER", null, false))
        _columnsAttachment.put("webViewLink", TableColumn(0, 1, "webViewLink", "TEXT", null, false))
        _columnsAttachment.put("width", TableColumn(0, 1, "width", "INTEGER", null, false))
        _columnsAttachment.put("height", TableColumn(0, 1, "height", "INTEGER", null, false))
        _columnsAttachment.put("displayName", TableColumn(0, 1, "displayName", "TEXT", null, false))
        _columnsAttachment.put("orientation", TableColumn(0, 1, "orientation", "INTEGER", null, false))
        // An empty foreign-key set: attachment declares no references, and an empty expected set
        // matches only a table that also declares none.
        val _foreignKeysAttachment: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesAttachment: MutableSet<TableIndex> = mutableSetOf()
        // Expected index: name attachmentServerId, unique, one column serverId, ascending. The
        // name, uniqueness and column list all have to agree with the CREATE INDEX statement for
        // the comparison to succeed.
        _indicesAttachment.add(TableIndex(name = "attachmentServerId", unique = true, columns = listOf("serverId"), orders = listOf("ASC")))
        // BaseMessageLoader and TableInfoReader are both aliases of the library's TableInfo in the
        // imports, so this line builds the expected description and the next line reads the
        // existing one through the same class.
        val _infoAttachment: BaseMessageLoader = BaseMessageLoader("attachment", _columnsAttachment, _foreignKeysAttachment, _indicesAttachment)
        // Reads the columns, foreign keys and indexes that the attachment table actually has on
        // this connection.
        val _existingAttachment: BaseMessageLoader = TableInfoReader.read(connection, "attachment")
        // Any difference returns at once, so later tables are not checked and the result names
        // only the first mismatching table, even when several differ.
        if (!_infoAttachment.equals(_existingAttachment)) {
            // The message is the table name with its entity class in parentheses, then the
            // expected and the found descriptions, each after its own label and newline.
            return ValidationResult(false, "attachment(com.quaranix.messenger.android.io.persistence.data.Attachment).\n" + " Expected:\n" + _infoAttachment + "\n" + " Found:\n" + _existingAttachment)
        }
        // attachment_upload: id and channelId required, attachmentId nullable, id at key position
        // 1 and the other two at 0.
        val _columnsAttachmentUpload: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsAttachmentUpload.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsAttachmentUpload.put("attachmentId", TableColumn(0, 1, "attachmentId", "TEXT", null, false))
        _columnsAttachmentUpload.put("channelId", TableColumn(0, 1, "channelId", "TEXT", null, true))
        val _foreignKeysAttachmentUpload: MutableSet<ForeignKeyInfo> = mutableSetOf()
        // Three expected references, one per FOREIGN KEY clause in the CREATE statement, each with
        // the same referenced table, delete rule, update rule and column pairs. A single differing
        // rule, such as the channel reference's NO ACTION delete turned into CASCADE, makes
        // validation fail here.
        _foreignKeysAttachmentUpload.add(ForeignKeyInfo(referenceTable = "file_upload", onDelete = "CASCADE", onUpdate = "CASCADE", columnNames = listOf("id"), referenceColumnNames = listOf("id")))
        _foreignKeysAttachmentUpload.add(ForeignKeyInfo(referenceTable = "attachment", onDelete = "CASCADE", onUpdate = "CASCADE", columnNames = listOf("attachmentId"), referenceColumnNames = listOf("id")))
        _foreignKeysAttachmentUpload.add(ForeignKeyInfo(referenceTable = "channel", onDelete = "NO ACTION", onUpdate = "CASCADE", columnNames = listOf("channelId"), referenceColumnNames = listOf("id")))
        val _indicesAttachmentUpload: MutableSet<TableIndex> = mutableSetOf()
        _indicesAttachmentUpload.add(TableIndex(name = "index_attachment_upload_attachmentId", unique = false, columns = listOf("attachmentId"), orders = listOf("ASC")))
        _indicesAttachmentUpload.add(TableIndex(name = "index_attachment_upload_channelId", unique = false, columns = listOf("channelId"), orders = listOf("ASC")))
        val _infoAttachmentUpload: BaseMessageLoader = BaseMessageLoader("attachment_upload", _columnsAttachmentUpload, _foreignKeysAttachmentUpload, _indicesAttachmentUpload)
        val _existingAttachmentUpload: BaseMessageLoader = TableInfoReader.read(connection, "attachment_upload")
        if (!_infoAttachmentUpload.equals(_existingAttachmentUpload)) {
            return ValidationResult(false, "attachment_upload(com.quaranix.messenger.android.io.persistence.data.AttachmentUpload).\n" +
                    " Expected:\n" + _infoAttachmentUpload + "\n" +
                    " Found:\n" + _existingAttachmentUpload)
        }
        // attachment_download: id and downloadId both required, one cascading reference to
        // attachment and one non-unique index on downloadId.
        val _columnsAttachmentDownload: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsAttachmentDownload.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsAttachmentDownload.put("downloadId", TableColumn(0, 1, "downloadId", "INTEGER", null, true))
        val _foreignKeysAttachmentDownload: MutableSet<ForeignKeyInfo> = mutableSetOf()
        _foreignKeysAttachmentDownload.add(ForeignKeyInfo(referenceTable = "attachment", onDelete = "CASCADE", onUpdate = "CASCADE", columnNames = listOf("id"), referenceColumnNames = listOf("id")))
        val _indicesAttachmentDownload: MutableSet<TableIndex> = mutableSetOf()
        _indicesAttachmentDownload.add(TableIndex(name = "index_attachment_download_downloadId", unique = false, columns = listOf("downloadId"), orders = listOf("ASC")))
        val _infoAttachmentDownload: BaseMessageLoader = BaseMessageLoader("attachment_download", _columnsAttachmentDownload, _foreignKeysAttachmentDownload, _indicesAttachmentDownload)
        val _existingAttachmentDownload: BaseMessageLoader = TableInfoReader.read(connection, "attachment_download")
        if (!_infoAttachmentDownload.equals(_existingAttachmentDownload)) {
            return ValidationResult(false, "attachment_download(com.quaranix.messenger.android.io.persistence.data.AttachmentDownload).\n" +
                    " Expected:\n" + _infoAttachmentDownload + "\n" +
                    " Found:\n" + _existingAttachmentDownload)
        }
        // channel has no references and no indexes, so both expected sets stay empty, and of nine
        // columns only id and updatedId are flagged not null. Worked case: if the file's channel
        // table lacked muted, the read description would list eight columns, the comparison would
        // fail here, and the result would name channel even if later tables also differed.
        val _columnsChannel: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsChannel.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsChannel.put("type", TableColumn(0, 1, "type", "TEXT", null, false))
        _columnsChannel.put("name", TableColumn(0, 1, "name", "TEXT", null, false))
        _columnsChannel.put("updated", TableColumn(0, 1, "updated", "INTEGER", null, false))
        _columnsChannel.put("updatedId", TableColumn(0, 1, "updatedId", "INTEGER", null, true))
        _columnsChannel.put("message", TableColumn(0, 1, "message", "TEXT", null, false))
        _columnsChannel.put("admins", TableColumn(0, 1, "admins", "TEXT", null, false))
        _columnsChannel.put("deleted", TableColumn(0, 1, "deleted", "INTEGER", null, false))
        _columnsChannel.put("muted", TableColumn(0, 1, "muted", "INTEGER", null, false))
        val _foreignKeysChannel: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesChannel: MutableSet<TableIndex> = mutableSetOf()
        val _infoChannel: BaseMessageLoader = BaseMessageLoader("channel", _columnsChannel, _foreignKeysChannel, _indicesChannel)
        val _existingChannel: BaseMessageLoader = TableInfoReader.read(connection, "channel")
        if (!_infoChannel.equals(_existingChannel)) {
            return ValidationResult(false, "channel(com.quaranix.messenger.android.io.persistence.data.Channel).\n" +
                    " Expected:\n" + _infoChannel + "\n" +
                    " Found:\n" + _existingChannel)
        }
        // The two key columns carry positions 1 and 2, matching PRIMARY KEY(channelId, contactId).
        // A file whose table keyed the same two columns in the order (contactId, channelId) would
        // yield positions 2 and 1 and fail this check although the same columns are keyed.
        val _columnsChannelContact: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsChannelContact.put("channelId", TableColumn(1, 1, "channelId", "TEXT", null, true))
        _columnsChannelContact.put("contactId", TableColumn(2, 1, "contactId", "TEXT", null, true))
        _columnsChannelContact.put("active", TableColumn(0, 1, "active", "INTEGER", null, false))
        _columnsChannelContact.put("deleted", TableColumn(0, 1, "deleted", "INTEGER", null, false))
        val _foreignKeysChannelContact: MutableSet<ForeignKeyInfo> = mutableSetOf()
        _foreignKeysChannelContact.add(ForeignKeyInfo(referenceTable = "channel", onDelete = "NO ACTION", onUpdate = "CASCADE", columnNames = listOf("channelId"), referenceColumnNames = listOf("id")))
        _foreignKeysChannelContact.add(ForeignKeyInfo(referenceTable = "contact", onDelete = "NO ACTION", onUpdate = "CASCADE", columnNames = listOf("contactId"), referenceColumnNames = listOf("id")))
        val _indicesChannelContact: MutableSet<TableIndex> = mutableSetOf()
        _indicesChannelContact.add(TableIndex(name = "index_channel_contact_channelId", unique = false, columns = listOf("channelId"), orders = listOf("ASC")))
        _indicesChannelContact.add(TableIndex(name = "index_channel_contact_contactId", unique = false, columns = listOf("contactId"), orders = listOf("ASC")))
        val _infoChannelContact: BaseMessageLoader = BaseMessageLoader("channel_contact", _columnsChannelContact, _foreignKeysChannelContact, _indicesChannelContact)
        val _existingChannelContact: BaseMessageLoader = TableInfoReader.read(connection, "channel_contact")
        if (!_infoChannelContact.equals(_existingChannelContact)) {
            return ValidationResult(false, "channel_contact(com.quaranix.messenger.android.io.persistence.data.ChannelContact).\n" +
                    " Expected:\n" + _infoChannelContact + "\n" +
                    " Found:\n" + _existingChannelContact)
        }
        // channel_draft: channelId at key position 1, a required draft, and the one reference to
        // channel with update cascade and delete no action.
        val _columnsChannelDraft: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsChannelDraft.put("channelId", TableColumn(1, 1, "channelId", "TEXT", null, true))
        _columnsChannelDraft.put("draft", TableColumn(0, 1, "draft", "TEXT", null, true))
        val _foreignKeysChannelDraft: MutableSet<ForeignKeyInfo> = mutableSetOf()
        _foreignKeysChannelDraft.add(ForeignKeyInfo(referenceTable = "channel", onDelete = "NO ACTION", onUpdate = "CASCADE", columnNames = listOf("channelId"), referenceColumnNames = listOf("id")))
        val _indicesChannelDraft: MutableSet<TableIndex> = mutableSetOf()
        val _infoChannelDraft: BaseMessageLoader = BaseMessageLoader("channel_draft", _columnsChannelDraft, _foreignKeysChannelDraft, _indicesChannelDraft)
        val _existingChannelDraft: BaseMessageLoader = TableInfoReader.read(connection, "channel_draft")
        if (!_infoChannelDraft.equals(_existingChannelDraft)) {
            return ValidationResult(false, "channel_draft(com.quaranix.messenger.android.io.persistence.data.ChannelDraft).\n" +
                    " Expected:\n" + _infoChannelDraft + "\n" +
                    " Found:\n" + _existingChannelDraft)
        }
        // channel_pin differs from channel_draft in its pinned INTEGER column and in its reference
        // expecting CASCADE on delete; the delete rule is part of the comparison, so a file whose
        // channel_pin used NO ACTION would be reported here.
        val _columnsChannelPin: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsChannelPin.put("channelId", TableColumn(1, 1, "channelId", "TEXT", null, true))
        _columnsChannelPin.put("pinned", TableColumn(0, 1, "pinned", "INTEGER", null, true))
        val _foreignKeysChannelPin: MutableSet<ForeignKeyInfo> = mutableSetOf()
        _foreignKeysChannelPin.add(ForeignKeyInfo(referenceTable = "channel", onDelete = "CASCADE", onUpdate = "CASCADE", columnNames = listOf("channelId"), referenceColumnNames = listOf("id")))
        val _indicesChannelPin: MutableSet<TableIndex> = mutableSetOf()
        val _infoChannelPin: BaseMessageLoader = BaseMessageLoader("channel_pin", _columnsChannelPin, _foreignKeysChannelPin, _indicesChannelPin)
        val _existingChannelPin: BaseMessageLoader = TableInfoReader.read(connection, "channel_pin")
        if (!_infoChannelPin.equals(_existingChannelPin)) {
            return ValidationResult(false, "channel_pin(com.quaranix.messenger.android.io.persistence.data.ChannelPinned).\n" +
                    " Expected:\n" + _infoChannelPin + "\n" +
                    " Found:\n" + _existingChannelPin)
        }
        // The contact map repeats all 41 columns with the nullability given in the CREATE
        // statement; contact has neither references nor indexes, so both expected sets are empty.
        val _columnsContact: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsContact.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsContact.put("updatedId", TableColumn(0, 1, "updatedId", "INTEGER", null, true))
        _columnsContact.put("firstName", TableColumn(0, 1, "firstName", "TEXT", null, false))
        _columnsContact.put("lastName", TableColumn(0, 1, "lastName", "TEXT", null, false))
        _columnsContact.put("displayName", TableColumn(0, 1, "displayName", "TEXT", null, true))
        _columnsContact.put("active", TableColumn(0, 1, "active", "INTEGER", null, true))
        _columnsContact.put("follow", TableColumn(0, 1, "follow", "INTEGER", null, true))
        _columnsContact.put("email", TableColumn(0, 1, "email", "TEXT", null, false))
        _columnsContact.put("status", TableColumn(0, 1, "status", "TEXT", null, false))
        _columnsContact.put("company", TableColumn(0, 1, "company", "TEXT", null, false))
        _columnsContact.put("jobTitle", TableColumn(0, 1, "jobTitle", "TEXT", null, false))
        _columnsContact.put("department", TableColumn(0, 1, "department", "TEXT", null, false))
        _columnsContact.put("mobile", TableColumn(0, 1, "mobile", "TEXT", null, false))
        _columnsContact.put("phone", TableColumn(0, 1, "phone", "TEXT", null, false))
        _columnsContact.put("location", TableColumn(0, 1, "location", "TEXT", null, false))
        _columnsContact.put("website", TableColumn(0, 1, "website", "TEXT", null, false))
        _columnsContact.put("languages", TableColumn(0, 1, "languages", "TEXT", null, false))
        _columnsContact.put("homeTown", TableColumn(0, 1, "homeTown", "TEXT", null, false))
        _columnsContact.put("skype", TableColumn(0, 1, "skype", "TEXT", null, false))
        _columnsContact.put("xing", TableColumn(0, 1, "xing", "TEXT", null, false))
        _columnsContact.put("linkedin", TableColumn(0, 1, "linkedin", "TEXT", null, false))
        _columnsContact.put("twitter", TableColumn(0, 1, "twitter", "TEXT", null, false))
        _columnsContact.put("facebook", TableColumn(0, 1, "facebook", "TEXT", null, false))
        _columnsContact.put("office", TableColumn(0, 1, "office", "TEXT", null, false))
        _columnsContact.put("education", TableColumn(0, 1, "education", "TEXT", null, false))
        _columnsContact.put("interests", TableColumn(0, 1, "interests", "TEXT", null, false))
        _columnsContact.put("projects", TableColumn(0, 1, "projects", "TEXT", null, false))
        _columnsContact.put("expertise", TableColumn(0, 1, "expertise", "TEXT", null, false))
        _columnsContact.put("about", TableColumn(0, 1, "about", "TEXT", null, false))
        _columnsContact.put("displayNameInitials", TableColumn(0, 1, "displayNameInitials", "TEXT", null, true))
        _columnsContact.put("color", TableColumn(0, 1, "color", "TEXT", null, false))
        _columnsContact.put("avatar", TableColumn(0, 1, "avatar", "TEXT", null, false))
        _columnsContact.put("birthday", TableColumn(0, 1, "birthday", "TEXT", null, false))
        _columnsContact.put("externalWorkspaceMember", TableColumn(0, 1, "externalWorkspaceMember", "INTEGER", null, true))
        _columnsContact.put("slug", TableColumn(0, 1, "slug", "TEXT", null, false))
        _columnsContact.put("interactions", TableColumn(0, 1, "interactions", "INTEGER", null, true))
        _columnsContact.put("customProperties", TableColumn(0, 1, "customProperties", "TEXT", null, false))
        _columnsContact.put("cover", TableColumn(0, 1, "cover", "TEXT", null, false))
        _columnsContact.put("room", TableColumn(0, 1, "room", "TEXT", null, false))
        _columnsContact.put("haiiloPronouns", TableColumn(0, 1, "haiiloPronouns", "TEXT", null, false))
        _columnsContact.put("hasMessagingPermission", TableColumn(0, 1, "hasMessagingPermission", "INTEGER", null, true))
        val _foreignKeysContact: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesContact: MutableSet<TableIndex> = mutableSetOf()
        val _infoContact: BaseMessageLoader = BaseMessageLoader("contact", _columnsContact, _foreignKeysContact, _indicesContact)
        val _existingContact: BaseMessageLoader = TableInfoReader.read(connection, "contact")
        if (!_infoContact.equals(_existingContact)) {
            return ValidationResult(false, "contact(com.quaranix.messenger.android.io.persistence.data.Contact).\n" +
                    " Expected:\n" + _infoContact + "\n" +
                    " Found:\n" + _existingContact)
        }
        // file_upload: ten columns with id, localUri, created, uploadState and sendOriginalFile
        // required, and no references or indexes.
        val _columnsFileUpload: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsFileUpload.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsFileUpload.put("serverUid", TableColumn(0, 1, "serverUid", "TEXT", null, false))
        _columnsFileUpload.put("localUri", TableColumn(0, 1, "localUri", "TEXT", null, true))
        _columnsFileUpload.put("filename", TableColumn(0, 1, "filename", "TEXT", null, false))
        _columnsFileUpload.put("contentType", TableColumn(0, 1, "contentType", "TEXT", null, false))
        _columnsFileUpload.put("length", TableColumn(0, 1, "length", "INTEGER", null, false))
        _columnsFileUpload.put("created", TableColumn(0, 1, "created", "INTEGER", null, true))
        _columnsFileUpload.put("uploaded", TableColumn(0, 1, "uploaded", "INTEGER", null, false))
        _columnsFileUpload.put("uploadState", TableColumn(0, 1, "uploadState", "TEXT", null, true))
        _columnsFileUpload.put("sendOriginalFile", TableColumn(0, 1, "sendOriginalFile", "INTEGER", null, true))
        val _foreignKeysFileUpload: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesFileUpload: MutableSet<TableIndex> = mutableSetOf()
        val _infoFileUpload: BaseMessageLoader = BaseMessageLoader("file_upload", _columnsFileUpload, _foreignKeysFileUpload, _indicesFileUpload)
        val _existingFileUpload: BaseMessageLoader = TableInfoReader.read(connection, "file_upload")
        if (!_infoFileUpload.equals(_existingFileUpload)) {
            return ValidationResult(false, "file_upload(com.quaranix.messenger.android.io.persistence.data.FileUpload).\n" +
                    " Expected:\n" + _infoFileUpload + "\n" +
                    " Found:\n" + _existingFileUpload)
        }
        // messages_syncmarker: channelId key and two required INTEGER bounds; both expected sets
        // are empty, matching the CREATE statement, which names no reference to channel.
        val _columnsMessagesSyncmarker: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsMessagesSyncmarker.put("channelId", TableColumn(1, 1, "channelId", "TEXT", null, true))
        _columnsMessagesSyncmarker.put("minLastSyncedUpdatedId", TableColumn(0, 1, "minLastSyncedUpdatedId", "INTEGER", null, true))
        _columnsMessagesSyncmarker.put("maxLastSyncedUpdatedId", TableColumn(0, 1, "maxLastSyncedUpdatedId", "INTEGER", null, true))
        val _foreignKeysMessagesSyncmarker: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesMessagesSyncmarker: MutableSet<TableIndex> = mutableSetOf()
        val _infoMessagesSyncmarker: BaseMessageLoader = BaseMessageLoader("messages_syncmarker", _columnsMessagesSyncmarker, _foreignKeysMessagesSyncmarker, _indicesMessagesSyncmarker)
        val _existingMessagesSyncmarker: BaseMessageLoader = TableInfoReader.read(connection, "messages_syncmarker")
        if (!_infoMessagesSyncmarker.equals(_existingMessagesSyncmarker)) {
            return ValidationResult(false, "messages_syncmarker(com.quaranix.messenger.android.io.persistence.data.MessagesSyncMarker).\n" +
                    " Expected:\n" + _infoMessagesSyncmarker + "\n" +
                    " Found:\n" + _existingMessagesSyncmarker)
        }
        // message expects one unique ascending index, messageServerId on serverId, and no
        // references; created, updatedId, syncingState and deleted carry the not-null flag along
        // with id and channelId.
        val _columnsMessage: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsMessage.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsMessage.put("serverId", TableColumn(0, 1, "serverId", "TEXT", null, false))
        _columnsMessage.put("channelId", TableColumn(0, 1, "channelId", "TEXT", null, true))
        _columnsMessage.put("message", TableColumn(0, 1, "message", "TEXT", null, false))
        _columnsMessage.put("notificationType", TableColumn(0, 1, "notificationType", "TEXT", null, false))
        _columnsMessage.put("notificationArg1", TableColumn(0, 1, "notificationArg1", "TEXT", null, false))
        _columnsMessage.put("notificationArg2", TableColumn(0, 1, "notificationArg2", "TEXT", null, false))
        _columnsMessage.put("created", TableColumn(0, 1, "created", "INTEGER", null, true))
        _columnsMessage.put("contact", TableColumn(0, 1, "contact", "TEXT", null, false))
        _columnsMessage.put("updatedId", TableColumn(0, 1, "updatedId", "INTEGER", null, true))
        _columnsMessage.put("syncingState", TableColumn(0, 1, "syncingState", "TEXT", null, true))
        _columnsMessage.put("hasAttachments", TableColumn(0, 1, "hasAttachments", "INTEGER", null, false))
        _columnsMessage.put("deleted", TableColumn(0, 1, "deleted", "INTEGER", null, true))
        val _foreignKeysMessage: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesMessage: MutableSet<TableIndex> = mutableSetOf()
        _indicesMessage.add(TableIndex(name = "messageServerId", unique = true, columns = listOf("serverId"), orders = listOf("ASC")))
        val _infoMessage: BaseMessageLoader = BaseMessageLoader("message", _columnsMessage, _foreignKeysMessage, _indicesMessage)
        val _existingMessage: BaseMessageLoader = TableInfoReader.read(connection, "message")
        if (!_infoMessage.equals(_existingMessage)) {
            return ValidationResult(false, "message(com.quaranix.messenger.android.io.persistence.data.Message).\n" +
                    " Expected:\n" + _infoMessage + "\n" +
                    " Found:\n" + _existingMessage)
        }
        // messageId and attachmentId take key positions 1 and 2, and both references are expected
        // to cascade updates and deletes.
        val _columnsMessageAttachment: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsMessageAttachment.put("messageId", TableColumn(1, 1, "messageId", "TEXT", null, true))
        _columnsMessageAttachment.put("attachmentId", TableColumn(2, 1, "attachmentId", "TEXT", null, true))
        val _foreignKeysMessageAttachment: MutableSet<ForeignKeyInfo> = mutableSetOf()
        _foreignKeysMessageAttachment.add(ForeignKeyInfo(referenceTable = "message", onDelete = "CASCADE", onUpdate = "CASCADE", columnNames = listOf("messageId"), referenceColumnNames = listOf("id")))
        _foreignKeysMessageAttachment.add(ForeignKeyInfo(referenceTable = "attachment", onDelete = "CASCADE", onUpdate = "CASCADE", columnNames = listOf("attachmentId"), referenceColumnNames = listOf("id")))
        val _indicesMessageAttachment: MutableSet<TableIndex> = mutableSetOf()
        _indicesMessageAttachment.add(TableIndex(name = "index_message_attachment_messageId", unique = false, columns = listOf("messageId"), orders = listOf("ASC")))
        _indicesMessageAttachment.add(TableIndex(name = "index_message_attachment_attachmentId", unique = false, columns = listOf("attachmentId"), orders = listOf("ASC")))
        val _infoMessageAttachment: BaseMessageLoader = BaseMessageLoader("message_attachment", _columnsMessageAttachment, _foreignKeysMessageAttachment, _indicesMessageAttachment)
        val _existingMessageAttachment: BaseMessageLoader = TableInfoReader.read(connection, "message_attachment")
        if (!_infoMessageAttachment.equals(_existingMessageAttachment)) {
            return ValidationResult(false, "message_attachment(com.quaranix.messenger.android.io.persistence.data.MessageAttachment).\n" +
                    " Expected:\n" + _infoMessageAttachment + "\n" +
                    " Found:\n" + _existingMessageAttachment)
        }
        // newColleagues: ten columns with id, joinedTs, displayNameInitials and userHasSeen
        // required, and no references or indexes.
        val _columnsNewColleagues: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsNewColleagues.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsNewColleagues.put("joinedTs", TableColumn(0, 1, "joinedTs", "INTEGER", null, true))
        _columnsNewColleagues.put("firstName", TableColumn(0, 1, "firstName", "TEXT", null, false))
        _columnsNewColleagues.put("lastName", TableColumn(0, 1, "lastName", "TEXT", null, false))
        _columnsNewColleagues.put("email", TableColumn(0, 1, "email", "TEXT", null, false))
        _columnsNewColleagues.put("color", TableColumn(0, 1, "color", "TEXT", null, false))
        _columnsNewColleagues.put("avatar", TableColumn(0, 1, "avatar", "TEXT", null, false))
        _columnsNewColleagues.put("displayName", TableColumn(0, 1, "displayName", "TEXT", null, false))
        _columnsNewColleagues.put("displayNameInitials", TableColumn(0, 1, "displayNameInitials", "TEXT", null, true))
        _columnsNewColleagues.put("userHasSeen", TableColumn(0, 1, "userHasSeen", "INTEGER", null, true))
        val _foreignKeysNewColleagues: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesNewColleagues: MutableSet<TableIndex> = mutableSetOf()
        val _infoNewColleagues: BaseMessageLoader = BaseMessageLoader("newColleagues", _columnsNewColleagues, _foreignKeysNewColleagues, _indicesNewColleagues)
        val _existingNewColleagues: BaseMessageLoader = TableInfoReader.read(connection, "newColleagues")
        if (!_infoNewColleagues.equals(_existingNewColleagues)) {
            return ValidationResult(false, "newColleagues(com.quaranix.messenger.android.io.persistence.data.NewColleague).\n" +
                    " Expected:\n" + _infoNewColleagues + "\n" +
                    " Found:\n" + _existingNewColleagues)
        }
        // send_channel_read expects the same two references and two per-column indexes as
        // channel_contact, but only its two key columns.
        val _columnsSendChannelRead: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsSendChannelRead.put("channelId", TableColumn(1, 1, "channelId", "TEXT", null, true))
        _columnsSendChannelRead.put("contactId", TableColumn(2, 1, "contactId", "TEXT", null, true))
        val _foreignKeysSendChannelRead: MutableSet<ForeignKeyInfo> = mutableSetOf()
        _foreignKeysSendChannelRead.add(ForeignKeyInfo(referenceTable = "channel", onDelete = "NO ACTION", onUpdate = "CASCADE", columnNames = listOf("channelId"), referenceColumnNames = listOf("id")))
        _foreignKeysSendChannelRead.add(ForeignKeyInfo(referenceTable = "contact", onDelete = "NO ACTION", onUpdate = "CASCADE", columnNames = listOf("contactId"), referenceColumnNames = listOf("id")))
        val _indicesSendChannelRead: MutableSet<TableIndex> = mutableSetOf()
        _indicesSendChannelRead.add(TableIndex(name = "index_send_channel_read_channelId", unique = false, columns = listOf("channelId"), orders = listOf("ASC")))
        _indicesSendChannelRead.add(TableIndex(name = "index_send_channel_read_contactId", unique = false, columns = listOf("contactId"), orders = listOf("ASC")))
        val _infoSendChannelRead: BaseMessageLoader = BaseMessageLoader("send_channel_read", _columnsSendChannelRead, _foreignKeysSendChannelRead, _indicesSendChannelRead)
        val _existingSendChannelRead: BaseMessageLoader = TableInfoReader.read(connection, "send_channel_read")
        if (!_infoSendChannelRead.equals(_existingSendChannelRead)) {
            return ValidationResult(false, "send_channel_read(com.quaranix.messenger.android.io.persistence.data.SendChannelRead).\n" +
                    " Expected:\n" + _infoSendChannelRead + "\n" +
                    " Found:\n" + _existingSendChannelRead)
        }
        // unread_message_count: the channel_contact key, references and index pattern plus one
        // required count column.
        val _columnsUnreadMessageCount: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsUnreadMessageCount.put("channelId", TableColumn(1, 1, "channelId", "TEXT", null, true))
        _columnsUnreadMessageCount.put("contactId", TableColumn(2, 1, "contactId", "TEXT", null, true))
        _columnsUnreadMessageCount.put("count", TableColumn(0, 1, "count", "INTEGER", null, true))
        val _foreignKeysUnreadMessageCount: MutableSet<ForeignKeyInfo> = mutableSetOf()
        _foreignKeysUnreadMessageCount.add(ForeignKeyInfo(referenceTable = "channel", onDelete = "NO ACTION", onUpdate = "CASCADE", columnNames = listOf("channelId"), referenceColumnNames = listOf("id")))
        _foreignKeysUnreadMessageCount.add(ForeignKeyInfo(referenceTable = "contact", onDelete = "NO ACTION", onUpdate = "CASCADE", columnNames = listOf("contactId"), referenceColumnNames = listOf("id")))
        val _indicesUnreadMessageCount: MutableSet<TableIndex> = mutableSetOf()
        _indicesUnreadMessageCount.add(TableIndex(name = "index_unread_message_count_channelId", unique = false, columns = listOf("channelId"), orders = listOf("ASC")))
        _indicesUnreadMessageCount.add(TableIndex(name = "index_unread_message_count_contactId", unique = false, columns = listOf("contactId"), orders = listOf("ASC")))
        val _infoUnreadMessageCount: BaseMessageLoader = BaseMessageLoader("unread_message_count", _columnsUnreadMessageCount, _foreignKeysUnreadMessageCount, _indicesUnreadMessageCount)
        val _existingUnreadMessageCount: BaseMessageLoader = TableInfoReader.read(connection, "unread_message_count")
        if (!_infoUnreadMessageCount.equals(_existingUnreadMessageCount)) {
            return ValidationResult(false, "unread_message_count(com.quaranix.messenger.android.io.persistence.data.UnreadMessageCount).\n" +
                    " Expected:\n" + _infoUnreadMessageCount + "\n" +
                    " Found:\n" + _existingUnreadMessageCount)
        }
        // time_tracking: id is INTEGER at key position 1 and flagged required, matching the NOT
        // NULL written in the CREATE statement; startTime and endTime are required too.
        val _columnsTimeTracking: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsTimeTracking.put("id", TableColumn(1, 1, "id", "INTEGER", null, true))
        _columnsTimeTracking.put("startTime", TableColumn(0, 1, "startTime", "INTEGER", null, true))
        _columnsTimeTracking.put("endTime", TableColumn(0, 1, "endTime", "INTEGER", null, true))
        val _foreignKeysTimeTracking: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesTimeTracking: MutableSet<TableIndex> = mutableSetOf()
        val _infoTimeTracking: BaseMessageLoader = BaseMessageLoader("time_tracking", _columnsTimeTracking, _foreignKeysTimeTracking, _indicesTimeTracking)
        val _existingTimeTracking: BaseMessageLoader = TableInfoReader.read(connection, "time_tracking")
        if (!_infoTimeTracking.equals(_existingTimeTracking)) {
            return ValidationResult(false, "time_tracking(com.quaranix.messenger.android.io.persistence.data.TimeTrackingEntity).\n" +
                    " Expected:\n" + _infoTimeTracking + "\n" +
                    " Found:\n" + _existingTimeTracking)
        }
        // analytics_data: every column except context is required. In this map from and to are
        // plain strings; the quoting is needed only in SQL text.
        val _columnsAnalyticsData: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsAnalyticsData.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsAnalyticsData.put("eventTime", TableColumn(0, 1, "eventTime", "INTEGER", null, true))
        _columnsAnalyticsData.put("from", TableColumn(0, 1, "from", "INTEGER", null, true))
        _columnsAnalyticsData.put("to", TableColumn(0, 1, "to", "INTEGER", null, true))
        _columnsAnalyticsData.put("eventType", TableColumn(0, 1, "eventType", "TEXT", null, true))
        _columnsAnalyticsData.put("context", TableColumn(0, 1, "context", "TEXT", null, false))
        _columnsAnalyticsData.put("sentToServer", TableColumn(0, 1, "sentToServer", "INTEGER", null, true))
        _columnsAnalyticsData.put("session", TableColumn(0, 1, "session", "TEXT", null, true))
        _columnsAnalyticsData.put("sentToServerDate", TableColumn(0, 1, "sentToServerDate", "INTEGER", null, true))
        val _foreignKeysAnalyticsData: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesAnalyticsData: MutableSet<TableIndex> = mutableSetOf()
        val _infoAnalyticsData: BaseMessageLoader = BaseMessageLoader("analytics_data", _columnsAnalyticsData, _foreignKeysAnalyticsData, _indicesAnalyticsData)
        val _existingAnalyticsData: BaseMessageLoader = TableInfoReader.read(connection, "analytics_data")
        if (!_infoAnalyticsData.equals(_existingAnalyticsData)) {
            return ValidationResult(false, "analytics_data(com.quaranix.messenger.android.io.persistence.data.AnalyticsEntity).\n" +
                    " Expected:\n" + _infoAnalyticsData + "\n" +
                    " Found:\n" + _existingAnalyticsData)
        }
        // custom_translations: id key and a required customTranslation, with no references or
        // indexes.
        val _columnsCustomTranslations: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsCustomTranslations.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsCustomTranslations.put("customTranslation", TableColumn(0, 1, "customTranslation", "TEXT", null, true))
        val _foreignKeysCustomTranslations: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesCustomTranslations: MutableSet<TableIndex> = mutableSetOf()
        val _infoCustomTranslations: BaseMessageLoader = BaseMessageLoader("custom_translations", _columnsCustomTranslations, _foreignKeysCustomTranslations, _indicesCustomTranslations)
        val _existingCustomTranslations: BaseMessageLoader = TableInfoReader.read(connection, "custom_translations")
        if (!_infoCustomTranslations.equals(_existingCustomTranslations)) {
            return ValidationResult(false, "custom_translations(com.quaranix.messenger.android.io.persistence.data.TranslationsEntity).\n" +
                    " Expected:\n" + _infoCustomTranslations + "\n" +
                    " Found:\n" + _existingCustomTranslations)
        }
        // Reached only after all 18 tables compared equal; success carries no message.
        return ValidationResult(true, null)
    }

    /**
     * Same procedure as validateCoyoSchema, over the 26 in-memory tables in the order of the kind
     * 1 branch of createAllTables. Every expected foreign-key set here stays empty, matching the
     * CREATE statements, which declare no references.
     */
    private fun validateMemorySchema(connection: SQLiteConnection): ValidationResult {
        // attachment is checked against the same description as in the persistent schema, since
        // both CREATE statements for it are identical.
        val _columnsAttachment: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsAttachment.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsAttachment.put("serverId", TableColumn(0, 1, "serverId", "TEXT", null, false))
        _columnsAttachment.put("channelId", TableColumn(0, 1, "channelId", "TEXT", null, true))
        _columnsAttachment.put("name", TableColumn(0, 1, "name", "TEXT", null, false))
        _columnsAttachment.put("originalMimeType", TableColumn(0, 1, "originalMimeType", "TEXT", null, false))
        _columnsAttachment.put("contentType", TableColumn(0, 1, "contentType", "TEXT", null, false))
        _columnsAttachment.put("length", TableColumn(0, 1, "length", "INTEGER", null, false))
        _columnsAttachment.put("created", TableColumn(0, 1, "created", "INTEGER", null, false))
        _columnsAttachment.put("modified", TableColumn(0, 1, "modified", "INTEGER", null, false))
        _columnsAttachment.put("downloadUrl", TableColumn(0, 1, "downloadUrl", "TEXT", null, false))
        _columnsAttachment.put("localUri", TableColumn(0, 1, "localUri", "TEXT", null, false))
        _columnsAttachment.put("fileId", TableColumn(0, 1, "fileId", "TEXT", null, false))
        _columnsAttachment.put("storage", TableColumn(0, 1, "storage", "TEXT", null, false))
        _columnsAttachment.put("storageAvailable", TableColumn(0, 1, "storageAvailable", "INTEGER", null, false))
        _columnsAttachment.put("webViewLink", TableColumn(0, 1, "webViewLink", "TEXT", null, false))
        _columnsAttachment.put("width", TableColumn(0, 1, "width", "INTEGER", null, false))
        _columnsAttachment.put("height", TableColumn(0, 1, "height", "INTEGER", null, false))
        _columnsAttachment.put("displayName", TableColumn(0, 1, "displayName", "TEXT", null, false))
        _columnsAttachment.put("orientation", TableColumn(0, 1, "orientation", "INTEGER", null, false))
        val _foreignKeysAttachment: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesAttachment: MutableSet<TableIndex> = mutableSetOf()
        _indicesAttachment.add(TableIndex(name = "attachmentServerId", unique = true, columns = listOf("serverId"), orders = listOf("ASC")))
        val _infoAttachment: BaseMessageLoader = BaseMessageLoader("attachment", _columnsAttachment, _foreignKeysAttachment, _indicesAttachment)
        val _existingAttachment: BaseMessageLoader = TableInfoReader.read(connection, "attachment")
        if (!_infoAttachment.equals(_existingAttachment)) {
            return ValidationResult(false, "attachment(com.quaranix.messenger.android.io.persistence.data.Attachment).\n" +
                    " Expected:\n" + _infoAttachment + "\n" +
                    " Found:\n" + _existingAttachment)
        }
        // comment: 19 columns, no references and no indexes; six columns besides id are flagged
        // not null.
        val _columnsComment: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsComment.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsComment.put("targetId", TableColumn(0, 1, "targetId", "TEXT", null, false))
        _columnsComment.put("targetTypeName", TableColumn(0, 1, "targetTypeName", "TEXT", null, false))
        _columnsComment.put("senderId", TableColumn(0, 1, "senderId", "TEXT", null, false))
        _columnsComment.put("created", TableColumn(0, 1, "created", "INTEGER", null, true))
        _columnsComment.put("modified", TableColumn(0, 1, "modified", "INTEGER", null, true))
        _columnsComment.put("message", TableColumn(0, 1, "message", "TEXT", null, false))
        _columnsComment.put("edited", TableColumn(0, 1, "edited", "INTEGER", null, false))
        _columnsComment.put("removed", TableColumn(0, 1, "removed", "INTEGER", null, true))
        _columnsComment.put("isReported", TableColumn(0, 1, "isReported", "INTEGER", null, false))
        _columnsComment.put("permissions", TableColumn(0, 1, "permissions", "TEXT", null, false))
        _columnsComment.put("subCommentCount", TableColumn(0, 1, "subCommentCount", "INTEGER", null, false))
        _columnsComment.put("likeCountResponse", TableColumn(0, 1, "likeCountResponse", "TEXT", null, false))
        _columnsComment.put("subscriptionToken", TableColumn(0, 1, "subscriptionToken", "TEXT", null, false))
        _columnsComment.put("parentId", TableColumn(0, 1, "parentId", "TEXT", null, false))
        _columnsComment.put("subscribedForNotifications", TableColumn(0, 1, "subscribedForNotifications", "INTEGER", null, true))
        _columnsComment.put("translatedMessage", TableColumn(0, 1, "translatedMessage", "TEXT", null, false))
        _columnsComment.put("isTranslationDisplayed", TableColumn(0, 1, "isTranslationDisplayed", "INTEGER", null, true))
        _columnsComment.put("isTranslatable", TableColumn(0, 1, "isTranslatable", "INTEGER", null, true))
        val _foreignKeysComment: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesComment: MutableSet<TableIndex> = mutableSetOf()
        val _infoComment: BaseMessageLoader = BaseMessageLoader("comment", _columnsComment, _foreignKeysComment, _indicesComment)
        val _existingComment: BaseMessageLoader = TableInfoReader.read(connection, "comment")
        if (!_infoComment.equals(_existingComment)) {
            return ValidationResult(false, "comment(com.quaranix.messenger.android.io.persistence.data.Comment).\n" +
                    " Expected:\n" + _infoComment + "\n" +
                    " Found:\n" + _existingComment)
        }
        // communities: 25 columns, of which only id and localType carry non-zero key positions.
        val _columnsCommunities: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsCommunities.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsCommunities.put("slug", TableColumn(0, 1, "slug", "TEXT", null, false))
        _columnsCommunities.put("typeName", TableColumn(0, 1, "typeName", "TEXT", null, true))
        _columnsCommunities.put("created", TableColumn(0, 1, "created", "INTEGER", null, false))
        _columnsCommunities.put("displayNameInitials", TableColumn(0, 1, "displayNameInitials", "TEXT", null, true))
        _columnsCommunities.put("displayName", TableColumn(0, 1, "displayName", "TEXT", null, true))
        _columnsCommunities.put("color", TableColumn(0, 1, "color", "TEXT", null, true))
        _columnsCommunities.put("modified", TableColumn(0, 1, "modified", "INTEGER", null, false))
        _columnsCommunities.put("publishDate", TableColumn(0, 1, "publishDate", "INTEGER", null, false))
        _columnsCommunities.put("name", TableColumn(0, 1, "name", "TEXT", null, true))
        _columnsCommunities.put("description", TableColumn(0, 1, "description", "TEXT", null, false))
        _columnsCommunities.put("usedLanguage", TableColumn(0, 1, "usedLanguage", "TEXT", null, false))
        _columnsCommunities.put("defaultLanguage", TableColumn(0, 1, "defaultLanguage", "TEXT", null, false))
        _columnsCommunities.put("published", TableColumn(0, 1, "published", "INTEGER", null, false))
        _columnsCommunities.put("categories", TableColumn(0, 1, "categories", "TEXT", null, false))
        _columnsCommunities.put("imageUrls", TableColumn(0, 1, "imageUrls", "TEXT", null, false))
        _columnsCommunities.put("visibility", TableColumn(0, 1, "visibility", "TEXT", null, true))
        _columnsCommunities.put("membershipStatus", TableColumn(0, 1, "membershipStatus", "TEXT", null, true))
        _columnsCommunities.put("communityIsPublic", TableColumn(0, 1, "communityIsPublic", "INTEGER", null, true))
        _columnsCommunities.put("appNavigation", TableColumn(0, 1, "appNavigation", "TEXT", null, false))
        _columnsCommunities.put("topApps", TableColumn(0, 1, "topApps", "TEXT", null, false))
        _columnsCommunities.put("subscribed", TableColumn(0, 1, "subscribed", "INTEGER", null, true))
        _columnsCommunities.put("memberCount", TableColumn(0, 1, "memberCount", "INTEGER", null, true))
        _columnsCommunities.put("permissions", TableColumn(0, 1, "permissions", "TEXT", null, false))
        // localType is put last but carries key position 2, matching PRIMARY KEY(id, localType);
        // positions follow the key clause, not the column order.
        _columnsCommunities.put("localType", TableColumn(2, 1, "localType", "TEXT", null, true))
        val _foreignKeysCommunities: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesCommunities: MutableSet<TableIndex> = mutableSetOf()
        val _infoCommunities: BaseMessageLoader = BaseMessageLoader("communities", _columnsCommunities, _foreignKeysCommunities, _indicesCommunities)
        val _existingCommunities: BaseMessageLoader = TableInfoReader.read(connection, "communities")
        if (!_infoCommunities.equals(_existingCommunities)) {
            return ValidationResult(false, "communities(com.quaranix.messenger.android.io.persistence.data.Community).\n" +
                    " Expected:\n" + _infoCommunities + "\n" +
                    " Found:\n" + _existingCommunities)
        }
        // file_details: id and senderId at positions 1 and 2, matching the key clause, and 21
        // columns in all.
        val _columnsFileDetails: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsFileDetails.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsFileDetails.put("senderId", TableColumn(2, 1, "senderId", "TEXT", null, true))
        _columnsFileDetails.put("name", TableColumn(0, 1, "name", "TEXT", null, false))
        _columnsFileDetails.put("displayName", TableColumn(0, 1, "displayName", "TEXT", null, false))
        _columnsFileDetails.put("created", TableColumn(0, 1, "created", "INTEGER", null, true))
        _columnsFileDetails.put("modified", TableColumn(0, 1, "modified", "INTEGER", null, true))
        _columnsFileDetails.put("typeName", TableColumn(0, 1, "typeName", "TEXT", null, false))
        _columnsFileDetails.put("contentType", TableColumn(0, 1, "contentType", "TEXT", null, false))
        _columnsFileDetails.put("description", TableColumn(0, 1, "description", "TEXT", null, false))
        _columnsFileDetails.put("length", TableColumn(0, 1, "length", "INTEGER", null, false))
        _columnsFileDetails.put("folder", TableColumn(0, 1, "folder", "INTEGER", null, false))
        _columnsFileDetails.put("parentId", TableColumn(0, 1, "parentId", "TEXT", null, false))
        _columnsFileDetails.put("appRoot", TableColumn(0, 1, "appRoot", "INTEGER", null, false))
        _columnsFileDetails.put("subscriptionToken", TableColumn(0, 1, "subscriptionToken", "TEXT", null, false))
        _columnsFileDetails.put("likeCountResponse", TableColumn(0, 1, "likeCountResponse", "TEXT", null, false))
        _columnsFileDetails.put("commentCount", TableColumn(0, 1, "commentCount", "INTEGER", null, false))
        _columnsFileDetails.put("permissions", TableColumn(0, 1, "permissions", "TEXT", null, false))
        _columnsFileDetails.put("imageMetaData", TableColumn(0, 1, "imageMetaData", "TEXT", null, false))
        _columnsFileDetails.put("subscribedForNotifications", TableColumn(0, 1, "subscribedForNotifications", "INTEGER", null, true))
        _columnsFileDetails.put("authorName", TableColumn(0, 1, "authorName", "TEXT", null, false))
        _columnsFileDetails.put("sender", TableColumn(0, 1, "sender", "TEXT", null, false))
        val _foreignKeysFileDetails: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesFileDetails: MutableSet<TableIndex> = mutableSetOf()
        val _infoFileDetails: BaseMessageLoader = BaseMessageLoader("file_details", _columnsFileDetails, _foreignKeysFileDetails, _indicesFileDetails)
        val _existingFileDetails: BaseMessageLoader = TableInfoReader.read(connection, "file_details")
        if (!_infoFileDetails.equals(_existingFileDetails)) {
            return ValidationResult(false, "file_details(com.quaranix.messenger.android.io.persistence.data.FileDetails).\n" +
                    " Expected:\n" + _infoFileDetails + "\n" +
                    " Found:\n" + _existingFileDetails)
        }
        // homepage: all six columns carry the not-null flag, matching the CREATE statement.
        val _columnsHomepage: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsHomepage.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsHomepage.put("name", TableColumn(0, 1, "name", "TEXT", null, true))
        _columnsHomepage.put("slug", TableColumn(0, 1, "slug", "TEXT", null, true))
        _columnsHomepage.put("typeName", TableColumn(0, 1, "typeName", "TEXT", null, true))
        _columnsHomepage.put("visibility", TableColumn(0, 1, "visibility", "TEXT", null, true))
        _columnsHomepage.put("displayName", TableColumn(0, 1, "displayName", "TEXT", null, true))
        val _foreignKeysHomepage: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesHomepage: MutableSet<TableIndex> = mutableSetOf()
        val _infoHomepage: BaseMessageLoader = BaseMessageLoader("homepage", _columnsHomepage, _foreignKeysHomepage, _indicesHomepage)
        val _existingHomepage: BaseMessageLoader = TableInfoReader.read(connection, "homepage")
        if (!_infoHomepage.equals(_existingHomepage)) {
            return ValidationResult(false, "homepage(com.quaranix.messenger.android.io.persistence.data.Homepage).\n" +
                    " Expected:\n" + _infoHomepage + "\n" +
                    " Found:\n" + _existingHomepage)
        }
        // widget: nine columns, all required except revisionNumber; parentId and parentType appear
        // only as columns, with no expected reference.
        val _columnsWidget: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsWidget.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsWidget.put("parentId", TableColumn(0, 1, "parentId", "TEXT", null, true))
        _columnsWidget.put("parentType", TableColumn(0, 1, "parentType", "TEXT", null, true))
        _columnsWidget.put("type", TableColumn(0, 1, "type", "TEXT", null, true))
        _columnsWidget.put("key", TableColumn(0, 1, "key", "TEXT", null, true))
        _columnsWidget.put("slot", TableColumn(0, 1, "slot", "TEXT", null, true))
        _columnsWidget.put("priority", TableColumn(0, 1, "priority", "INTEGER", null, true))
        _columnsWidget.put("settings", TableColumn(0, 1, "settings", "TEXT", null, true))
        _columnsWidget.put("revisionNumber", TableColumn(0, 1, "revisionNumber", "INTEGER", null, false))
        val _foreignKeysWidget: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesWidget: MutableSet<TableIndex> = mutableSetOf()
        val _infoWidget: BaseMessageLoader = BaseMessageLoader("widget", _columnsWidget, _foreignKeysWidget, _indicesWidget)
        val _existingWidget: BaseMessageLoader = TableInfoReader.read(connection, "widget")
        if (!_infoWidget.equals(_existingWidget)) {
            return ValidationResult(false, "widget(com.quaranix.messenger.android.io.persistence.data.Widget).\n" +
                    " Expected:\n" + _infoWidget + "\n" +
                    " Found:\n" + _existingWidget)
        }
        // articleId is put first with key position 2 and widgetId second with position 1, a worked
        // case of positions following PRIMARY KEY(widgetId, articleId) rather than the order of
        // the map.
        val _columnsLatestBlogArticle: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsLatestBlogArticle.put("articleId", TableColumn(2, 1, "articleId", "TEXT", null, true))
        _columnsLatestBlogArticle.put("widgetId", TableColumn(1, 1, "widgetId", "TEXT", null, true))
        _columnsLatestBlogArticle.put("title", TableColumn(0, 1, "title", "TEXT", null, true))
        _columnsLatestBlogArticle.put("senderName", TableColumn(0, 1, "senderName", "TEXT", null, true))
        _columnsLatestBlogArticle.put("publishDate", TableColumn(0, 1, "publishDate", "INTEGER", null, false))
        _columnsLatestBlogArticle.put("published", TableColumn(0, 1, "published", "INTEGER", null, false))
        _columnsLatestBlogArticle.put("created", TableColumn(0, 1, "created", "INTEGER", null, false))
        _columnsLatestBlogArticle.put("modified", TableColumn(0, 1, "modified", "INTEGER", null, false))
        _columnsLatestBlogArticle.put("teaserImageWideFileId", TableColumn(0, 1, "teaserImageWideFileId", "TEXT", null, false))
        _columnsLatestBlogArticle.put("teaserImageWideSenderId", TableColumn(0, 1, "teaserImageWideSenderId", "TEXT", null, false))
        _columnsLatestBlogArticle.put("appDisplayName", TableColumn(0, 1, "appDisplayName", "TEXT", null, false))
        _columnsLatestBlogArticle.put("articleTarget", TableColumn(0, 1, "articleTarget", "TEXT", null, true))
        _columnsLatestBlogArticle.put("appTarget", TableColumn(0, 1, "appTarget", "TEXT", null, true))
        _columnsLatestBlogArticle.put("senderTarget", TableColumn(0, 1, "senderTarget", "TEXT", null, true))
        _columnsLatestBlogArticle.put("teaserText", TableColumn(0, 1, "teaserText", "TEXT", null, false))
        val _foreignKeysLatestBlogArticle: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesLatestBlogArticle: MutableSet<TableIndex> = mutableSetOf()
        val _infoLatestBlogArticle: BaseMessageLoader = BaseMessageLoader("latest_blog_article", _columnsLatestBlogArticle, _foreignKeysLatestBlogArticle, _indicesLatestBlogArticle)
        val _existingLatestBlogArticle: BaseMessageLoader = TableInfoReader.read(connection, "latest_blog_article")
        if (!_infoLatestBlogArticle.equals(_existingLatestBlogArticle)) {
            return ValidationResult(false, "latest_blog_article(com.quaranix.messenger.android.io.persistence.data.LatestBlogArticle).\n" +
                    " Expected:\n" + _infoLatestBlogArticle + "\n" +
                    " Found:\n" + _existingLatestBlogArticle)
        }
        // wiki_article_widget gives articleId position 1 and widgetId position 2, the reverse of
        // latest_blog_article, matching its own key clause.
        val _columnsWikiArticleWidget: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsWikiArticleWidget.put("articleId", TableColumn(1, 1, "articleId", "TEXT", null, true))
        _columnsWikiArticleWidget.put("widgetId", TableColumn(2, 1, "widgetId", "TEXT", null, true))
        _columnsWikiArticleWidget.put("title", TableColumn(0, 1, "title", "TEXT", null, false))
        _columnsWikiArticleWidget.put("senderName", TableColumn(0, 1, "senderName", "TEXT", null, false))
        _columnsWikiArticleWidget.put("created", TableColumn(0, 1, "created", "INTEGER", null, false))
        _columnsWikiArticleWidget.put("modified", TableColumn(0, 1, "modified", "INTEGER", null, false))
        _columnsWikiArticleWidget.put("updated", TableColumn(0, 1, "updated", "INTEGER", null, false))
        _columnsWikiArticleWidget.put("articleTarget", TableColumn(0, 1, "articleTarget", "TEXT", null, false))
        _columnsWikiArticleWidget.put("senderTarget", TableColumn(0, 1, "senderTarget", "TEXT", null, false))
        val _foreignKeysWikiArticleWidget: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesWikiArticleWidget: MutableSet<TableIndex> = mutableSetOf()
        val _infoWikiArticleWidget: BaseMessageLoader = BaseMessageLoader("wiki_article_widget", _columnsWikiArticleWidget, _foreignKeysWikiArticleWidget, _indicesWikiArticleWidget)
        val _existingWikiArticleWidget: BaseMessageLoader = TableInfoReader.read(connection, "wiki_article_widget")
        if (!_infoWikiArticleWidget.equals(_existingWikiArticleWidget)) {
            return ValidationResult(false, "wiki_article_widget(com.quaranix.messenger.android.io.persistence.data.WikiArticleWidget).\n" +
                    " Expected:\n" + _infoWikiArticleWidget + "\n" +
                    " Found:\n" + _existingWikiArticleWidget)
        }
        // latest_files: appId gets position 2 and widgetId position 1, from PRIMARY KEY(widgetId,
        // appId).
        val _columnsLatestFiles: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsLatestFiles.put("appId", TableColumn(2, 1, "appId", "TEXT", null, true))
        _columnsLatestFiles.put("widgetId", TableColumn(1, 1, "widgetId", "TEXT", null, true))
        _columnsLatestFiles.put("files", TableColumn(0, 1, "files", "TEXT", null, false))
        _columnsLatestFiles.put("app", TableColumn(0, 1, "app", "TEXT", null, false))
        val _foreignKeysLatestFiles: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesLatestFiles: MutableSet<TableIndex> = mutableSetOf()
        val _infoLatestFiles: BaseMessageLoader = BaseMessageLoader("latest_files", _columnsLatestFiles, _foreignKeysLatestFiles, _indicesLatestFiles)
        val _existingLatestFiles: BaseMessageLoader = TableInfoReader.read(connection, "latest_files")
        if (!_infoLatestFiles.equals(_existingLatestFiles)) {
            return ValidationResult(false, "latest_files(com.quaranix.messenger.android.io.persistence.data.LatestFiles).\n" +
                    " Expected:\n" + _infoLatestFiles + "\n" +
                    " Found:\n" + _existingLatestFiles)
        }
        // video_preview_data: id key and a nullable thumbnailUrl.
        val _columnsVideoPreviewData: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsVideoPreviewData.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsVideoPreviewData.put("thumbnailUrl", TableColumn(0, 1, "thumbnailUrl", "TEXT", null, false))
        val _foreignKeysVideoPreviewData: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesVideoPreviewData: MutableSet<TableIndex> = mutableSetOf()
        val _infoVideoPreviewData: BaseMessageLoader = BaseMessageLoader("video_preview_data", _columnsVideoPreviewData, _foreignKeysVideoPreviewData, _indicesVideoPreviewData)
        val _existingVideoPreviewData: BaseMessageLoader = TableInfoReader.read(connection, "video_preview_data")
        if (!_infoVideoPreviewData.equals(_existingVideoPreviewData)) {
            return ValidationResult(false, "video_preview_data(com.quaranix.messenger.android.io.persistence.data.VideoPreviewData).\n" +
                    " Expected:\n" + _infoVideoPreviewData + "\n" +
                    " Found:\n" + _existingVideoPreviewData)
        }
        // senderId takes key position 1 and targetId position 2 although eight columns separate
        // them in the map; targetType has position 0 even though it is indexed together with
        // targetId.
        val _columnsLikesEntity: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsLikesEntity.put("senderId", TableColumn(1, 1, "senderId", "TEXT", null, true))
        _columnsLikesEntity.put("senderSlug", TableColumn(0, 1, "senderSlug", "TEXT", null, true))
        _columnsLikesEntity.put("senderDisplayName", TableColumn(0, 1, "senderDisplayName", "TEXT", null, true))
        _columnsLikesEntity.put("senderType", TableColumn(0, 1, "senderType", "TEXT", null, false))
        _columnsLikesEntity.put("imageUrls", TableColumn(0, 1, "imageUrls", "TEXT", null, true))
        _columnsLikesEntity.put("senderInitials", TableColumn(0, 1, "senderInitials", "TEXT", null, false))
        _columnsLikesEntity.put("senderColor", TableColumn(0, 1, "senderColor", "TEXT", null, false))
        _columnsLikesEntity.put("created", TableColumn(0, 1, "created", "INTEGER", null, true))
        _columnsLikesEntity.put("modified", TableColumn(0, 1, "modified", "INTEGER", null, true))
        _columnsLikesEntity.put("targetId", TableColumn(2, 1, "targetId", "TEXT", null, true))
        _columnsLikesEntity.put("targetType", TableColumn(0, 1, "targetType", "TEXT", null, true))
        _columnsLikesEntity.put("isPublic", TableColumn(0, 1, "isPublic", "INTEGER", null, true))
        _columnsLikesEntity.put("externalWorkspaceMember", TableColumn(0, 1, "externalWorkspaceMember", "INTEGER", null, true))
        _columnsLikesEntity.put("reactionType", TableColumn(0, 1, "reactionType", "TEXT", null, false))
        val _foreignKeysLikesEntity: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesLikesEntity: MutableSet<TableIndex> = mutableSetOf()
        // A composite index is described by parallel lists: columns (targetId, targetType) and
        // orders (ASC, ASC), one order per column in the same sequence.
        _indicesLikesEntity.add(TableIndex(name = "index_likesEntity_targetId_targetType", unique = false, columns = listOf("targetId", "targetType"), orders = listOf("ASC", "ASC")))
        val _infoLikesEntity: BaseMessageLoader = BaseMessageLoader("likesEntity", _columnsLikesEntity, _foreignKeysLikesEntity, _indicesLikesEntity)
        val _existingLikesEntity: BaseMessageLoader = TableInfoReader.read(connection, "likesEntity")
        if (!_infoLikesEntity.equals(_existingLikesEntity)) {
            return ValidationResult(false, "likesEntity(com.quaranix.messenger.android.io.persistence.data.Like).\n" +
                    " Expected:\n" + _infoLikesEntity + "\n" +
                    " Found:\n" + _existingLikesEntity)
        }
        // news: 39 columns with id at key position 1.
        val _columnsNews: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsNews.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsNews.put("appId", TableColumn(0, 1, "appId", "TEXT", null, false))
        _columnsNews.put("senderId", TableColumn(0, 1, "senderId", "TEXT", null, false))
        _columnsNews.put("title", TableColumn(0, 1, "title", "TEXT", null, false))
        _columnsNews.put("teaserText", TableColumn(0, 1, "teaserText", "TEXT", null, false))
        _columnsNews.put("teaserImageUrl", TableColumn(0, 1, "teaserImageUrl", "TEXT", null, false))
        _columnsNews.put("teaserImageWideUrl", TableColumn(0, 1, "teaserImageWideUrl", "TEXT", null, false))
        _columnsNews.put("showTeaserWithText", TableColumn(0, 1, "showTeaserWithText", "INTEGER", null, false))
        _columnsNews.put("senderName", TableColumn(0, 1, "senderName", "TEXT", null, false))
        _columnsNews.put("senderType", TableColumn(0, 1, "senderType", "TEXT", null, false))
        _columnsNews.put("typeName", TableColumn(0, 1, "typeName", "TEXT", null, false))
        _columnsNews.put("created", TableColumn(0, 1, "created", "INTEGER", null, false))
        _columnsNews.put("updated", TableColumn(0, 1, "updated", "INTEGER", null, false))
        _columnsNews.put("publishDate", TableColumn(0, 1, "publishDate", "INTEGER", null, false))
        _columnsNews.put("author", TableColumn(0, 1, "author", "TEXT", null, false))
        _columnsNews.put("originalAuthor", TableColumn(0, 1, "originalAuthor", "TEXT", null, false))
        _columnsNews.put("senderAvatarImageUrl", TableColumn(0, 1, "senderAvatarImageUrl", "TEXT", null, false))
        _columnsNews.put("publishAsAuthor", TableColumn(0, 1, "publishAsAuthor", "INTEGER", null, true))
        _columnsNews.put("translations", TableColumn(0, 1, "translations", "TEXT", null, false))
        _columnsNews.put("defaultLanguage", TableColumn(0, 1, "defaultLanguage", "TEXT", null, false))
        _columnsNews.put("published", TableColumn(0, 1, "published", "INTEGER", null, true))
        _columnsNews.put("commentsEnabled", TableColumn(0, 1, "commentsEnabled", "INTEGER", null, false))
        _columnsNews.put("commentsFrozen", TableColumn(0, 1, "commentsFrozen", "INTEGER", null, false))
        _columnsNews.put("permissions", TableColumn(0, 1, "permissions", "TEXT", null, false))
        _columnsNews.put("likeCountResponse", TableColumn(0, 1, "likeCountResponse", "TEXT", null, false))
        _columnsNews.put("commentCount", TableColumn(0, 1, "commentCount", "INTEGER", null, true))
        _columnsNews.put("subscriptionToken", TableColumn(0, 1, "subscriptionToken", "TEXT", null, false))
        // personalFeedItem sits in the middle of the map with key position 2, matching PRIMARY
        // KEY(id, personalFeedItem), and is required.
        _columnsNews.put("personalFeedItem", TableColumn(2, 1, "personalFeedItem", "INTEGER", null, true))
        _columnsNews.put("subscribedForNotifications", TableColumn(0, 1, "subscribedForNotifications", "INTEGER", null, true))
        _columnsNews.put("usedLanguage", TableColumn(0, 1, "usedLanguage", "TEXT", null, false))
        _columnsNews.put("isContentTranslatable", TableColumn(0, 1, "isContentTranslatable", "INTEGER", null, true))
        _columnsNews.put("isTitleTranslatable", TableColumn(0, 1, "isTitleTranslatable", "INTEGER", null, true))
        _columnsNews.put("isTeaserTranslatable", TableColumn(0, 1, "isTeaserTranslatable", "INTEGER", null, true))
        _columnsNews.put("isTranslationDisplayed", TableColumn(0, 1, "isTranslationDisplayed", "INTEGER", null, true))
        _columnsNews.put("titleTranslation", TableColumn(0, 1, "titleTranslation", "TEXT", null, false))
        _columnsNews.put("teaserTranslation", TableColumn(0, 1, "teaserTranslation", "TEXT", null, false))
        _columnsNews.put("teaserImageWideFileId", TableColumn(0, 1, "teaserImageWideFileId", "TEXT", null, false))
        _columnsNews.put("teaserImageWideSenderId", TableColumn(0, 1, "teaserImageWideSenderId", "TEXT", null, false))
        _columnsNews.put("podcastLanguages", TableColumn(0, 1, "podcastLanguages", "TEXT", null, false))
        val _foreignKeysNews: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesNews: MutableSet<TableIndex> = mutableSetOf()
        val _infoNews: BaseMessageLoader = BaseMessageLoader("news", _columnsNews, _foreignKeysNews, _indicesNews)
        val _existingNews: BaseMessageLoader = TableInfoReader.read(connection, "news")
        if (!_infoNews.equals(_existingNews)) {
            return ValidationResult(false, "news(com.quaranix.messenger.android.io.persistence.data.News).\n" +
                    " Expected:\n" + _infoNews + "\n" +
                    " Found:\n" + _existingNews)
        }
        // page: 27 columns, with localType last at key position 2 as in communities.
        val _columnsPage: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsPage.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsPage.put("slug", TableColumn(0, 1, "slug", "TEXT", null, false))
        _columnsPage.put("typeName", TableColumn(0, 1, "typeName", "TEXT", null, true))
        _columnsPage.put("created", TableColumn(0, 1, "created", "INTEGER", null, false))
        _columnsPage.put("displayNameInitials", TableColumn(0, 1, "displayNameInitials", "TEXT", null, true))
        _columnsPage.put("displayName", TableColumn(0, 1, "displayName", "TEXT", null, false))
        _columnsPage.put("color", TableColumn(0, 1, "color", "TEXT", null, true))
        _columnsPage.put("modified", TableColumn(0, 1, "modified", "INTEGER", null, false))
        _columnsPage.put("publishDate", TableColumn(0, 1, "publishDate", "INTEGER", null, false))
        _columnsPage.put("name", TableColumn(0, 1, "name", "TEXT", null, false))
        _columnsPage.put("description", TableColumn(0, 1, "description", "TEXT", null, false))
        _columnsPage.put("usedLanguage", TableColumn(0, 1, "usedLanguage", "TEXT", null, false))
        _columnsPage.put("defaultLanguage", TableColumn(0, 1, "defaultLanguage", "TEXT", null, false))
        _columnsPage.put("published", TableColumn(0, 1, "published", "INTEGER", null, false))
        _columnsPage.put("categories", TableColumn(0, 1, "categories", "TEXT", null, false))
        _columnsPage.put("imageUrls", TableColumn(0, 1, "imageUrls", "TEXT", null, false))
        _columnsPage.put("visibility", TableColumn(0, 1, "visibility", "TEXT", null, true))
        _columnsPage.put("autoSubscribeType", TableColumn(0, 1, "autoSubscribeType", "TEXT", null, false))
        _columnsPage.put("userSubscriptionsCount", TableColumn(0, 1, "userSubscriptionsCount", "INTEGER", null, false))
        _columnsPage.put("pageIsPublic", TableColumn(0, 1, "pageIsPublic", "INTEGER", null, true))
        _columnsPage.put("appNavigation", TableColumn(0, 1, "appNavigation", "TEXT", null, false))
        _columnsPage.put("topApps", TableColumn(0, 1, "topApps", "TEXT", null, false))
        _columnsPage.put("subscribed", TableColumn(0, 1, "subscribed", "INTEGER", null, true))
        _columnsPage.put("autoSubscribe", TableColumn(0, 1, "autoSubscribe", "INTEGER", null, true))
        _columnsPage.put("adminIds", TableColumn(0, 1, "adminIds", "TEXT", null, false))
        _columnsPage.put("permissions", TableColumn(0, 1, "permissions", "TEXT", null, false))
        _columnsPage.put("localType", TableColumn(2, 1, "localType", "TEXT", null, true))
        val _foreignKeysPage: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesPage: MutableSet<TableIndex> = mutableSetOf()
        val _infoPage: BaseMessageLoader = BaseMessageLoader("page", _columnsPage, _foreignKeysPage, _indicesPage)
        val _existingPage: BaseMessageLoader = TableInfoReader.read(connection, "page")
        if (!_infoPage.equals(_existingPage)) {
            return ValidationResult(false, "page(com.quaranix.messenger.android.io.persistence.data.Page).\n" +
                    " Expected:\n" + _infoPage + "\n" +
                    " Found:\n" + _existingPage)
        }
        // sender: eleven columns, id key, no references or indexes.
        val _columnsSender: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsSender.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsSender.put("slug", TableColumn(0, 1, "slug", "TEXT", null, true))
        _columnsSender.put("created", TableColumn(0, 1, "created", "INTEGER", null, true))
        _columnsSender.put("modified", TableColumn(0, 1, "modified", "INTEGER", null, true))
        _columnsSender.put("displayName", TableColumn(0, 1, "displayName", "TEXT", null, false))
        _columnsSender.put("displayNameInitials", TableColumn(0, 1, "displayNameInitials", "TEXT", null, false))
        _columnsSender.put("color", TableColumn(0, 1, "color", "TEXT", null, false))
        _columnsSender.put("senderIsPublic", TableColumn(0, 1, "senderIsPublic", "INTEGER", null, true))
        _columnsSender.put("imageUrls", TableColumn(0, 1, "imageUrls", "TEXT", null, true))
        _columnsSender.put("typeName", TableColumn(0, 1, "typeName", "TEXT", null, false))
        _columnsSender.put("externalWorkspaceMember", TableColumn(0, 1, "externalWorkspaceMember", "INTEGER", null, false))
        val _foreignKeysSender: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesSender: MutableSet<TableIndex> = mutableSetOf()
        val _infoSender: BaseMessageLoader = BaseMessageLoader("sender", _columnsSender, _foreignKeysSender, _indicesSender)
        val _existingSender: BaseMessageLoader = TableInfoReader.read(connection, "sender")
        if (!_infoSender.equals(_existingSender)) {
            return ValidationResult(false, "sender(com.quaranix.messenger.android.io.persistence.data.Sender).\n" +
                    " Expected:\n" + _infoSender + "\n" +
                    " Found:\n" + _existingSender)
        }
        // timelineItems: 29 columns and one unique composite index, with no references.
        val _columnsTimelineItems: MutableMap<String, TableColumn> = LinkedHashMap()
        // internalId is the key at position 1 yet flagged nullable, the only key column in either
        // schema with that combination, because its CREATE definition omits NOT NULL.
        _columnsTimelineItems.put("internalId", TableColumn(1, 1, "internalId", "INTEGER", null, false))
        _columnsTimelineItems.put("id", TableColumn(0, 1, "id", "TEXT", null, true))
        _columnsTimelineItems.put("data", TableColumn(0, 1, "data", "TEXT", null, false))
        _columnsTimelineItems.put("timelineSenderId", TableColumn(0, 1, "timelineSenderId", "TEXT", null, true))
        _columnsTimelineItems.put("author", TableColumn(0, 1, "author", "TEXT", null, true))
        _columnsTimelineItems.put("recipient", TableColumn(0, 1, "recipient", "TEXT", null, false))
        _columnsTimelineItems.put("itemType", TableColumn(0, 1, "itemType", "TEXT", null, true))
        _columnsTimelineItems.put("created", TableColumn(0, 1, "created", "INTEGER", null, true))
        _columnsTimelineItems.put("stickyExpiry", TableColumn(0, 1, "stickyExpiry", "INTEGER", null, false))
        _columnsTimelineItems.put("restricted", TableColumn(0, 1, "restricted", "INTEGER", null, false))
        _columnsTimelineItems.put("unread", TableColumn(0, 1, "unread", "INTEGER", null, false))
        _columnsTimelineItems.put("parentPublic", TableColumn(0, 1, "parentPublic", "INTEGER", null, false))
        _columnsTimelineItems.put("remoteReference", TableColumn(0, 1, "remoteReference", "TEXT", null, false))
        _columnsTimelineItems.put("reportThresholdExceeded", TableColumn(0, 1, "reportThresholdExceeded", "INTEGER", null, false))
        _columnsTimelineItems.put("likeCountResponse", TableColumn(0, 1, "likeCountResponse", "TEXT", null, false))
        _columnsTimelineItems.put("relevantShareResponse", TableColumn(0, 1, "relevantShareResponse", "TEXT", null, false))
        _columnsTimelineItems.put("commentCount", TableColumn(0, 1, "commentCount", "INTEGER", null, false))
        _columnsTimelineItems.put("linkPreviews", TableColumn(0, 1, "linkPreviews", "TEXT", null, false))
        _columnsTimelineItems.put("videoPreviews", TableColumn(0, 1, "videoPreviews", "TEXT", null, false))
        _columnsTimelineItems.put("permissions", TableColumn(0, 1, "permissions", "TEXT", null, false))
        _columnsTimelineItems.put("subscriptionToken", TableColumn(0, 1, "subscriptionToken", "TEXT", null, false))
        _columnsTimelineItems.put("articleId", TableColumn(0, 1, "articleId", "TEXT", null, false))
        _columnsTimelineItems.put("savedBookmark", TableColumn(0, 1, "savedBookmark", "INTEGER", null, true))
        _columnsTimelineItems.put("bookMarkId", TableColumn(0, 1, "bookMarkId", "TEXT", null, false))
        _columnsTimelineItems.put("isPostConfirmed", TableColumn(0, 1, "isPostConfirmed", "INTEGER", null, true))
        _columnsTimelineItems.put("storyTarget", TableColumn(0, 1, "storyTarget", "TEXT", null, false))
        _columnsTimelineItems.put("subscribedForNotifications", TableColumn(0, 1, "subscribedForNotifications", "INTEGER", null, true))
        _columnsTimelineItems.put("isTranslatable", TableColumn(0, 1, "isTranslatable", "INTEGER", null, true))
        _columnsTimelineItems.put("praisedSenders", TableColumn(0, 1, "praisedSenders", "TEXT", null, false))
        val _foreignKeysTimelineItems: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesTimelineItems: MutableSet<TableIndex> = mutableSetOf()
        // timelineItemServerId is expected as unique over (id, timelineSenderId), both ascending.
        _indicesTimelineItems.add(TableIndex(name = "timelineItemServerId", unique = true, columns = listOf("id", "timelineSenderId"), orders = listOf("ASC", "ASC")))
        val _infoTimelineItems: BaseMessageLoader = BaseMessageLoader("timelineItems", _columnsTimelineItems, _foreignKeysTimelineItems, _indicesTimelineItems)
        val _existingTimelineItems: BaseMessageLoader = TableInfoReader.read(connection, "timelineItems")
        if (!_infoTimelineItems.equals(_existingTimelineItems)) {
            return ValidationResult(false, "timelineItems(com.quaranix.messenger.android.io.persistence.data.TimelineItem).\n" +
                    " Expected:\n" + _infoTimelineItems + "\n" +
                    " Found:\n" + _existingTimelineItems)
        }
        // permissions: nine columns, of which id, edit, like, share and comment are required.
        val _columnsPermissions: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsPermissions.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsPermissions.put("edit", TableColumn(0, 1, "edit", "INTEGER", null, true))
        _columnsPermissions.put("like", TableColumn(0, 1, "like", "INTEGER", null, true))
        _columnsPermissions.put("share", TableColumn(0, 1, "share", "INTEGER", null, true))
        _columnsPermissions.put("comment", TableColumn(0, 1, "comment", "INTEGER", null, true))
        _columnsPermissions.put("delete", TableColumn(0, 1, "delete", "INTEGER", null, false))
        _columnsPermissions.put("actAsSender", TableColumn(0, 1, "actAsSender", "INTEGER", null, false))
        _columnsPermissions.put("accessOriginalAuthor", TableColumn(0, 1, "accessOriginalAuthor", "INTEGER", null, false))
        _columnsPermissions.put("sticky", TableColumn(0, 1, "sticky", "INTEGER", null, false))
        val _foreignKeysPermissions: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesPermissions: MutableSet<TableIndex> = mutableSetOf()
        // The expected unique index named id on column id, matching the CREATE INDEX statement for
        // this table.
        _indicesPermissions.add(TableIndex(name = "id", unique = true, columns = listOf("id"), orders = listOf("ASC")))
        val _infoPermissions: BaseMessageLoader = BaseMessageLoader("permissions", _columnsPermissions, _foreignKeysPermissions, _indicesPermissions)
        val _existingPermissions: BaseMessageLoader = TableInfoReader.read(connection, "permissions")
        if (!_infoPermissions.equals(_existingPermissions)) {
            return ValidationResult(false, "permissions(com.quaranix.messenger.android.io.persistence.data.Permissions).\n" +
                    " Expected:\n" + _infoPermissions + "\n" +
                    " Found:\n" + _existingPermissions)
        }
        // notification: twelve columns, no references or indexes.
        val _columnsNotification: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsNotification.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsNotification.put("author", TableColumn(0, 1, "author", "TEXT", null, false))
        _columnsNotification.put("messageKey", TableColumn(0, 1, "messageKey", "TEXT", null, true))
        _columnsNotification.put("messageArguments", TableColumn(0, 1, "messageArguments", "TEXT", null, false))
        _columnsNotification.put("category", TableColumn(0, 1, "category", "TEXT", null, false))
        _columnsNotification.put("clicked", TableColumn(0, 1, "clicked", "INTEGER", null, true))
        _columnsNotification.put("seen", TableColumn(0, 1, "seen", "INTEGER", null, true))
        _columnsNotification.put("created", TableColumn(0, 1, "created", "INTEGER", null, true))
        _columnsNotification.put("excerpt", TableColumn(0, 1, "excerpt", "TEXT", null, false))
        _columnsNotification.put("typeName", TableColumn(0, 1, "typeName", "TEXT", null, true))
        _columnsNotification.put("targetId", TableColumn(0, 1, "targetId", "TEXT", null, false))
        _columnsNotification.put("target", TableColumn(0, 1, "target", "TEXT", null, false))
        val _foreignKeysNotification: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesNotification: MutableSet<TableIndex> = mutableSetOf()
        val _infoNotification: BaseMessageLoader = BaseMessageLoader("notification", _columnsNotification, _foreignKeysNotification, _indicesNotification)
        val _existingNotification: BaseMessageLoader = TableInfoReader.read(connection, "notification")
        if (!_infoNotification.equals(_existingNotification)) {
            return ValidationResult(false, "notification(com.quaranix.messenger.android.io.persistence.data.Notification).\n" +
                    " Expected:\n" + _infoNotification + "\n" +
                    " Found:\n" + _existingNotification)
        }
        // page_apps: fifteen columns, including the keyword-named key and group.
        val _columnsPageApps: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsPageApps.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsPageApps.put("key", TableColumn(0, 1, "key", "TEXT", null, true))
        _columnsPageApps.put("displayName", TableColumn(0, 1, "displayName", "TEXT", null, false))
        _columnsPageApps.put("slug", TableColumn(0, 1, "slug", "TEXT", null, false))
        _columnsPageApps.put("typeName", TableColumn(0, 1, "typeName", "TEXT", null, false))
        _columnsPageApps.put("active", TableColumn(0, 1, "active", "INTEGER", null, true))
        _columnsPageApps.put("senderId", TableColumn(0, 1, "senderId", "TEXT", null, false))
        _columnsPageApps.put("senderSlug", TableColumn(0, 1, "senderSlug", "TEXT", null, false))
        _columnsPageApps.put("senderType", TableColumn(0, 1, "senderType", "TEXT", null, false))
        _columnsPageApps.put("senderName", TableColumn(0, 1, "senderName", "TEXT", null, false))
        _columnsPageApps.put("rootFolderId", TableColumn(0, 1, "rootFolderId", "TEXT", null, false))
        _columnsPageApps.put("_permissions", TableColumn(0, 1, "_permissions", "TEXT", null, false))
        _columnsPageApps.put("group", TableColumn(0, 1, "group", "TEXT", null, false))
        _columnsPageApps.put("settings", TableColumn(0, 1, "settings", "TEXT", null, false))
        _columnsPageApps.put("defaultLanguage", TableColumn(0, 1, "defaultLanguage", "TEXT", null, false))
        val _foreignKeysPageApps: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesPageApps: MutableSet<TableIndex> = mutableSetOf()
        val _infoPageApps: BaseMessageLoader = BaseMessageLoader("page_apps", _columnsPageApps, _foreignKeysPageApps, _indicesPageApps)
        val _existingPageApps: BaseMessageLoader = TableInfoReader.read(connection, "page_apps")
        if (!_infoPageApps.equals(_existingPageApps)) {
            // The class named in this failure message sits in a response-model package rather than
            // the persistence data package named for the other tables, so that is the name to
            // search for when tracing the page_apps entity.
            return ValidationResult(false, "page_apps(com.quaranix.messenger.android.io.model.receive.AppResponse).\n" +
                    " Expected:\n" + _infoPageApps + "\n" +
                    " Found:\n" + _existingPageApps)
        }
        // wiki_articles: 25 columns with id as the only key column.
        val _columnsWikiArticles: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsWikiArticles.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsWikiArticles.put("appId", TableColumn(0, 1, "appId", "TEXT", null, true))
        _columnsWikiArticles.put("senderId", TableColumn(0, 1, "senderId", "TEXT", null, false))
        _columnsWikiArticles.put("author", TableColumn(0, 1, "author", "TEXT", null, false))
        _columnsWikiArticles.put("title", TableColumn(0, 1, "title", "TEXT", null, false))
        _columnsWikiArticles.put("created", TableColumn(0, 1, "created", "INTEGER", null, false))
        _columnsWikiArticles.put("modified", TableColumn(0, 1, "modified", "INTEGER", null, false))
        _columnsWikiArticles.put("displayName", TableColumn(0, 1, "displayName", "TEXT", null, false))
        _columnsWikiArticles.put("typeName", TableColumn(0, 1, "typeName", "TEXT", null, false))
        _columnsWikiArticles.put("itemType", TableColumn(0, 1, "itemType", "TEXT", null, false))
        _columnsWikiArticles.put("parentPublic", TableColumn(0, 1, "parentPublic", "INTEGER", null, true))
        _columnsWikiArticles.put("sortOrder", TableColumn(0, 1, "sortOrder", "INTEGER", null, false))
        _columnsWikiArticles.put("wikiArticles", TableColumn(0, 1, "wikiArticles", "INTEGER", null, false))
        _columnsWikiArticles.put("parentId", TableColumn(0, 1, "parentId", "TEXT", null, false))
        _columnsWikiArticles.put("shareCount", TableColumn(0, 1, "shareCount", "INTEGER", null, true))
        _columnsWikiArticles.put("revisionNumber", TableColumn(0, 1, "revisionNumber", "INTEGER", null, true))
        _columnsWikiArticles.put("translations", TableColumn(0, 1, "translations", "TEXT", null, false))
        _columnsWikiArticles.put("defaultLanguage", TableColumn(0, 1, "defaultLanguage", "TEXT", null, false))
        _columnsWikiArticles.put("subscriptionToken", TableColumn(0, 1, "subscriptionToken", "TEXT", null, false))
        _columnsWikiArticles.put("commentCount", TableColumn(0, 1, "commentCount", "INTEGER", null, true))
        _columnsWikiArticles.put("likeCount", TableColumn(0, 1, "likeCount", "TEXT", null, false))
        _columnsWikiArticles.put("permissions", TableColumn(0, 1, "permissions", "TEXT", null, false))
        _columnsWikiArticles.put("subscribedForNotifications", TableColumn(0, 1, "subscribedForNotifications", "INTEGER", null, true))
        _columnsWikiArticles.put("teaserImageWideUrl", TableColumn(0, 1, "teaserImageWideUrl", "TEXT", null, false))
        _columnsWikiArticles.put("showTeaserWithText", TableColumn(0, 1, "showTeaserWithText", "INTEGER", null, false))
        val _foreignKeysWikiArticles: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesWikiArticles: MutableSet<TableIndex> = mutableSetOf()
        val _infoWikiArticles: BaseMessageLoader = BaseMessageLoader("wiki_articles", _columnsWikiArticles, _foreignKeysWikiArticles, _indicesWikiArticles)
        val _existingWikiArticles: BaseMessageLoader = TableInfoReader.read(connection, "wiki_articles")
        if (!_infoWikiArticles.equals(_existingWikiArticles)) {
            return ValidationResult(false, "wiki_articles(com.quaranix.messenger.android.io.persistence.data.WikiArticle).\n" +
                    " Expected:\n" + _infoWikiArticles + "\n" +
                    " Found:\n" + _existingWikiArticles)
        }
        // optionId is put first with position 2 and widgetId second with position 1, from PRIMARY
        // KEY(widgetId, optionId).
        val _columnsPollAnswer: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsPollAnswer.put("optionId", TableColumn(2, 1, "optionId", "TEXT", null, true))
        _columnsPollAnswer.put("widgetId", TableColumn(1, 1, "widgetId", "TEXT", null, true))
        _columnsPollAnswer.put("answer", TableColumn(0, 1, "answer", "TEXT", null, true))
        _columnsPollAnswer.put("voteCount", TableColumn(0, 1, "voteCount", "INTEGER", null, false))
        _columnsPollAnswer.put("selected", TableColumn(0, 1, "selected", "INTEGER", null, false))
        _columnsPollAnswer.put("voteId", TableColumn(0, 1, "voteId", "TEXT", null, false))
        val _foreignKeysPollAnswer: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesPollAnswer: MutableSet<TableIndex> = mutableSetOf()
        val _infoPollAnswer: BaseMessageLoader = BaseMessageLoader("poll_answer", _columnsPollAnswer, _foreignKeysPollAnswer, _indicesPollAnswer)
        val _existingPollAnswer: BaseMessageLoader = TableInfoReader.read(connection, "poll_answer")
        if (!_infoPollAnswer.equals(_existingPollAnswer)) {
            return ValidationResult(false, "poll_answer(com.quaranix.messenger.android.io.persistence.data.PollAnswer).\n" +
                    " Expected:\n" + _infoPollAnswer + "\n" +
                    " Found:\n" + _existingPollAnswer)
        }
        // RemoteKey: label at key position 1 and a nullable nextKey.
        val _columnsRemoteKey: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsRemoteKey.put("label", TableColumn(1, 1, "label", "TEXT", null, true))
        _columnsRemoteKey.put("nextKey", TableColumn(0, 1, "nextKey", "INTEGER", null, false))
        val _foreignKeysRemoteKey: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesRemoteKey: MutableSet<TableIndex> = mutableSetOf()
        val _infoRemoteKey: BaseMessageLoader = BaseMessageLoader("RemoteKey", _columnsRemoteKey, _foreignKeysRemoteKey, _indicesRemoteKey)
        val _existingRemoteKey: BaseMessageLoader = TableInfoReader.read(connection, "RemoteKey")
        if (!_infoRemoteKey.equals(_existingRemoteKey)) {
            return ValidationResult(false, "RemoteKey(com.quaranix.messenger.android.io.persistence.data.RemoteKey).\n" +
                    " Expected:\n" + _infoRemoteKey + "\n" +
                    " Found:\n" + _existingRemoteKey)
        }
        // bookmarkItems: 33 columns, idBookmark key, no references or indexes.
        val _columnsBookmarkItems: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsBookmarkItems.put("idBookmark", TableColumn(1, 1, "idBookmark", "TEXT", null, true))
        _columnsBookmarkItems.put("created", TableColumn(0, 1, "created", "INTEGER", null, false))
        _columnsBookmarkItems.put("author", TableColumn(0, 1, "author", "TEXT", null, true))
        _columnsBookmarkItems.put("recipient", TableColumn(0, 1, "recipient", "TEXT", null, false))
        _columnsBookmarkItems.put("targetId", TableColumn(0, 1, "targetId", "TEXT", null, true))
        _columnsBookmarkItems.put("targetType", TableColumn(0, 1, "targetType", "TEXT", null, true))
        _columnsBookmarkItems.put("content", TableColumn(0, 1, "content", "TEXT", null, false))
        _columnsBookmarkItems.put("message", TableColumn(0, 1, "message", "TEXT", null, false))
        _columnsBookmarkItems.put("readConfirmation", TableColumn(0, 1, "readConfirmation", "INTEGER", null, false))
        _columnsBookmarkItems.put("wasDeleted", TableColumn(0, 1, "wasDeleted", "INTEGER", null, true))
        _columnsBookmarkItems.put("totalElements", TableColumn(0, 1, "totalElements", "INTEGER", null, true))
        _columnsBookmarkItems.put("last", TableColumn(0, 1, "last", "INTEGER", null, false))
        _columnsBookmarkItems.put("pageable", TableColumn(0, 1, "pageable", "INTEGER", null, true))
        _columnsBookmarkItems.put("itemType", TableColumn(0, 1, "itemType", "TEXT", null, true))
        _columnsBookmarkItems.put("event", TableColumn(0, 1, "event", "TEXT", null, false))
        _columnsBookmarkItems.put("article", TableColumn(0, 1, "article", "TEXT", null, false))
        _columnsBookmarkItems.put("page", TableColumn(0, 1, "page", "TEXT", null, false))
        _columnsBookmarkItems.put("workspace", TableColumn(0, 1, "workspace", "TEXT", null, false))
        _columnsBookmarkItems.put("relevantSharedData", TableColumn(0, 1, "relevantSharedData", "TEXT", null, false))
        _columnsBookmarkItems.put("targetItemId", TableColumn(0, 1, "targetItemId", "TEXT", null, true))
        _columnsBookmarkItems.put("attachment", TableColumn(0, 1, "attachment", "TEXT", null, false))
        _columnsBookmarkItems.put("linkPreviews", TableColumn(0, 1, "linkPreviews", "TEXT", null, false))
        _columnsBookmarkItems.put("videoPreviews", TableColumn(0, 1, "videoPreviews", "TEXT", null, false))
        _columnsBookmarkItems.put("storyTarget", TableColumn(0, 1, "storyTarget", "TEXT", null, false))
        _columnsBookmarkItems.put("isReadConfirmed", TableColumn(0, 1, "isReadConfirmed", "INTEGER", null, false))
        _columnsBookmarkItems.put("teaserTitle", TableColumn(0, 1, "teaserTitle", "TEXT", null, false))
        _columnsBookmarkItems.put("teaserContent", TableColumn(0, 1, "teaserContent", "TEXT", null, false))
        _columnsBookmarkItems.put("teaserMedia", TableColumn(0, 1, "teaserMedia", "TEXT", null, false))
        _columnsBookmarkItems.put("surveyLink", TableColumn(0, 1, "surveyLink", "TEXT", null, false))
        _columnsBookmarkItems.put("surveyButtonText", TableColumn(0, 1, "surveyButtonText", "TEXT", null, false))
        _columnsBookmarkItems.put("title", TableColumn(0, 1, "title", "TEXT", null, false))
        _columnsBookmarkItems.put("surveyType", TableColumn(0, 1, "surveyType", "TEXT", null, false))
        _columnsBookmarkItems.put("isTimelinePoll", TableColumn(0, 1, "isTimelinePoll", "INTEGER", null, false))
        val _foreignKeysBookmarkItems: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesBookmarkItems: MutableSet<TableIndex> = mutableSetOf()
        val _infoBookmarkItems: BaseMessageLoader = BaseMessageLoader("bookmarkItems", _columnsBookmarkItems, _foreignKeysBookmarkItems, _indicesBookmarkItems)
        val _existingBookmarkItems: BaseMessageLoader = TableInfoReader.read(connection, "bookmarkItems")
        if (!_infoBookmarkItems.equals(_existingBookmarkItems)) {
            return ValidationResult(false, "bookmarkItems(com.quaranix.messenger.android.io.persistence.data.SavedBookMarkItem).\n" +
                    " Expected:\n" + _infoBookmarkItems + "\n" +
                    " Found:\n" + _existingBookmarkItems)
        }
        // plugins: all four columns flagged not null.
        val _columnsPlugins: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsPlugins.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsPlugins.put("manifest", TableColumn(0, 1, "manifest", "TEXT", null, true))
        _columnsPlugins.put("enabled", TableColumn(0, 1, "enabled", "INTEGER", null, true))
        _columnsPlugins.put("restricted", TableColumn(0, 1, "restricted", "INTEGER", null, true))
        val _foreignKeysPlugins: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesPlugins: MutableSet<TableIndex> = mutableSetOf()
        val _infoPlugins: BaseMessageLoader = BaseMessageLoader("plugins", _columnsPlugins, _foreignKeysPlugins, _indicesPlugins)
        val _existingPlugins: BaseMessageLoader = TableInfoReader.read(connection, "plugins")
        if (!_infoPlugins.equals(_existingPlugins)) {
            return ValidationResult(false, "plugins(com.quaranix.messenger.android.io.persistence.data.PluginEntity).\n" +
                    " Expected:\n" + _infoPlugins + "\n" +
                    " Found:\n" + _existingPlugins)
        }
        // event: 28 columns, checked with no references and no indexes.
        val _columnsEvent: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsEvent.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsEvent.put("slug", TableColumn(0, 1, "slug", "TEXT", null, false))
        _columnsEvent.put("typeName", TableColumn(0, 1, "typeName", "TEXT", null, false))
        _columnsEvent.put("created", TableColumn(0, 1, "created", "INTEGER", null, false))
        _columnsEvent.put("modified", TableColumn(0, 1, "modified", "INTEGER", null, false))
        _columnsEvent.put("displayNameInitials", TableColumn(0, 1, "displayNameInitials", "TEXT", null, false))
        _columnsEvent.put("displayName", TableColumn(0, 1, "displayName", "TEXT", null, false))
        _columnsEvent.put("color", TableColumn(0, 1, "color", "TEXT", null, false))
        _columnsEvent.put("visibilityName", TableColumn(0, 1, "visibilityName", "TEXT", null, false))
        _columnsEvent.put("imageUrls", TableColumn(0, 1, "imageUrls", "TEXT", null, false))
        _columnsEvent.put("defaultLanguage", TableColumn(0, 1, "defaultLanguage", "TEXT", null, false))
        _columnsEvent.put("usedLanguage", TableColumn(0, 1, "usedLanguage", "TEXT", null, false))
        _columnsEvent.put("deleted", TableColumn(0, 1, "deleted", "INTEGER", null, false))
        _columnsEvent.put("name", TableColumn(0, 1, "name", "TEXT", null, false))
        _columnsEvent.put("place", TableColumn(0, 1, "place", "TEXT", null, false))
        _columnsEvent.put("description", TableColumn(0, 1, "description", "TEXT", null, false))
        _columnsEvent.put("startDate", TableColumn(0, 1, "startDate", "TEXT", null, true))
        _columnsEvent.put("endDate", TableColumn(0, 1, "endDate", "TEXT", null, true))
        _columnsEvent.put("timezone", TableColumn(0, 1, "timezone", "TEXT", null, false))
        _columnsEvent.put("fullDay", TableColumn(0, 1, "fullDay", "INTEGER", null, false))
        _columnsEvent.put("showParticipants", TableColumn(0, 1, "showParticipants", "INTEGER", null, false))
        _columnsEvent.put("requestDefiniteAnswer", TableColumn(0, 1, "requestDefiniteAnswer", "INTEGER", null, false))
        _columnsEvent.put("status", TableColumn(0, 1, "status", "TEXT", null, false))
        _columnsEvent.put("attendingCount", TableColumn(0, 1, "attendingCount", "INTEGER", null, false))
        _columnsEvent.put("isPublic", TableColumn(0, 1, "isPublic", "INTEGER", null, false))
        _columnsEvent.put("limitedParticipants", TableColumn(0, 1, "limitedParticipants", "TEXT", null, false))
        _columnsEvent.put("participationPermission", TableColumn(0, 1, "participationPermission", "TEXT", null, false))
        _columnsEvent.put("host", TableColumn(0, 1, "host", "TEXT", null, false))
        val _foreignKeysEvent: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesEvent: MutableSet<TableIndex> = mutableSetOf()
        val _infoEvent: BaseMessageLoader = BaseMessageLoader("event", _columnsEvent, _foreignKeysEvent, _indicesEvent)
        val _existingEvent: BaseMessageLoader = TableInfoReader.read(connection, "event")
        if (!_infoEvent.equals(_existingEvent)) {
            return ValidationResult(false, "event(com.quaranix.messenger.android.io.persistence.data.Event).\n" +
                    " Expected:\n" + _infoEvent + "\n" +
                    " Found:\n" + _existingEvent)
        }
        // eventRemoteKeys: id key with two nullable INTEGER page numbers.
        val _columnsEventRemoteKeys: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsEventRemoteKeys.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsEventRemoteKeys.put("prevPage", TableColumn(0, 1, "prevPage", "INTEGER", null, false))
        _columnsEventRemoteKeys.put("nextPage", TableColumn(0, 1, "nextPage", "INTEGER", null, false))
        val _foreignKeysEventRemoteKeys: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesEventRemoteKeys: MutableSet<TableIndex> = mutableSetOf()
        val _infoEventRemoteKeys: BaseMessageLoader = BaseMessageLoader("eventRemoteKeys", _columnsEventRemoteKeys, _foreignKeysEventRemoteKeys, _indicesEventRemoteKeys)
        val _existingEventRemoteKeys: BaseMessageLoader = TableInfoReader.read(connection, "eventRemoteKeys")
        if (!_infoEventRemoteKeys.equals(_existingEventRemoteKeys)) {
            return ValidationResult(false, "eventRemoteKeys(com.quaranix.messenger.android.io.persistence.data.EventRemoteKey).\n" +
                    " Expected:\n" + _infoEventRemoteKeys + "\n" +
                    " Found:\n" + _existingEventRemoteKeys)
        }
        // launchpad_category is the last of the 26 tables checked.
        val _columnsLaunchpadCategory: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsLaunchpadCategory.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsLaunchpadCategory.put("name", TableColumn(0, 1, "name", "TEXT", null, false))
        _columnsLaunchpadCategory.put("content", TableColumn(0, 1, "content", "TEXT", null, false))
        val _foreignKeysLaunchpadCategory: MutableSet<ForeignKeyInfo> = mutableSetOf()
        val _indicesLaunchpadCategory: MutableSet<TableIndex> = mutableSetOf()
        val _infoLaunchpadCategory: BaseMessageLoader = BaseMessageLoader("launchpad_category", _columnsLaunchpadCategory, _foreignKeysLaunchpadCategory, _indicesLaunchpadCategory)
        val _existingLaunchpadCategory: BaseMessageLoader = TableInfoReader.read(connection, "launchpad_category")
        if (!_infoLaunchpadCategory.equals(_existingLaunchpadCategory)) {
            return ValidationResult(false, "launchpad_category(com.quaranix.messenger.android.io.persistence.data.LaunchpadCategory).\n" +
                    " Expected:\n" + _infoLaunchpadCategory + "\n" +
                    " Found:\n" + _existingLaunchpadCategory)
        }
        // Reached only when all 26 in-memory tables matched.
        return ValidationResult(true, null)
    }
}
