/*
 * Writes all go through saveMessages, which stores the senders, then the messages, then the
 * attachment rows with raw SQL, and finally the message-to-attachment links. Reads are blocking
 * SQL statements on the database behind channelDraftDao, and columns are mapped by position
 * through readMessage and readAttachment. pagedMessages wraps a positional source that counts a
 * channel's rows and then loads pages with LIMIT and OFFSET, newest first, and the source
 * invalidates itself when the message, attachment or message_attachment table changes. Every
 * lateinit DAO that a call touches must be set before that call, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package app.messages

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import app.camera.Uniquizer
import app.data.Attachment2
import app.data.Contact
import app.data.Cursor2
import app.data.DeliveryState
import app.data.Message
import app.data.MessageAttachment
import com.quaranix.messenger.android.io.model.NotificationType
import app.persistence.dao.BaseEntityDao
import app.persistence.dao.ChannelDao
import app.persistence.dao.ContactDao
import app.persistence.dao.ItemDao3
import app.persistence.dao.MessageDao
import app.persistence.dao.NewsDao
import app.persistence.dao.SubscriptionDao
import app.persistence.dao.UnreadCountDao
import com.quaranix.messenger.android.io.model.AttachmentType
import com.quaranix.messenger.android.io.model.receive.MessageResponse
import app.mapping.map
import app.model.response.toAttachment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.quaranix.messenger.android.io.model.receive.AttachmentStorage

/**
 * The chat messages of the local database: stores the received messages with their senders and
 * attachments, and reads them back by channel. The app component sets the DAOs, all of the one
 * database; the property names are the component's, the types say the table.
 */
class MessageDaoWrapper {
    lateinit var uniquizer: Uniquizer

    /** Table message. */
    lateinit var draftDao: MessageDao
    /** Table contact. */
    lateinit var channelPinDao: ContactDao
    /** Table channel. */
    lateinit var attachmentUploadDao: ChannelDao
    /** Table channel_contact. */
    lateinit var channelDao: BaseEntityDao
    /** Table message_attachment. */
    lateinit var unreadMessageCountDao: ItemDao3
    /** Table attachment_upload. */
    lateinit var messageDao: SubscriptionDao
    /** Table messages_syncmarker. */
    lateinit var channelDraftDao: NewsDao
    /** Table unread_message_count. */
    lateinit var customTranslationsDao: UnreadCountDao

    /**
     * This is a getter, not a stored value, so channelDraftDao must be set before any query runs
     * or any paged source is created.
     */
    private val database: RoomDatabase
        get() = channelDraftDao.database

    /** Table channel_draft: the unsent text of each chat. */
    val channelDrafts by lazy { app.persistence.dao.ItemInsertAdapter(database) }

    /**
     * Stores the senders, the messages and their attachments with the links between them, and
     * returns the messages in the order of the map.
     */
    fun saveMessages(contacts: List<Contact>, messages: Map<Message, List<Attachment2>>): List<Message> {
        // Senders with an empty id are dropped, and distinctBy keeps the first contact for each
        // id. For example, contacts "x", "", and "x" again store only the first "x". If no sender
        // remains, the upsert is skipped.
        val senders = contacts.filter { it.id.isNotEmpty() }.distinctBy { it.id }
        if (senders.isNotEmpty()) channelPinDao.upsertAll(senders)
        val stored = draftDao.upsertAll(messages.keys.toList())
        // flatten keeps each message's attachment order. If one attachment is listed under two
        // messages, it is inserted twice, and the second write replaces the first.
        val attachments = messages.values.flatten()
        if (attachments.isNotEmpty()) {
            // The flags ask for a writable connection (not read-only) inside one transaction, so
            // all the attachment rows are written in a single blocking call. The readers below
            // pass the opposite flags.
            performBlocking(database, false, true) { connection ->
                attachments.forEach { attachment ->
                    connection.prepare(INSERT_ATTACHMENT).use { statement ->
                        bindAttachment(statement, attachment)
                        // A statement is prepared for each attachment and closed by use. step runs
                        // the insert, and an attachment whose id is already stored has its row
                        // replaced.
                        statement.step()
                    }
                }
            }
            // Each link pairs the map key's id with one of its attachments. For example, m1 with a
            // and b and m2 with none gives the links (m1, a) and (m1, b). Links are written only
            // after the attachment rows exist, and only when there is at least one attachment.
            val links = messages.flatMap { (message, files) -> files.map { MessageAttachment(message.id, it.id) } }
            unreadMessageCountDao.upsertAll(links)
        }
        // This is what upsertAll returned for the map's keys.
        return stored
    }

