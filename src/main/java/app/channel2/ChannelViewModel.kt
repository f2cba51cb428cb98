/*
 * Backs a channel screen: it exposes LiveData for recording state, uploads, pending items and
 * channel contacts, and launches upload and send work as coroutines on the database dispatcher
 * under a SupervisorJob. Each database stream is deduplicated, sampled every 150 ms, moved to the
 * main thread and turned into LiveData that keeps only the latest item under backpressure.
 * onCleared deletes an unfinished recording, cancels and replaces the job, invalidates the paged
 * data source and clears the disposables. groupingBetween decides how much header a message shows
 * next to its neighbour.
 */
package app.channel2

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.toLiveData
import app.actions.FeatureAccess
import app.camera.ContactUtils
import app.camera.EventSource
import app.camera.FileSizeResolver
import app.camera.MixpanelManager
import app.camera.Uniquizer
import app.contacts.CommunityRepository
import app.content.TranslationsRepository
import app.continuation.SessionStore
import app.coroutines.AttachmentDaoWrapper
import app.data.ChannelEntity
import app.data.DeliveryState
import app.data.MessageAndContact
import app.feed.ChannelRepository
import app.info.MessageGrouping
import app.messages.MessageDaoWrapper
import app.persistence.dao.ChannelDaoWrapper
import app.rx.DisposableBag
import app.setup.ErrorHandler
import app.time.TimeRenderer
import app.websocket.AttachmentManager
import app.websocket.UploadManager
import com.quaranix.messenger.android.R
import io.reactivex.BackpressureStrategy
import io.reactivex.Scheduler
import io.reactivex.Single
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.joda.time.DateTime

