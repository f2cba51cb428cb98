/*
 * Runs one chat channel's screen. It reads the channel id from the launching intent and binds the
 * chat box, the quick-reply row and the message list to a ChatViewModel, then mirrors the model's
 * LiveData into those views. Injection fills the services before onCreate inflates the binding,
 * and the lazy controllers and adapters are built on first use; two of them are touched at the end
 * of onCreate so that they start observing. File, gallery and camera picks return through
 * onActivityResult under request codes 101, 102 and 103, while keyboard picks go straight to the
 * model. A voice recording ends in stopRecording, which sends or cancels it, and a pause always
 * cancels it.
 */
package app.channel2

import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.ChatEventListener
import app.common.ChatScreenCallbacks
import app.websocket.PermissionManager
import app.dispatch.StringCallback
import app.data.Attachment
import app.data.Contact
import app.data.FileUpload
import app.databinding.ActivityChatBinding
import app.decoration.HorizontalSpaceItemDecoration
import app.files.FileUtils
import app.links.openUrl
import app.logging.AppLogger
import data.ChannelWithContacts
import app.feed.ChannelRepository as ChannelService
import app.messages.MessageDaoWrapper as MessageService
import app.websocket.ChannelNestedUser as SyncService
import app.websocket.UploadManager as UploadService
import app.continuation.SessionStore as UserService
import app.di.AppComponent
import app.state.PagedListStateDelegate
import app.websocket.ChannelNestedUser as ModelSyncer
import app.text.StringResource
import app.camera.ContactUtils
import app.util.getDynamicSize
import app.util.showConfirmationDialog
import app.viewutils.hideKeyboard
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.persistence.data.ChannelType
import com.quaranix.messenger.android.paging.UIPagedListState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File
import javax.inject.Inject

/**
 * The activity implements the callback interfaces itself, so it can be handed as this to the
 * adapters and controllers built below.
 */
