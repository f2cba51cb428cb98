/*
 * Shows one file attachment as a row with its name, size and type, plus a status view that follows
 * its transfer state. bindAttachment points a MediatorLiveData at the attachment's transfer-state
 * LiveData from the injected manager. transferObserver then turns each state into at most one
 * visible status view: the progress bar, the completed icon, the failed icon or the plain
 * attachment icon. Tapping the open button runs openAttachment, which acts on the latest mediator
 * value: it opens a downloaded file, navigates to the file's URL, cancels a running transfer or
 * starts a download.
 */
package com.quaranix.messenger.android.views

import android.content.Context
import android.text.TextUtils
import android.text.format.Formatter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.websocket.ConnectedState
import app.websocket.ConnectionState
import app.websocket.IdleState
import app.websocket.ReadyState
import app.websocket.RetryState
import timber.log.Timber
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.quaranix.messenger.android.R
import content.ContentTypes
import dagger.hilt.android.AndroidEntryPoint
import app.persistence.dao.BaseEntityDao
import databinding.AttachmentBinding
import extensions.visibleIf
import icons.ChangeCountUtil
import java.util.Locale
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import livedata.observeOnce
import app.data.Attachment2 as Attachment
import app.actions.DeepLinkRouter
import app.dispatch.FileOpener
import app.websocket.AttachmentManager as FileTransferManager
import app.websocket.ChatStatus.SUCCESSFUL as TransferCompleted
import app.websocket.PendingState.INSTANCE as TransferIdle
import app.websocket.ChatStatus.ENQUEUED as TransferPending
import app.websocket.ReadyState as TransferProgress
import app.websocket.ChatStatus as TransferState

@AndroidEntryPoint
class AttachmentDocs(context: Context, val attrs: AttributeSet?) : LinearLayout(context, attrs, 0, 0), CoroutineScope, LifecycleOwner {

    @Inject
    lateinit var fileTransferManager: FileTransferManager

    @Inject
    lateinit var fileSharingManager: FileOpener

    @Inject
    lateinit var attachmentDao: BaseEntityDao

    /**
     * The Main dispatcher makes the download coroutine launched from openAttachment start on the
     * UI thread; SupervisorJob stops one failed child from cancelling the scope for later
     * launches.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private val urlNavigatorLazy = lazy { DeepLinkRouter(context) }

    /**
     * Both attributes come from the ChatMessageView styleable; the description shows by default,
     * and the title defaults to one line.
     */
    private val showDescription: Boolean =
        context.obtainStyledAttributes(attrs, R.styleable.ChatMessageView, 0, 0)
            .getBoolean(R.styleable.ChatMessageView_showDescription, true)
    private val maxLines: Int =
        context.obtainStyledAttributes(attrs, R.styleable.ChatMessageView, 0, 0)
            .getInt(R.styleable.ChatMessageView_android_maxLines, 1)

    /**
     * This is read when bindAttachment runs and on every state change, so it must be set before
     * binding to suppress the click listener. When it is true, the status icons stay hidden and
     * only the progress bar can still appear.
     */
    var readOnly = false

    private val transferState = MediatorLiveData<TransferState>()
    /**
     * Held so that the next bind can detach it from the mediator.
     */
    private var boundSource: LiveData<*>? = null
    private val transferObserver = Observer<TransferState> { value ->
        val target = this
        val state = value as TransferState
        Timber.d(state.toString())

        val binding = target.binding
        when (state) {
            // Idle and ready both show an empty progress bar.
            IdleState.INSTANCE -> {
                binding.attachmentIcon.visibility = View.INVISIBLE
                binding.completedIcon.visibility = View.INVISIBLE
                binding.failedIcon.visibility = View.INVISIBLE
                binding.progressBar.visibility = View.VISIBLE
                binding.progressBar.progress = 0
            }

            is ReadyState -> {
                binding.attachmentIcon.visibility = View.INVISIBLE
                binding.completedIcon.visibility = View.INVISIBLE
                binding.failedIcon.visibility = View.INVISIBLE
                binding.progressBar.visibility = View.VISIBLE
                binding.progressBar.progress = 0
                Timber.d("Progress: " + 0)
            }

            // Both states show the completed icon; these two, along with ConnectionState.OPEN, are
            // the states after which bindAttachment stops listening to its source.
            ConnectedState.INSTANCE, RetryState.INSTANCE -> {
                binding.completedIcon.visibility =
                    if (target.readOnly) View.INVISIBLE else View.VISIBLE
                binding.attachmentIcon.visibility = View.INVISIBLE
                binding.progressBar.visibility = View.INVISIBLE
                binding.failedIcon.visibility = View.INVISIBLE
            }

            ConnectionState.OPEN -> {
                binding.failedIcon.visibility =
                    if (target.readOnly) View.INVISIBLE else View.VISIBLE
                binding.progressBar.visibility = View.INVISIBLE
                binding.attachmentIcon.visibility = View.INVISIBLE
                binding.completedIcon.visibility = View.INVISIBLE
            }

            else -> {
                // Any other state shows the plain attachment icon, which stays hidden when
                // readOnly is set.
                binding.attachmentIcon.visibility =
                    if (target.readOnly) View.INVISIBLE else View.VISIBLE
                binding.completedIcon.visibility = View.INVISIBLE
                binding.progressBar.visibility = View.INVISIBLE
                binding.failedIcon.visibility = View.INVISIBLE
            }
        }
    }