class ChannelViewModel(
    private val voiceRecordingFilePath: String,
    private val sharedPrefsStorage: SessionStore,
    private val mainThreadScheduler: Scheduler,
    private val dbScheduler: Scheduler,
    private val dbExecutor: Executor,
    private val errorHandler: ErrorHandler,
    private val uniqizer: Uniquizer,
    private val fileUploader: UploadManager,
    private val fileTransferManager: AttachmentManager,
    private val attachmentDaoWrapper: AttachmentDaoWrapper,
    private val timeRenderer: TimeRenderer,
    private val contactUtils: ContactUtils,
    private val messageDaoWrapper: MessageDaoWrapper,
    private val channelDaoWrapper: ChannelDaoWrapper,
    private val contactRepository: CommunityRepository,
    private val dbDispatcher: CoroutineContext,
    private val featureManager: FeatureAccess,
    private val channelsRepository: ChannelRepository,
    private val translationsRepository: TranslationsRepository,
    private val fileHelper: FileSizeResolver,
    private val mixpanelManager: MixpanelManager,
    savedStateHandle: SavedStateHandle
) : ViewModel(), CoroutineScope {

    /**
     * Computed on every access, so coroutines launched after onCleared swaps the job run under the
     * new job.
     */
    override val coroutineContext: CoroutineContext
        get() = dbDispatcher + job

    private var job = SupervisorJob()

    val isRecording = MutableLiveData(false)
    /**
     * Read once from saved state; it is empty when the key is missing.
     */
    val channelId = savedStateHandle.get<String>("channelId").orEmpty()
    val canRecord = MutableLiveData(true)
    val recordingPath = MutableLiveData<String>()
    /**
     * Being a mapped LiveData, its value stays current only while something observes it.
     * discardRecording and sendVoiceRecording read that value.
     */
    val recordingUri = recordingPath.map { recordingUri -> recordingUri }
    val uploadState = MutableLiveData<Any>()
    val fileTooLarge = MutableLiveData<Boolean>()
    /**
     * The paged query is built on first access; onCleared reads it, so clearing creates it if
     * nothing touched it before.
     */
    val playerState by lazy {
        messageDaoWrapper.pagedMessages(channelId)
    }
    val pendingAttachments = EventSource<List<ChannelPendingAttachment>>()
    val sendResult = MutableLiveData<Any>()
    /**
     * Built eagerly at construction. sample emits only the newest item of each 150 ms window, so
     * three updates within 100 ms produce one emission. Contacts are resolved before the hop to
     * the main thread.
     */
    val channelAttachments = channelDaoWrapper.observeChannelContacts(
        channelId,
        sharedPrefsStorage.getUserId()
    )
        .distinctUntilChanged()
        .sample(150, TimeUnit.MILLISECONDS)
        .flatMap { channelContacts -> contactUtils.resolveContacts(channelContacts) }
        .observeOn(mainThreadScheduler)
        .toFlowable(BackpressureStrategy.LATEST)
        .toLiveData()
    val pendingMessages: EventSource<List<PendingMessages>> = EventSource()
    private val disposables = DisposableBag()
    /**
     * Both texts are resolved once, when the ViewModel is created.
     */
    val sendErrorText = translationsRepository.t(R.string.message_list_send_error)
    val retryText = translationsRepository.translate(R.string.message_list_send_again)

    public override fun onCleared() {
        // A null recording state counts as not recording.
        if (isRecording.value == true) {
            discardRecording()
        }
        // The job is cancelled first, so running uploads and sends stop, and is then replaced so
        // later launches are not born cancelled.
        job.cancel()
        job = SupervisorJob()
        playerState.value?.dataSource?.invalidate()
        disposables.clear()
    }

    fun uploadFile(uri: Uri) {
        // Files larger than 1 GiB are rejected
        if (fileHelper.getFileSize(uri) <= 1073741824) {
            // The id is generated on the calling thread, before the coroutine starts.
            val id = uniqizer.generateId()
            launch {
                saveAttachmentFromUri(this@ChannelViewModel, id, uri)
            }
        } else {
            // A direct value assignment, so uploadFile must be called on the main thread.
            fileTooLarge.value = (true)
        }
    }

    fun discardRecording() {
        val path = recordingUri.value
        if (path != null) {
            val file = java.io.File(path)
            if (file.exists()) {
                file.delete()
            }
        }
        // postValue makes this callable from any thread; the flag is cleared even when there was
        // no file to delete.
        isRecording.postValue(false)
    }

    fun observeAttachments(channelId: String): LiveData<Any> {
        // Uses the same pipeline as channelAttachments for any channel id, but without resolving
        // contacts.
        return channelDaoWrapper.observeChannelWithContacts(channelId)
            .distinctUntilChanged()
            .sample(150, TimeUnit.MILLISECONDS)
            .observeOn(mainThreadScheduler)
            .toFlowable(BackpressureStrategy.LATEST)
            .toLiveData()
    }

    fun groupingBetween(
        messageAttachment: MessageAndContact,
        otherMessageAttachment: MessageAndContact
    ): MessageGrouping {
        // The rules are checked in order, and the first match wins. Full author and status go with
        // a missing neighbour, a different contact or notification type, a message that is sending
        // or undelivered, or an equal sync state where the v_2.t check fails. Only the status is
        // shown when formatDay differs, for example at 23:59 and then 00:01. Otherwise the
        // grouping is None.
        if (otherMessageAttachment == MessageAndContact.EMPTY) {
            return MessageGrouping.AuthorAndStatus
        }
        val otherContact = otherMessageAttachment.contact
        val otherMessage = otherMessageAttachment.message
        val currentContact = messageAttachment.contact
        val currentMessage = messageAttachment.message
        if (otherContact != currentContact) {
            return MessageGrouping.AuthorAndStatus
        }
        val oldNotificationType = otherMessage.notificationType
        val oldTimestamp = otherMessage.created
        val notificationType = currentMessage.notificationType
        val timestamp = currentMessage.created
        val newSyncState = currentMessage.syncingState
        if (oldNotificationType != notificationType) {
            return MessageGrouping.AuthorAndStatus
        }
        if (newSyncState == DeliveryState.NOT_DELIVERED) {
            return MessageGrouping.AuthorAndStatus
        }
        if (newSyncState == DeliveryState.SENDING) {
            return MessageGrouping.AuthorAndStatus
        }
        if (newSyncState == otherMessage.syncingState && !kotlin.jvm.internal.v_2.t(
                DateTime(timestamp),
                DateTime(oldTimestamp)
            )
        ) {
            return MessageGrouping.AuthorAndStatus
        }
        if (timeRenderer.formatDay(DateTime(oldTimestamp)) != timeRenderer.formatDay(DateTime(timestamp))) {
            return MessageGrouping.Status
        }
        return MessageGrouping.None
    }

    fun sendVoiceRecording() {
        val filepath = recordingPath.value
        // Nothing is sent without a recording path; the Uri itself comes from recordingUri.
        if (filepath != null) {
            val uri = Uri.parse(recordingUri.value)
            val pendingId = uniqizer.generateId()
            launch {
                ChannelMessageSendJob(this@ChannelViewModel, pendingId, uri, filepath)
            }
        }
    }

    fun loadChannelAttachment(channelId: String): Single<ChannelEntity> {
        val userId = sharedPrefsStorage.getUserId()
        if (!userId.isBlank()) {
            // Single.using creates a bag for each subscription and clears it when that
            // subscription ends or is disposed.
            return Single.using(
                { DisposableBag() },
                { _: DisposableBag -> contactUtils.getContactAndAttachmentForUpload(channelId, userId) },
                { bag: DisposableBag -> bag.clear() }
            )
        } else {
            // A blank user id skips the query and yields an empty entity.
            return Single.just(ChannelEntity.empty())
        }
    }

    fun observeChannelContact(channelId: String): LiveData<Any> {
        val userId = sharedPrefsStorage.getUserId()
        return channelDaoWrapper.observeChannelContacts(channelId, userId)
            .map { channelContact -> channelContact.contact }
            .distinctUntilChanged()
            .sample(150, TimeUnit.MILLISECONDS)
            .observeOn(mainThreadScheduler)
            .toFlowable(BackpressureStrategy.LATEST)
            .toLiveData()
    }


}
