/*
 * Holds one chat's state and routes its actions to the repository, DAOs and upload manager.
 * loadChannel must run first: it sets the id that drives the paged messages, makes the pager and
 * syncs. When paging passes the oldest stored row, loadOlderMessages is called. syncingChannelIds
 * doubles as a busy flag, so only one fetch runs at a time. Picked files wait in uploads until
 * sendMessage uploads and sends them, and failures go to errorHandler.
 */
package app.channel2

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.toLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import androidx.room.util.performBlocking
import app.channels.ChannelDaoWrapper
import app.continuation.SessionStore
import app.data.Attachment
import app.data.ChannelEntity
import app.data.Contact
import app.data.DeliveryState
import app.data.FileUpload
import app.data.Message
import app.db.DatabaseActionFunction
import app.feed.ChannelRepository
import app.info.MessageSide
import app.likes.AttachmentChecks
import app.list.ListItem
import app.mapping.map
import app.messages.MessageDaoWrapper
import app.persistence.schema.AudioMessage
import app.websocket.UploadManager
import com.quaranix.messenger.android.io.network.UnsuccessfulRequestException
import app.data.Attachment2
import com.quaranix.messenger.android.R
import data.ChannelMembership
import data.ChannelWithContacts
import io.reactivex.BackpressureStrategy
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.util.UUID

/** What a chat may offer in its options menu. */
data class ChatConfiguration(val allowMute: Boolean, val allowPin: Boolean)

/**
 * A chat's state: its channel and members, its messages (stored, paged), the message being
 * replied to, the files waiting to be sent, the voice recording, and the dialogs it asks for.
 */
