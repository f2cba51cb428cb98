/*
 * Wraps the channel tables of the Room database and the channel-sync marker kept in shared
 * preferences. Saving a server channel list writes the member contacts and the channels first,
 * then membership rows, last messages and unread counts. Deletes run as raw SQL through Room's
 * blocking connection helper. The invalidation tracker turns queries into LiveData that reruns
 * when the named tables change. The sync marker is two longs under fixed preference keys, and it
 * counts only when both are present.
 */
package app.channels

import androidx.lifecycle.LiveData
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import app.continuation.SessionStore
import app.data.ChannelContact
import app.data.ChannelEntity
import app.data.Contact
import app.data.UnreadCountRecord
import app.mapping.map
import com.quaranix.messenger.android.io.model.receive.ChannelResponse
import app.messages.MessageDaoWrapper
import app.persistence.dao.ChannelDao
import app.persistence.dao.ContactDao
import app.persistence.dao.EntityInsertAdapter
import app.persistence.dao.ItemInsertAdapter
import app.persistence.dao.SubscriptionDao
import app.persistence.dao.UnreadCountDao
import app.sync.SyncMarker
import app.sync.SyncMarkerDaoFactory
import app.persistence.dao.AttachmentDao_Impl as AttachmentRecordDao
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The chat channels of the local database and the marker of the channel sync. The app component
 * sets the DAOs, all of the one database; the property names are the component's, the types say
 * the table.
 */
class ChannelDaoWrapper {
    lateinit var syncMarkerDaoFactory: SyncMarkerDaoFactory
    lateinit var sharedPrefsStorage: SessionStore
    lateinit var messageRepository: MessageDaoWrapper

    /** Table attachment_upload. */
    lateinit var messageDao: SubscriptionDao
    /** Table attachment. */
    lateinit var attachmentDao: AttachmentRecordDao
    /** Table channel_pin. */
    lateinit var channelContactDao: EntityInsertAdapter
    /** Table channel. */
    lateinit var attachmentUploadDao: ChannelDao
    /** Table channel_draft. */
    lateinit var attachmentDownloadDao: ItemInsertAdapter
    /** Table contact. */
    lateinit var channelPinDao: ContactDao
    /** Table unread_message_count. */
    lateinit var customTranslationsDao: UnreadCountDao

    /** Stores a channel as the server returned it, replacing the row of the same id. */
    fun updateChannel(channel: ChannelEntity) {
        attachmentUploadDao.insertAndReturnEntity(channel)
    }

    /** Stores new or changed channels; returns them. */
    fun saveChannelsNew(channels: List<ChannelEntity>): List<ChannelEntity> =
        attachmentUploadDao.upsertAll(channels)

    /**
     * Stores channels as the server lists them: their members' contacts, the channels, the
     * memberships, the last messages and the current user's unread counts. Returns the channels.
     */
    fun saveChannels(content: List<ChannelResponse>): List<ChannelEntity> {
        // userId picks out the current user among each channel's members. It is used both by
        // toChannel and for the unread-count rows.
        val userId = sharedPrefsStorage.userId
        // Channels with null member lists add nothing. A member of two channels appears twice
        // here, and distinctBy on the id reduces that to one contact row.
        val members = content.flatMap { it.members.orEmpty() }
        if (members.isNotEmpty()) channelPinDao.upsertAll(members.map { it.user.map() }.distinctBy { it.id })
        val channels = saveChannelsNew(content.map { it.toChannel(userId) })
        // A channel listed with members lists all of them: those it no longer lists left it.
        content.filter { !it.members.isNullOrEmpty() }.forEach { channel -> removeOtherMembers(channel.id, channel.members.orEmpty().map { it.user.id }) }
        // Every listed member becomes a membership row with its active and deleted flags, which
        // observeMembers filters on.
        messageRepository.channelDao.upsertAll(content.flatMap { channel ->
            channel.members.orEmpty().map { ChannelContact(channel.id, it.user.id, it.active, it.deleted) }
        })
        // Channels without a last message are skipped.
        content.mapNotNull { it.lastMessage }.forEach { messageRepository.insertMessage(it) }
        // Only the current user's membership yields an unread-count row. A channel that doesn't
        // list the user among its members gets none.
        customTranslationsDao.upsertAll(content.flatMap { channel ->
            channel.members.orEmpty().filter { it.user.id == userId }.map { UnreadCountRecord(it.unreadCount, channel.id, userId) }
        })
        return channels
    }

