package app.channel2

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import app.data.Attachment2
import app.data.DeliveryState
import app.data.FileUpload
import app.di.AppComponent
import app.dispatch.FileActionHandler
import app.dispatch.ItemDiffCallback
import app.dispatch3.MessageViewHolder
import app.images.ContactImageLoader
import app.info.MessageSide
import app.likes.AttachmentChecks
import app.list.ListItem
import app.persistence.schema.AudioMessage
import app.time.TimeRenderer
import app.websocket.AttachmentManager
import app.websocket.ChatStatus
import app.widget.AudioMessageView
import com.quaranix.messenger.android.CoyoApplication
import com.quaranix.messenger.android.R
import features.FeatureFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import settings.ui.SettingsDialogClickListener

/** The chat's adapter under the name the chat screen gives it. */
typealias MessagesAdapter = ChannelMessagesAdapter

/**
 * The chat's messages, newest first (the list is laid out reversed): the files waiting to be
 * sent come before them; the user's own messages sit at the end side, the others' at the start.
 * A message with an audio attachment shows in the audio row, which plays it; one with another file in the file row
 * (AttachmentMessageView), which shows its name.
 */
@Suppress("UNCHECKED_CAST")
class ChannelMessagesAdapter(private val activity: AbstractChatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var uploads: List<FileUpload> = emptyList()

    /** The paged messages; their changes reach the list at their rows, behind the upload rows. */
    private val differ = AsyncPagedListDiffer(object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(uploads.size + position, count)
        override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(uploads.size + position, count)
        override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(uploads.size + fromPosition, uploads.size + toPosition)
        override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(uploads.size + position, count, payload)
    }, AsyncDifferConfig.Builder(DIFF_CALLBACK as DiffUtil.ItemCallback<ListItem>).build())

    fun submitList(list: PagedList<ListItem>?) = differ.submitList(list)

    private fun getItem(position: Int) = differ.getItem(position)

    fun setUploads(list: List<FileUpload>) {
        uploads = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = uploads.size + differ.itemCount

    /** The app graph behind the chat's activity, which the rows take their helpers from. */
    private val component: AppComponent
        get() = (activity.application as CoyoApplication).generatedComponent() as AppComponent

    /** The tenant's switches, which the message actions read. */
    val featureFlags: FeatureFlags
        get() = component.featureFlagsProvider.get() as FeatureFlags

    override fun getItemViewType(position: Int): Int {
        val item = if (position >= uploads.size) getItem(position - uploads.size) as AudioMessage? else null
        return when {
            item == null || item.attachment == Attachment2.EMPTY -> TEXT_ROW
            AttachmentChecks.isAudioAttachment(item) -> AUDIO_ROW
            else -> FILE_ROW
        }
    }

    /** The audio row; its player's start and pause run the row's position poller. */
    private fun audioRow(): AudioAttachmentViewHolder {
        val holder = AudioAttachmentViewHolder(activity, AvatarClickListener { }, component.fileTransferManager.get() as AttachmentManager,
            activity, activity, component.contactImageLoaderProvider.get() as ContactImageLoader, TimeRenderer(activity),
            activity.channelType(), Dispatchers.Main)
        (holder.view as AudioMessageView).onPlayingChanged = { playing ->
            holder.playing = playing
            if (playing) holder.launch { holder.pollPlaybackPosition() }
        }
        return holder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == AUDIO_ROW) return audioRow()
        if (viewType == FILE_ROW) {
            return AttachmentMessageView(activity, AvatarClickListener { }, component.contactImageLoaderProvider.get() as ContactImageLoader,
                activity, component.fileTransferManager.get() as AttachmentManager, TimeRenderer(activity), activity.channelType())
        }
        val density = parent.resources.displayMetrics.density
        val text = TextView(parent.context).apply {
            val padding = (8 * density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        val row = FrameLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(text, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MessageViewHolder) {
            val audio = getItem(position - uploads.size) as AudioMessage?
            holder.bind(audio)
            val own = audio?.side == MessageSide.RIGHT
            (holder.view.layoutParams as FrameLayout.LayoutParams).gravity = if (own) Gravity.END else Gravity.START
            holder.view.setBackgroundColor(activity.getColor(if (own) R.color.color_primary else R.color.communityLightGrey))
            holder.view.setOnLongClickListener { audio?.let(::showOptions); true }
            return
        }
        val row = holder.itemView as FrameLayout
        val text = row.getChildAt(0) as TextView
        val params = text.layoutParams as FrameLayout.LayoutParams
        if (position < uploads.size) {
            val upload = uploads[position]
            text.text = upload.fileName ?: upload.localUri
            params.gravity = Gravity.END
            text.setOnClickListener { activity.onRetryUploadClicked(upload) }
        } else {
            val item = getItem(position - uploads.size) as AudioMessage?
            val message = item?.message
            val own = message?.contact == activity.sessionStore.userId
            text.text = when {
                message == null -> ""
                message.deleted -> activity.getString(R.string.notification_message_deleted)
                message.syncingState == DeliveryState.NOT_DELIVERED -> "${message.message.orEmpty()} (!)"
                else -> message.message.orEmpty()
            }
            params.gravity = if (own) Gravity.END else Gravity.START
            text.setOnClickListener(null)
            // A deleted message offers nothing.
            text.setOnLongClickListener { item?.takeUnless { it.message.deleted }?.let(::showOptions); true }
        }
        text.layoutParams = params
    }

    /**
     * A long press offers what can be done with the message, as [MessageActionsProvider] chooses them from its
     * attachment's transfer status (a message without one is not downloaded). Delete asks first; forward has no call in
     * the files: it only closes the sheet.
     */
    private fun showOptions(item: AudioMessage) {
        val message = item.message
        val attachment = item.attachment
        val fileOpener = component.createMimeFileHelper()
        val none: (View) -> Unit = {}
        val actions = MessageActionsProvider(this, item,
            deleteAction = ItemOption(R.string.chat_delete, 0, clickCallback = {
                AlertDialog.Builder(activity).setTitle(R.string.chat_delete).setMessage(message.message)
                    .setPositiveButton(R.string.chat_delete, SettingsDialogClickListener(activity, item, 0))
                    .setNegativeButton(R.string.chat_cancel, null)
                    .show()
            }),
            copyAction = ItemOption(R.string.chat_message_copy, R.drawable.ic_copy_option, clickCallback = {
                activity.getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText(null, message.message))
            }),
            replyAction = ItemOption(R.string.chat_message_reply, 0, clickCallback = { activity.viewModel.replyingToMessage.value = message }),
            forwardAction = ItemOption(R.string.chat_message_forward, 0, clickCallback = none),
            saveAction = ItemOption(R.string.chat_attachment_download, R.drawable.ic_file_download, clickCallback = { fileOpener.fileTransferManager.download(attachment) }),
            shareAction = ItemOption(R.string.chat_message_share, R.drawable.ic_share_option, clickCallback = { FileActionHandler(fileOpener, attachment, 0)(attachment) }),
            openAction = ItemOption(R.string.chat_attachment_view, 0, clickCallback = { FileActionHandler(fileOpener, attachment, 1)(attachment) }),
        )
        val status = fileOpener.observeStatus(attachment) {}
        status.observe(activity, object : Observer<ChatStatus> {
            override fun onChanged(value: ChatStatus) {
                status.removeObserver(this)
                val sheet = OptionsBottomSheet()
                sheet.options = actions(value)
                if (sheet.options.isNotEmpty()) sheet.show(activity.supportFragmentManager, OptionsBottomSheet::class.java.simpleName)
            }
        })
    }

    companion object {
        /** The mime types of audio files. */
        @JvmField
        val AUDIO_PATTERN = Regex("audio/.+")

        private const val TEXT_ROW = 0
        private const val AUDIO_ROW = 1
        private const val FILE_ROW = 2

        /** Rows are the same message by their key and unchanged when equal (an id other than 10 and 12 compares list items). */
        @JvmField
        val DIFF_CALLBACK = ItemDiffCallback(1)
    }
}