    /** Stores a message the websocket pushed, with its sender and attachments. */
    fun insertMessage(messageResponse: MessageResponse): Message {
        val message = messageResponse.toMessage()
        // A null attachment list means the message has no attachments. Each attachment is given
        // the message's channelId.
        val attachments = messageResponse.attachmentResponse?.map { it.toAttachment(messageResponse.channelId) }.orEmpty()
        // A null contact gives an empty sender list. The map has a single entry, so [0] takes this
        // message's result.
        return saveMessages(listOfNotNull(messageResponse.contactResponse?.map()), mapOf(message to attachments))[0]
    }

    /** The sync's name of [saveMessages]. */
    fun insertMessages(contacts: List<Contact>, messages: Map<Message, List<Attachment2>>): List<Message> =
        saveMessages(contacts, messages)

    /** The attachments of one message, in the order they were stored. */
    fun getAttachmentEntities(messageId: String): List<Attachment2> =
        performBlocking(database, true, false) { connection ->
            connection.prepare(
                "SELECT a.* FROM attachment a INNER JOIN message_attachment ma ON ma.attachmentId = a.id " +
                    "WHERE ma.messageId = ? ORDER BY a.rowid"
            ).use { statement ->
                statement.bindText(1, messageId)
                val result = ArrayList<Attachment2>()
                // readAttachment reads a.* by position, so the attachment table's column order
                // must match indexes 0 to 18 used there.
                while (statement.step()) result.add(readAttachment(statement))
                result
            }
        }

    /** The sync marker of a channel: the range of update ids its stored messages cover, or Cursor2.NULL. */
    fun getCursor(channelId: String): Cursor2 =
        performBlocking(database, true, false) { connection ->
            connection.prepare(
                "SELECT minLastSyncedUpdatedId, maxLastSyncedUpdatedId FROM messages_syncmarker WHERE channelId = ?"
            ).use { statement ->
                statement.bindText(1, channelId)
                // The min column is read first and the max second. A channel with no marker row
                // gets Cursor2.NULL.
                if (statement.step()) Cursor2(statement.getLong(0), statement.getLong(1), channelId) else Cursor2.NULL
            }
        }

    /** The message loaders' name of [getCursor]. */
    fun findCursor(channelId: String): Cursor2 = getCursor(channelId)

    /** The message source's name of [getCursor]. */
    fun lookup(channelId: String): Cursor2 = getCursor(channelId)

    /** Stores the range of update ids the channel's synced messages cover. */
    fun updateCursor(cursor: Cursor2) {
        // This writes through the DAO that the database getter also depends on.
        channelDraftDao.insertAndReturnEntity(cursor)
    }

    /**
     * The messages of a channel, newest first, paged from the database; the list reloads when the
     * messages or their attachments change. [boundaryCallback] hears when the list reaches its ends.
     */
    fun pagedMessages(
        channelId: String,
        boundaryCallback: PagedList.BoundaryCallback<Message>? = null,
    ): LiveData<PagedList<Message>> = pagedMessages(channelId, boundaryCallback) { it }