    /**
     * Builds one placeholder per kept id. For example, ids [a, b] give NOT IN (?, ?), with the
     * channel id bound at index 1 and a, b at 2 and 3. saveChannels calls this only for channels
     * with members, so the list is never empty here.
     */
    private fun removeOtherMembers(channelId: String, memberIds: List<String>) {
        // Runs on the calling thread as a writable connection inside a transaction.
        performBlocking(attachmentUploadDao.database, false, true) { connection ->
            connection.prepare("DELETE FROM channel_contact WHERE channelId = ? AND contactId NOT IN (${memberIds.joinToString { "?" }})").use { statement ->
                statement.bindText(1, channelId)
                memberIds.forEachIndexed { index, id -> statement.bindText(index + 2, id) }
                statement.step()
            }
        }
    }

    /** The active members of a channel, by name, again on each change of the memberships or contacts. */
    fun observeMembers(channelId: String): LiveData<List<Contact>> =
        attachmentUploadDao.database.invalidationTracker.createLiveData(arrayOf("channel_contact", "contact"), false) { connection: SQLiteConnection ->
            connection.prepare(
                "SELECT contact.* FROM contact JOIN channel_contact ON contact.id = channel_contact.contactId " +
                    "WHERE channel_contact.channelId = ? AND channel_contact.active = 1 AND channel_contact.deleted = 0 ORDER BY contact.displayName"
            ).use { statement ->
                statement.bindText(1, channelId)
                // The contact DAO's statement mapper turns each row into a contact, in
                // display-name order.
                buildList { while (statement.step()) add(channelPinDao.contactFromStatement(statement)) }
            }
        }

    /** Removes a channel with its messages and members (the foreign keys cascade). */
    fun deleteChannel(channelId: String) {
        // Runs the delete on the calling thread, in the same writable transaction mode as
        // removeOtherMembers.
        performBlocking(attachmentUploadDao.database, false, true) { connection ->
            connection.prepare("DELETE FROM channel WHERE id = ?").use { statement ->
                statement.bindText(1, channelId)
                statement.step()
            }
        }
    }

    /** The stored channel with [channelId]; fails when there is none. */
    fun getChannel(channelId: String): Single<ChannelEntity> =
        Single.fromCallable { attachmentUploadDao.getById(channelId) ?: throw NoSuchElementException(channelId) }

    /** The stored channel with [channelId], or completes empty. */
    fun findChannel(channelId: String): Maybe<ChannelEntity> =
        Maybe.fromCallable { attachmentUploadDao.getById(channelId) }

    /** The ids of all stored channels, read again on each change of the channel table. */
    fun observeChannelIds(): LiveData<List<String>> =
        attachmentUploadDao.database.invalidationTracker.createLiveData(arrayOf("channel"), false) { connection: SQLiteConnection ->
            connection.prepare("SELECT id FROM channel").use { statement ->
                buildList { while (statement.step()) add(statement.getText(0)) }
            }
        }

    /** The stored channel with [channelId], again on each change. */
    fun observeChannel(channelId: String): Observable<ChannelEntity> = attachmentUploadDao.observeChannel(channelId)

    /** The range of update ids the channel sync has stored, or null before the first sync. */
    fun getMarker(): SyncMarker? {
        val prefs = sharedPrefsStorage.preferences
        // A marker with only one of its keys counts as absent, so the 0 defaults below are never
        // what is returned.
        if (!prefs.contains(KEY_MIN) || !prefs.contains(KEY_MAX)) return null
        return SyncMarker(prefs.getLong(KEY_MIN, 0L), prefs.getLong(KEY_MAX, 0L))
    }

    /**
     * Writes both bounds in one edit. apply updates the in-memory preferences at once, so a
     * getMarker right after sees the new values.
     */
    fun updateMarker(marker: SyncMarker) {
        sharedPrefsStorage.preferences.edit()
            .putLong(KEY_MIN, marker.min)
            .putLong(KEY_MAX, marker.max)
            .apply()
    }

    companion object {
        private const val KEY_MIN = "channel-sync-marker-min"
        private const val KEY_MAX = "channel-sync-marker-max"
    }
}