abstract class AbstractChatActivity : BaseChannelActivity(), ChatScreen, StringCallback, DismissListener,
    AttachmentCallbacks, ChatEventListener, ChatScreenCallbacks {

    lateinit var binding: ActivityChatBinding
    var job: Job? = null

    // The getter would override Context.isRestricted(), so the JVM names differ.
    @get:JvmName("isChatRestricted") @set:JvmName("setChatRestricted")
    var isRestricted = false
    var isArchived = false

    /**
     * Registered in onCreate; its result posts the grant state to viewModel.hasPermission, the
     * same LiveData that the request-code-200 path in onRequestPermissionsResult updates.
     */
    lateinit var permissionLauncher: ActivityResultLauncher<String>

    @Inject
    lateinit var messageService: MessageService

    @Inject
    lateinit var permissionManager: PermissionManager

    @Inject
    lateinit var channelService: ChannelService

    @Inject
    lateinit var uploadService: UploadService

    @Inject
    lateinit var syncService: SyncService

    @Inject
    lateinit var notificationRemover: NotificationRemover

    @Inject
    lateinit var modelSyncer: ModelSyncer

    @Inject
    lateinit var userService: UserService

    @Inject
    lateinit var contactUtils: ContactUtils

    /**
     * Read on first use and asserted non-null, so a launch intent without the channelId extra
     * throws at that point; inject already reads it when building NotificationRemover.
     */
    val channelId: String by lazy { intent.getStringExtra("channelId")!! }

    val viewModel: ChatViewModel by viewModels()

    /**
     * Fixed to GROUP here, and this is also the type the local search button passes on.
     */
    override fun channelType(): ChannelType = ChannelType.GROUP

    override fun channelId(): String = channelId

    /** Whether the current user muted this chat or pinned it; the options menu shows the opposite action. */
    var isMuted = false
    var isPinned = false

    val messagesAdapter by lazy { MessagesAdapter(this) }
    val messagesLayoutManager by lazy { LinearLayoutManager(this) }
    val scrollHandler by lazy { ChatScrollHandler(this) }
    val channelHeaderController by lazy { ChannelHeaderController(this) }
    val messageSender by lazy { MessageSender(this) }
    val messageReadController by lazy { MessageReadController(this) }
    val messageItemDecoration by lazy { MessageItemDecoration(this) }
    val messageInputHandler by lazy { MessageInputHandler(this) }
    val quickReplyLayoutManager by lazy { LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) }
    val quickReplyAdapter by lazy { QuickReplyAdapter(this) }

    /**
     * Opens a picker limited to images with multiple selection allowed; the result comes back
     * under request code 102.
     */
    val chooseFromGalleryClickHandler: () -> Unit = {
        startActivityForResult(
            Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true),
            102
        )
    }
    /**
     * Accepts any MIME type with a single pick, answered under code 101.
     */
    val chooseFromFilesClickHandler: () -> Unit = {
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), 101)
    }
    /**
     * Content offered by the keyboard skips onActivityResult and goes straight to the model.
     */
    val chooseFileFromKeyboardHandler: (Uri) -> Unit = { uri -> viewModel.addAttachment(uri) }
    /**
     * Camera capture answered under code 103; no output location is passed, so onActivityResult
     * reads the path from the returned data.
     */
    val takePictureHandler: () -> Unit = {
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), 103)
    }
    val startRecordingClickHandler: () -> Unit = { viewModel.onStartRecordingClicked() }
    val stopRecordingClickHandler: (Boolean) -> Unit = { cancel -> stopRecording(cancel) }
    val removeReplyingToMessageClickHandler: () -> Unit = { viewModel.removeReplyingToMessage() }
    /**
     * Runs after a send so that the next list update scrolls to the newest message.
     */
    val sendButtonClickDoneHandler: () -> Unit = {
        scrollHandler.scrollOption = ScrollOption.SCROLL_TO_LAST_MESSAGE
    }

    /** The pickers behind the chat box's attachment, camera and gallery buttons, which ActionSource hands out by button. */
    val attachmentSource get() = chooseFromFilesClickHandler
    val cameraSource get() = takePictureHandler
    val gallerySource get() = chooseFromGalleryClickHandler

    /**
     * One recorder per activity, created on first use; stopRecording stops it and resets it after
     * a failed stop.
     */
    val mediaRecorder: MediaRecorder by lazy { MediaRecorder() }

    /**
     * The delegate calls one of the three show methods as the paged state changes; loading hides
     * the list while keeping its layout space, and the empty and filled states both show it.
     */
    val pagedListUIState: UIPagedListState by PagedListStateDelegate(
        ::showLoadingState,
        ::showEmptyState,
        ::showFilledState
    )

    /** Fills the chat's fields from the app component. */
    override fun inject(app: AppComponent) {
        // Each service comes from the component; the casts below throw ClassCastException if a
        // provider yields another type.
        messageService = app.createMessageRepository()
        channelService = app.createFileSyncRepository()
        uploadService = app.fileUploader.get() as UploadService
        syncService = app.channelNestedUserProvider.get() as SyncService
        // modelSyncer and syncService hold the same ChannelNestedUser instance, imported under two
        // aliases.
        modelSyncer = syncService
        userService = app.sharedPrefsStorage.get() as UserService
        contactUtils = app.lazyBinding78.get() as ContactUtils
        // Reading channelId here means the intent extra must already be present when injection
        // runs.
        notificationRemover = NotificationRemover(this, channelId)
    }

    fun showLoadingState() {
        binding.chatRecyclerView.visibility = View.INVISIBLE
    }

    fun showEmptyState() {
        binding.chatRecyclerView.visibility = View.VISIBLE
    }

    fun showFilledState() {
        binding.chatRecyclerView.visibility = View.VISIBLE
    }

    override fun onRetryUploadClicked(upload: FileUpload) {
        viewModel.retryFileUpload(upload)
    }

    /**
     * Errors from opening the link go to the model's error handler, whose errors LiveData onCreate
     * shows as a message dialog.
     */
    override fun onLinkClicked(url: String) {
        try {
            openUrl(linkHandler, url)
        } catch (e: Exception) {
            viewModel.errorHandler.handleError(e)
        }
    }

    /**
     * Finishes when the channel is deleted or the contacts deny access, then updates the chat box
     * and the flags: a null membership marks the chat restricted, and role 1 marks it archived.
     */
    open fun applyChannelWithContacts(channelWithContacts: ChannelWithContacts) {
        val channel = channelWithContacts.channel
        val contacts = channelWithContacts.contacts
        if (channel.deleted == true) {
            finish()
        } else if (!contactUtils.canAccessChannel(contacts)) {
            finish()
        }
        binding.chatBox.setContactsUnavailable(contactUtils.hasUnavailableContact(contacts))
        isRestricted = channelWithContacts.membership == null
        isArchived = channelWithContacts.membership?.role == 1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        // Called before the result code is checked, so cancelled picks are counted too.
        activityResultTracker.onActivityResultReceived()
        // Cancelled or failed results go to the superclass without being handled here.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, resultData)
            return
        }
        when (requestCode) {
            101 -> {
                // Resolves the pick to a local uri through FileUtils and passes its path on as a
                // new Uri; a null intent, data or path drops the pick without notice.
                val data = resultData?.data ?: return
                val path = FileUtils.getLocalUri(this, data).path ?: return
                // A failure while parsing or adding is only logged.
                try {
                    viewModel.addAttachment(Uri.parse(path))
                } catch (e: Exception) {
                    AppLogger.log("Uri could not be parsed")
                }
            }

            102 -> {
                if (resultData == null) return
                // Multiple selection arrives in clipData. For example, three picked images give
                // itemCount 3 and three addAttachment calls, then the branch returns; with no clip
                // items the single data uri is used, and with neither nothing is added.
                val itemCount = resultData.clipData?.itemCount ?: 0
                if (itemCount > 0) {
                    resultData.clipData?.let { clipData ->
                        for (index in 0 until itemCount) {
                            viewModel.addAttachment(clipData.getItemAt(index).uri)
                        }
                    }
                    return
                }
                resultData.data?.let { viewModel.addAttachment(it) }
            }

            103 -> {
                val path = resultData?.data?.path ?: return
                val file = File(path)
                // Refuses paths that resolve inside the app's own data directory, and also any
                // path whose check fails.
                if (isInsideAppDataDir(file)) return
                // addAttachment runs in a coroutine launched in this activity's scope.
                launch { viewModel.addAttachment(Uri.fromFile(file)) }
            }

            else -> super.onActivityResult(requestCode, resultCode, resultData)
        }
    }

    /**
     * Compares canonical paths, so .. segments and symlinks are resolved first. With a data dir of
     * /data/user/0/app, the file /data/user/0/app/files/a.jpg matches the prefix /data/user/0/app/
     * and returns true, while /data/user/0/app2/a.jpg does not, because the separator is appended
     * before startsWith. Any error while resolving returns true.
     */
    private fun isInsideAppDataDir(file: File): Boolean {
        return try {
            val dataDir = File(applicationInfo.dataDir).canonicalFile.path
            val canonicalPath = file.canonicalFile.path
            canonicalPath == dataDir || canonicalPath.startsWith(dataDir + File.separator)
        } catch (e: Exception) {
            true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Loading starts before the views exist; its results reach the views through the observers
        // registered further down.
        viewModel.loadChannel(channelId)

        // Activity result launchers must be registered before the activity is started, so this
        // call stays in onCreate.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            viewModel.hasPermission.postValue(isGranted)
        }

        viewModel.closeScreenEvent.observe(this) { finish() }

        // Every listener and observer below uses binding, so inflation has to happen first.
        binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val toolbar: Toolbar = binding.toolbar
        setSupportActionBar(toolbar)

        toolbar.setNavigationOnClickListener {
            toolbar.hideKeyboard()
            finish()
        }
        binding.channelToolbarTitle.setOnClickListener { openChannelDetails() }
        binding.localSearchButton.setOnClickListener {
            startActivity(
                LocalSearchResultsActivity.getIntent(
                    this, channelId, channelType()
                )
            )
        }

        // Restores the channel's draft into the chat box and saves what is typed as the draft.
        val draftObserver = ChannelLifecycleObserver(this, channelId, viewModel)
        binding.chatBox.setup(
            sendButtonClickHandler = messageSender::clicked,
            startRecordingClickHandler = startRecordingClickHandler,
            stopRecordingClickHandler = stopRecordingClickHandler,
            onMessageTextChanged = { messageInputHandler.onMessageTextChanged(it); draftObserver.textCallback(it) },
            chooseFromGalleryClickHandler = chooseFromGalleryClickHandler,
            chooseFromFilesClickHandler = chooseFromFilesClickHandler,
            chooseFileFromKeyboardHandler = chooseFileFromKeyboardHandler,
            takePictureHandler = takePictureHandler,
            sendButtonClickDoneHandler = sendButtonClickDoneHandler,
            scope = this
        )

        binding.inputQuickReplies.apply {
            // The quick-reply row starts hidden.
            visibility = View.GONE
            setBackgroundColor(context.getColor(R.color.communityLightGrey))
            layoutManager = quickReplyLayoutManager
            addItemDecoration(
                HorizontalSpaceItemDecoration(
                    0,
                    getDynamicSize(4),
                    true
                )
            )
            adapter = quickReplyAdapter
        }

        binding.chatRecyclerView.apply {
            setBackgroundColor(context.getColor(R.color.communityLightGrey))
            layoutManager = messagesLayoutManager
            adapter = messagesAdapter
            addItemDecoration(messageItemDecoration)
            // no change or move animations for updated messages
            itemAnimator?.apply {
                changeDuration = 0L
                moveDuration = 0L
            }
        }

        // Both this button and scrollToBottomEvent treat adapter position 0 as the bottom of the
        // chat.
        binding.scrollToBottomButton.buildBottomScrollButton {
            binding.chatRecyclerView.scrollToPosition(0)
        }
        // Shown only while the list can still scroll downward.
        binding.scrollToBottomButton.visibility =
            if (binding.chatRecyclerView.canScrollVertically(1)) View.VISIBLE else View.GONE

        binding.replyingToView.removeReplyingToMessageClickHandler = removeReplyingToMessageClickHandler

        // The second argument is true only on a fresh start, not when the activity is recreated
        // from saved state.
        scrollHandler.attach(viewModel, savedInstanceState == null)

        // A sync event redraws every row, not only the rows that changed.
        modelSyncer.syncEvents.observe(this) { messagesAdapter.notifyDataSetChanged() }
        viewModel.confirmDialogEvent.observe(this) { useAlternativeText -> showConfirmDialog(useAlternativeText) }
        viewModel.messages.observe(this) { messages -> messagesAdapter.submitList(messages) }
        viewModel.getChannel(channelId).observe(this) { updateToolbar() }
        viewModel.getChannelWithContacts(channelId).observe(this) { applyChannelWithContacts(it) }
        viewModel.errorHandler.errors.observe(this) { messageResId -> showMessageDialog(messageResId) }
        viewModel.getUploadsInProgress(channelId).observe(this) { uploads -> messagesAdapter.setUploads(uploads) }
        // Each emission launches a new coroutine that updates the loading indicator for the
        // syncing ids.
        viewModel.syncingChannelIds.observe(this) { ids -> launch { LoadingIndicatorUpdater(this@AbstractChatActivity, ids).update() } }
        viewModel.scrollToBottomEvent.observe(this) { binding.chatRecyclerView.scrollToPosition(0) }
        // Keeps the screen on only while recording; a null value counts as not recording.
        viewModel.isRecording.observe(this) { isRecording -> binding.chatBox.keepScreenOn = isRecording == true }
        viewModel.replyingToMessage.observe(this) { message -> binding.replyingToView.setMessage(message) }
        viewModel.quickReplies.observe(this) { replies -> quickReplyAdapter.submitList(replies) }
        viewModel.openContactEvent.observe(this) { contact -> openContact(contact) }

        // Runs on every creation of the screen for this channel id.
        notificationRemover.clearNotificationsAndData()

        // create the lazy controllers now so they start observing
        channelHeaderController
        messageReadController
    }

    override fun onPause() {
        super.onPause()
        // Pausing cancels an active recording, so a partly recorded clip is never sent.
        if (viewModel.isRecording.value == true) {
            stopRecording(true)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only request code 200 is handled; an empty grantResults, as after an interrupted
        // request, posts false.
        if (requestCode == 200) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                viewModel.hasPermission.postValue(true)
                return
            }
            viewModel.hasPermission.postValue(false)
        }
    }

    fun showConfirmDialog(useAlternativeText: Boolean) {
        binding.chatBox.hideKeyboard()
        // The flag picks the title, message and confirm strings, while the cancel string is the
        // same for both.
        val titleResId = if (useAlternativeText) 2131952632 else 2131952236
        val messageResId = if (useAlternativeText) 2131952240 else 2131952237
        val confirmResId = if (!useAlternativeText) 2131952587 else 2131952632
        viewModel.dialogProvider.showConfirmationDialog(
            StringResource(emptyArray(), titleResId),
            StringResource(emptyArray(), messageResId),
            StringResource(emptyArray(), confirmResId),
            StringResource(emptyArray(), 2131952595)
        ).observe(this) { confirmed ->
            if (confirmed == true) {
                // Called only on an explicit true, since false or null from the dialog do nothing;
                // the flag is passed back so the model knows which dialog was confirmed.
                viewModel.onDialogConfirmed(useAlternativeText)
            }
        }
    }

    fun openContact(contact: Contact) {
        try {
            // If navigation throws, the contact-unavailable message is observed and each value is
            // shown as a message dialog.
            navigator.openChannelWithContact(contact.id, true)
        } catch (e: Exception) {
            viewModel.contactUnavailableMessage.observe(this) { messageResId -> showMessageDialog(messageResId) }
        }
    }

    fun cancelAttachment(attachment: Attachment) {
        // Passes the activity along with the attachment.
        viewModel.cancelAttachmentUpload(attachment, this)
    }

    fun retryAttachment(attachment: Attachment) {
        viewModel.retryAttachmentUpload(attachment)
    }

    /** The channel changed: the options menu is built again for its mute and pin state. */
    open fun updateToolbar() {
        // Copies the flags from the model before invalidating, so the rebuilt menu reads the
        // current values.
        isMuted = viewModel.isMuted
        isPinned = viewModel.isPinned
        invalidateOptionsMenu()
    }

    /** Opens the chat's details screen (the toolbar's title leads there). */
    abstract fun openChannelDetails()

    /** Asks to confirm leaving the chat; a group chat asks with the alternative texts. */
    fun leaveChannel(isGroupChannel: Boolean) {
        // Group chats get the alternative texts, and the same flag reaches onDialogConfirmed once
        // confirmed.
        showConfirmDialog(isGroupChannel)
    }

    fun showMessageDialog(messageResId: Int) {
        // The dialog's LiveData is observed with an empty observer, and its result is not used.
        viewModel.dialogProvider.showMessage(messageResId).observe(this) { }
    }

    fun stopRecording(cancel: Boolean) {
        // The views are reset first, so the chat box leaves recording mode even when stopping
        // fails.
        binding.chatBox.resetRecordingViews()
        try {
            // MediaRecorder.stop throws if the recorder was not started or captured no valid data;
            // the catch then shows an error and resets the recorder so it can be used again.
            mediaRecorder.stop()
            if (cancel) {
                viewModel.cancelRecording()
                return
            }
            viewModel.sendRecording()
            // After a sent recording the list scrolls to the newest message, as it does after a
            // text send.
            scrollHandler.scrollOption = ScrollOption.SCROLL_TO_LAST_MESSAGE
        } catch (e: Exception) {
            showMessageDialog(2131952288)
            mediaRecorder.reset()
        }
    }
}