class ChatViewModel(
    private val channelRepository: ChannelRepository,
    private val channelDaoWrapper: ChannelDaoWrapper,
    private val messageDaoWrapper: MessageDaoWrapper,
    private val sessionStore: SessionStore,
    val errorHandler: ChatErrorHandler,
    private val recordingDir: File,
    private val uploadManager: UploadManager,
) : ViewModel() {

    val dialogProvider = DialogProvider()

    val configuration = ChatConfiguration(allowMute = true, allowPin = true)

    private val channelIdData = MutableLiveData<String>()
    /**
     * The loaded channel; deleteMessage, sendMessage and onDialogConfirmed act on it, so they rely
     * on loadChannel having run.
     */
    private var channelId = ""

    /** Fetches the chat's message pages; an older page when the list reaches its oldest stored message. */
    private var pager: app.websocket.MessagePager? = null

    /**
     * switchMap drops the previous channel's list when the id changes; rows come from toListItem
     * as each page loads.
     */
    val messages: LiveData<PagedList<ListItem>> = channelIdData.switchMap {
        messageDaoWrapper.pagedMessages(it, object : PagedList.BoundaryCallback<ListItem>() {
            override fun onItemAtEndLoaded(itemAtEnd: ListItem) = loadOlderMessages()
        }, ::toListItem)
    }

    /**
     * A stored message as its row shows it: with its side and its attachment (an audio one first, for the audio row;
     * [Attachment2.EMPTY] when it has none). Runs where the page loads.
     */
    private fun toListItem(message: Message): ListItem {
        val side = if (message.contact == sessionStore.userId) MessageSide.RIGHT else MessageSide.LEFT
        val items = if (message.hasAttachments == true) {
            messageDaoWrapper.getAttachmentEntities(message.id).map { AudioMessage(message, it, side) }
        } else emptyList()
        // Example: attachments [image, audio] give the audio row, [image, file] give the image
        // row, and none gives a row with Attachment2.EMPTY. Each message yields one row, whatever
        // its attachment count.
        return items.firstOrNull(AttachmentChecks::isAudioAttachment) ?: items.firstOrNull() ?: AudioMessage(message, Attachment2.EMPTY, side)
    }

    /** The channels whose messages are being fetched; null when none is. */
    val syncingChannelIds = MutableLiveData<Set<String>?>()
    val hasPermission = MutableLiveData<Boolean>()
    val isRecording = MutableLiveData(false)
    val closeScreenEvent = MutableLiveData<Unit>()
    val confirmDialogEvent = MutableLiveData<Boolean>()
    val scrollToBottomEvent = MutableLiveData<Unit>()
    val replyingToMessage = MutableLiveData<Message?>()
    val quickReplies = MutableLiveData<List<String>>(emptyList())
    val openContactEvent = MutableLiveData<Contact>()
    val contactUnavailableMessage = MutableLiveData(R.string.chat_contact_unavailable)

    private val uploads = MutableLiveData<List<FileUpload>>(emptyList())

    /** The chats' drafts, read and written on [scheduler]. */
    val channelDao = messageDaoWrapper.channelDrafts
    val scheduler: io.reactivex.Scheduler = Schedulers.io()

    /** Keeps [draft] as the unsent text of the channel. */
    fun saveDraft(channelId: String, draft: String) {
        channelDao.insertAndReturnEntity(app.data.ChannelDraft(channelId, draft))
    }

    var isMuted = false
        private set
    var isPinned = false
        private set

    /** Where the voice message being recorded is written. */
    var recordingFile: File? = null
        private set

    fun loadChannel(channelId: String) {
        // A repeat call for the same channel keeps the current list and pager and does not sync
        // again.
        if (this.channelId == channelId) return
        this.channelId = channelId
        channelIdData.value = channelId
        // Set before the coroutine starts, so loadOlderMessages stays out until this first sync
        // ends.
        syncingChannelIds.value = setOf(channelId)
        val pager = channelRepository.messagePager(channelId).also { this.pager = it }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                pager.sync()
                // The open chat is read up to its last message; the server answers the unread count over the websocket.
                channelDaoWrapper.attachmentUploadDao.getById(channelId)?.lastMessageId?.let {
                    // blockingGet waits on the IO thread, and a failed call throws and is reported
                    // like a failed sync. Nothing is sent when the stored channel has no
                    // lastMessageId.
                    channelRepository.channelApi.markChannelRead(channelId, it).blockingGet()
                }
            } catch (e: Exception) {
                errorHandler.handleError(e)
            } finally {
                // Cleared on success and failure alike, with postValue because this runs off the
                // main thread, so older pages can load afterwards.
                syncingChannelIds.postValue(null)
            }
        }
    }

    /** Fetches the page of messages before the oldest stored one, unless a fetch runs. */
    fun loadOlderMessages() {
        val pager = this.pager ?: return
        // Reads and sets .value, so it must be called on the main thread; while the first sync or
        // an older fetch runs, repeated boundary callbacks start nothing.
        if (syncingChannelIds.value != null) return
        syncingChannelIds.value = setOf(channelId)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                pager.loadOlder()
            } catch (e: Exception) {
                errorHandler.handleError(e)
            } finally {
                syncingChannelIds.postValue(null)
            }
        }
    }

    /**
     * Each call builds a new stream; isMuted follows every emitted row, and LATEST keeps only the
     * newest row if the main thread lags.
     */
    fun getChannel(channelId: String): LiveData<ChannelEntity> =
        channelDaoWrapper.observeChannel(channelId)
            .doOnNext { isMuted = it.isCurrentUserMuted == true }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .toFlowable(BackpressureStrategy.LATEST)
            .toLiveData()

    /** The channel as the server has it now, with its members; it is stored on the way. */
    fun getChannelWithContacts(channelId: String): LiveData<ChannelWithContacts> =
        channelRepository.channelApi.getChannel(channelId)
            .map { response ->
                val body = response.body() ?: throw IllegalStateException("No channel $channelId")
                // The server's answer is written to the store before the result is built.
                val channel = channelRepository.saveChannel(body)
                val members = body.members.orEmpty()
                // Searched among all members, deleted ones too. An active member gets 0, an
                // inactive one 1, and a non-member gets no membership.
                val me = members.firstOrNull { it.user.id == sessionStore.userId }
                ChannelWithContacts(
                    channel,
                    members.filter { !it.deleted }.map { it.user.map() },
                    me?.let { ChannelMembership(it.user.id, if (it.active) 0 else 1) },
                )
            }
            .doOnError { errorHandler.handleError(it) }
            .onErrorResumeNext(Single.never())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .toFlowable()
            .toLiveData()

    fun getUploadsInProgress(channelId: String): LiveData<List<FileUpload>> = uploads

    fun addAttachment(uri: Uri) {
        val upload = FileUpload(
            id = UUID.randomUUID().toString(),
            localUri = uri.toString(),
            fileName = uri.lastPathSegment,
            created = System.currentTimeMillis(),
        )
        // A random id lets retry and cancel find this entry; fileName is null when the uri has no
        // path segment.
        uploads.value = uploads.value.orEmpty() + upload
    }

    fun retryFileUpload(upload: FileUpload) {
        // The entry with the same id is replaced by a copy of the given upload with a fresh
        // created time; order is kept, and an unknown id changes nothing.
        uploads.value = uploads.value.orEmpty().map { if (it.id == upload.id) upload.copy(created = System.currentTimeMillis()) else it }
    }

    fun cancelAttachmentUpload(attachment: Attachment, screen: ChatScreen) {
        uploads.value = uploads.value.orEmpty().filterNot { it.id == attachment.id }
    }

    fun retryAttachmentUpload(attachment: Attachment) {
        uploads.value?.firstOrNull { it.id == attachment.id }?.let { retryFileUpload(it) }
    }

    /** Deletes the message with the server id [messageId] at the server, then stores it as deleted. */
    fun deleteMessage(messageId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A failed response throws before the local step, so the message stays stored as
                // it was when the server refuses.
                if (!channelRepository.channelApi.deleteMessage(channelId, messageId).isSuccessful) throw UnsuccessfulRequestException
                performBlocking(messageDaoWrapper.draftDao.database, false, true, DatabaseActionFunction(messageId, 23))
            } catch (e: Exception) {
                errorHandler.handleError(e)
            }
        }
    }

    fun removeReplyingToMessage() {
        replyingToMessage.value = null
    }

    /** Sends [text] with the files waiting to be sent (uploaded first) to the chat; it shows as sending until stored. */
    fun sendMessage(text: String) {
        // Blank text still sends when files wait, which is how a recording goes out on its own.
        if (text.isBlank() && uploads.value.isNullOrEmpty()) return
        val message = Message(
            id = UUID.randomUUID().toString(),
            channelId = channelId,
            message = text,
            created = System.currentTimeMillis(),
            contact = sessionStore.userId,
            syncingState = DeliveryState.SENDING,
        )
        // Files and reply are taken and cleared before the coroutine, so files added during the
        // send wait for the next one and none goes out twice.
        val pending = uploads.value.orEmpty()
        uploads.value = emptyList()
        replyingToMessage.value = null
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A single null upload result throws, and nothing is sent for this message.
                val files = pending.map { uploadManager.upload(it) ?: throw UnsuccessfulRequestException }
                    .map { MessageWithUploads.Upload(MessageWithUploads.File(it.serverUid, it.mimeType, it.fileName)) }
                channelRepository.sendMessage(MessageWithUploads(message, files))
                scrollToBottomEvent.postValue(Unit)
            } catch (e: Exception) {
                // viewModelScope launches on the main thread, where setValue must run. Taken files
                // return ahead of newer ones: pending [a, b] plus c added meanwhile gives [a, b,
                // c].
                viewModelScope.launch { uploads.value = pending + uploads.value.orEmpty() }
                errorHandler.handleError(e)
            }
        }
    }

    fun onStartRecordingClicked() {
        if (hasPermission.value != true) return
        recordingFile = File(recordingDir, "voicemessage-${UUID.randomUUID()}.m4a")
        isRecording.value = true
    }

    fun cancelRecording() {
        recordingFile?.delete()
        recordingFile = null
        isRecording.value = false
    }

    fun sendRecording() {
        // Without a recording nothing happens. The file goes out through addAttachment and then
        // sendMessage with blank text, which is allowed because uploads is now non-empty.
        val file = recordingFile ?: return
        isRecording.value = false
        recordingFile = null
        addAttachment(Uri.fromFile(file))
        sendMessage("")
    }

    /** The user confirmed leaving the chat: they are removed from it and the screen closes. */
    fun onDialogConfirmed(useAlternativeText: Boolean) {
        // closeScreenEvent is set on the main thread only after removal succeeds; on failure the
        // screen stays open and the error is reported.
        channelRepository.removeUser(channelId, sessionStore.userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ closeScreenEvent.value = Unit }, { errorHandler.handleError(it) })
    }

    /**
     * Nothing runs until the caller subscribes. isMuted is read back from the response body and
     * becomes false when the body or its channel is missing.
     */
    fun toggleMute(channelId: String): Single<*> =
        channelRepository.toggleMute(channelId, sessionStore.userId)
            .doOnSuccess { isMuted = it.body()?.toChannel(sessionStore.userId)?.isCurrentUserMuted == true }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    fun pinChannel() {
        isPinned = true
    }

    fun unpinChannel() {
        isPinned = false
    }
}