    init {
        orientation = VERTICAL
    }

    val binding = AttachmentBinding.inflate(LayoutInflater.from(context), this, true)

    private fun getUrlNavigator() = urlNavigatorLazy.value

    override val coroutineContext: CoroutineContext get() = scope.coroutineContext
    /**
     * Observers registered with this view follow the lifecycle of the owner found behind the
     * context, so LiveData drops transferObserver when that owner is destroyed.
     */
    override val lifecycle: Lifecycle get() = (nc.ContextUnwrapper.lifecycleOwner(context) as LifecycleOwner).lifecycle

    private fun openAttachment(attachment: Attachment) {
        // If no state has arrived yet, a tap does nothing.
        val state = transferState.value ?: return
        // For idle or completed states, a downloaded file is opened from the observeOnce callback
        // on its transfer-state LiveData; otherwise the file's URL, if any, goes to
        // DeepLinkRouter.
        if (state == TransferIdle || state == TransferCompleted) {
            if (attachment != Attachment.EMPTY) {
                if (attachment.isDownloaded()) {
                    fileTransferManager.transferState(attachment).observeOnce { fileSharingManager.open(attachment) }
                    return
                }
                if (attachment != Attachment.EMPTY) {
                    attachment.url?.let { getUrlNavigator().navigate(it) }
                }
            }
        } else if (state is TransferProgress || state == TransferPending) {
            // A tap cancels a transfer that is in progress or still queued.
            if (attachment != Attachment.EMPTY) {
                fileTransferManager.cancelTransfer(attachment).observeOnce { }
            }
        } else if (attachment != Attachment.EMPTY) {
            // Every remaining state starts a download in this view's main-thread scope.
            launch { fileTransferManager.download(attachment) }
        }
    }

    fun bindAttachment(attachment: Attachment) {
        binding.run {
            fileTitle.ellipsize = TextUtils.TruncateAt.MIDDLE

            fileTitle.maxLines = maxLines
            // Each bind replaces the previous source on the mediator, so only the bound
            // attachment feeds updates.
            boundSource?.let { transferState.removeSource(it) }
            val source = fileTransferManager.transferState(attachment)
            boundSource = source
            // Each source value is copied into the mediator. Once the state is ConnectedState or
            // ConnectionState.OPEN, the source is removed, so the mediator keeps that last value
            // and ignores later updates from the manager.
            transferState.addSource(source) { p1 ->
                val attachmentDocs = this@AttachmentDocs
                val transferStateLiveData = source
                val state = p1 as TransferState?
                attachmentDocs.transferState.value = state
                if (state == ConnectedState.INSTANCE || state == ConnectionState.OPEN) {
                    attachmentDocs.transferState.removeSource(transferStateLiveData)
                }
            }
            // The observer keeps the mediator active so its value stays current for
            // openAttachment, and shows the transfer state on the row.
            transferState.observe(this@AttachmentDocs, transferObserver)

            val name: String? = attachment.fileName
            val size: Long? = attachment.size
            fileTitle.text = attachment.displayName ?: name
            // The extension is the text after the last dot, upper-cased: report.pdf gives PDF and
            // archive.tar.gz gives GZ. A null name gives BIN, and a name without a dot gives an
            // empty string.
            var metaInformation: String = name?.substringAfterLast('.', "") ?: "bin"
            metaInformation = metaInformation.uppercase(Locale.US)

            // The size is prepended only when it is positive, giving the formatted size, a bullet,
            // then the extension; a null or zero size shows the extension alone.
            if ((size ?: 0L) > 0L) metaInformation = String.format("%s • %s", Formatter.formatFileSize(context, size ?: 0L), metaInformation)
            attachmentDescription.text = metaInformation
            // A readOnly row gets no tap handling from this bind.
            if (!readOnly) openButton.setOnClickListener { openAttachment(attachment) }
            val contentClass = ContentTypes.typeFor(name)
            // The icon is chosen from the content class that ContentTypes derives from the file
            // name.
            icon.setImageResource(ChangeCountUtil.iconFor(contentClass, false))
            attachmentDescription.visibleIf(showDescription)
        }
    }
}