    /**
     * The messages of a channel as [toItem] makes them into rows, where the pages load. A row may read
     * its message's attachments, which a save stores after the message, so their tables reload it too.
     */
    fun <T : Any> pagedMessages(
        channelId: String,
        boundaryCallback: PagedList.BoundaryCallback<T>?,
        toItem: (Message) -> T,
    ): LiveData<PagedList<T>> {
        // The factory creates a new source after every invalidation. map applies toItem to each
        // loaded page, so rows are built only for the messages that load.
        val factory = object : DataSource.Factory<Int, Message>() {
            override fun create(): DataSource<Int, Message> = ChannelMessagesSource(channelId)
        }.map(toItem)
        // With the page size of 30, the builder's default first load asks for three pages, which
        // is 90 rows.
        return LivePagedListBuilder(factory, PAGE_SIZE).setBoundaryCallback(boundaryCallback).build()
    }

    /**
     * The source is an inner class because it reads the outer database and calls the outer count
     * and load.
     */
    private inner class ChannelMessagesSource(val channelId: String) : PositionalDataSource<Message>() {
        private val observer = object : InvalidationTracker.Observer(arrayOf("message", "attachment", "message_attachment")) {
            // invalidate makes the factory build a new source, and the list then reloads from the
            // database.
            override fun onInvalidated(tables: Set<String>) = invalidate()
        }

        init {
            // The tracker holds the observer weakly. The observer is a field of this source, so it
            // lives exactly as long as the source does.
            database.invalidationTracker.addWeakObserver(observer)
        }

        override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<Message>) {
            // Counting and loading are separate reads. A write in between changes an observed
            // table and triggers a reload.
            val total = count(channelId)
            val start = computeInitialLoadPosition(params, total)
            // The size is capped by the rows left after start. For example, an empty channel gives
            // a total of 0, a start of 0 and a size of 0, and an empty list is reported.
            val size = computeInitialLoadSize(params, start, total)
            callback.onResult(load(channelId, start, size), start, total)
        }

        override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<Message>) {
            // Positions index the same "created DESC" order as the first load, so the ranges join
            // up into one list.
            callback.onResult(load(channelId, params.startPosition, params.loadSize))
        }
    }

    /** All stored messages of the chat [channelId], newest first (RaContinuation resumes this load). */
    suspend fun load(channelId: String): List<Message> =
        withContext(Dispatchers.IO) { load(channelId, 0, count(channelId)) }

    private fun count(channelId: String): Int =
        performBlocking(database, true, false) { connection ->
            connection.prepare("SELECT COUNT(*) FROM message WHERE channelId = ?").use { statement ->
                statement.bindText(1, channelId)
                // COUNT always returns exactly one row, so the else branch only guards the step.
                if (statement.step()) statement.getLong(0).toInt() else 0
            }
        }

    /**
     * For example, an offset of 30 and a limit of 30 return the channel's 31st to 60th newest
     * messages.
     */
    private fun load(channelId: String, offset: Int, limit: Int): List<Message> =
        performBlocking(database, true, false) { connection ->
            connection.prepare(
                "SELECT id, serverId, channelId, message, notificationType, notificationArg1, notificationArg2, " +
                    "created, contact, updatedId, syncingState, hasAttachments, deleted FROM message " +
                    "WHERE channelId = ? ORDER BY created DESC LIMIT ? OFFSET ?"
            ).use { statement ->
                statement.bindText(1, channelId)
                // Index 2 is LIMIT and index 3 is OFFSET, in the order they appear in the SQL.
                statement.bindLong(2, limit.toLong())
                statement.bindLong(3, offset.toLong())
                val result = ArrayList<Message>()
                while (statement.step()) result.add(readMessage(statement))
                result
            }
        }

    /**
     * The indexes follow the SELECT list in load. Unlike readAttachment's enums, an unknown
     * syncingState name makes valueOf throw IllegalArgumentException instead of giving null.
     */
    private fun readMessage(statement: SQLiteStatement) = Message(
        id = statement.getText(0),
        serverId = statement.textOrNull(1),
        channelId = statement.getText(2),
        message = statement.textOrNull(3),
        notificationType = statement.textOrNull(4)?.let { NotificationType.fromValue(it) },
        notificationArg1 = statement.textOrNull(5),
        notificationArg2 = statement.textOrNull(6),
        created = statement.getLong(7),
        contact = statement.textOrNull(8),
        updatedId = statement.getLong(9),
        syncingState = DeliveryState.valueOf(statement.getText(10)),
        hasAttachments = if (statement.isNull(11)) null else statement.getLong(11) != 0L,
        deleted = statement.getLong(12) != 0L
    )

    /**
     * Binding indexes start at 1 and follow the column list of INSERT_ATTACHMENT. Enums are stored
     * by name, and storageAvailable is stored as 1, 0 or NULL.
     */
    private fun bindAttachment(statement: SQLiteStatement, attachment: Attachment2) {
        statement.bindText(1, attachment.id)
        statement.bindTextOrNull(2, attachment.fileServerId)
        statement.bindText(3, attachment.channelId)
        statement.bindTextOrNull(4, attachment.fileName)
        statement.bindTextOrNull(5, attachment.mimeType)
        statement.bindTextOrNull(6, attachment.type?.name)
        statement.bindLongOrNull(7, attachment.size)
        statement.bindLongOrNull(8, attachment.created)
        statement.bindLongOrNull(9, attachment.modified)
        statement.bindTextOrNull(10, attachment.downloadUrl)
        statement.bindTextOrNull(11, attachment.localPath)
        statement.bindTextOrNull(12, attachment.fileId)
        statement.bindTextOrNull(13, attachment.storage?.name)
        statement.bindLongOrNull(14, attachment.storageAvailable?.let { if (it) 1L else 0L })
        statement.bindTextOrNull(15, attachment.webViewLink)
        statement.bindLongOrNull(16, attachment.width?.toLong())
        statement.bindLongOrNull(17, attachment.height?.toLong())
        statement.bindTextOrNull(18, attachment.displayName)
        statement.bindLongOrNull(19, attachment.orientation?.toLong())
    }

    /**
     * Reading indexes start at 0, one below the matching bind index. A type or storage name with
     * no matching constant becomes null.
     */
    private fun readAttachment(statement: SQLiteStatement) = Attachment2(
        id = statement.getText(0),
        fileServerId = statement.textOrNull(1),
        channelId = statement.getText(2),
        fileName = statement.textOrNull(3),
        mimeType = statement.textOrNull(4),
        type = statement.textOrNull(5)?.let { name -> AttachmentType.values().firstOrNull { it.name == name } },
        size = statement.longOrNull(6),
        created = statement.longOrNull(7),
        modified = statement.longOrNull(8),
        downloadUrl = statement.textOrNull(9),
        localPath = statement.textOrNull(10),
        fileId = statement.textOrNull(11),
        storage = statement.textOrNull(12)?.let { name -> AttachmentStorage.values().firstOrNull { it.name == name } },
        storageAvailable = statement.longOrNull(13)?.let { it != 0L },
        webViewLink = statement.textOrNull(14),
        width = statement.longOrNull(15)?.toInt(),
        height = statement.longOrNull(16)?.toInt(),
        displayName = statement.textOrNull(17),
        orientation = statement.longOrNull(18)?.toInt()
    )

    companion object {
        private const val PAGE_SIZE = 30

        // OR REPLACE makes a conflicting row be replaced, so saving an attachment again overwrites
        // it.
        private const val INSERT_ATTACHMENT =
            "INSERT OR REPLACE INTO attachment (id, serverId, channelId, name, originalMimeType, contentType, " +
                "length, created, modified, downloadUrl, localUri, fileId, storage, storageAvailable, webViewLink, " +
                "width, height, displayName, orientation) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"

        // A NULL column becomes null instead of being read as text.
        private fun SQLiteStatement.textOrNull(index: Int): String? = if (isNull(index)) null else getText(index)

        private fun SQLiteStatement.longOrNull(index: Int): Long? = if (isNull(index)) null else getLong(index)

        private fun SQLiteStatement.bindTextOrNull(index: Int, value: String?) =
            if (value == null) bindNull(index) else bindText(index, value)

        // A null value binds SQL NULL, which is how absent sizes, dates and dimensions are stored.
        private fun SQLiteStatement.bindLongOrNull(index: Int, value: Long?) =
            if (value == null) bindNull(index) else bindLong(index, value)
    }
}
